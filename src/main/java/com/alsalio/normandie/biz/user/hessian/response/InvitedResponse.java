/*
 * Stores the invitation share data from a server reply in protected fields, then signals the
 * subclass through onSuccess(). onCityNoApply is a separate outcome that subclasses must handle.
 */
package com.alsalio.normandie.biz.user.hessian.response;

import com.alsalio.normandie.network.hessian.BaseHessianResult;

public abstract class InvitedResponse extends BaseHessianResult {
    protected boolean hasActive;
    protected String[] shareContents = new String[3];
    /**
     * The array order differs from the parameter order: index 0 holds the wechat text, 1 the
     * message text and 2 the icon URL.
     */
    public void onSuccess(boolean isActive, String messageShare, String wechatShare, String iconUrl) {
        this.hasActive = isActive;
        this.shareContents[0] = wechatShare;
        this.shareContents[1] = messageShare;
        this.shareContents[2] = iconUrl;
        this.onSuccess();
    }

    public abstract void onSuccess();
    public abstract void onCityNoApply();

}
