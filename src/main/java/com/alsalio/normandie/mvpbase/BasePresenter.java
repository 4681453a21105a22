/*
 * Base presenter that binds a view, registers with UmbraManager and tracks whether it is running.
 * It also offers helpers to dial, open a map point and open a web page. onCreate registers and
 * stores the returned key, which getUmbraKey hands back; onDestroy unregisters that key and clears
 * the running flag.
 */
package com.alsalio.normandie.mvpbase;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alsalio.android.user.activity.WebViewActivity;
import com.alsalio.android.user.activity.map.PointMapActivity;
import com.alsalio.android.user.entity.KDLocationEntity;
import com.umbra.common.bridge.helper.UmbraManager;
import com.umbra.common.bridge.listener.IUmbraListener;

public abstract class BasePresenter<View extends BaseView> implements IUmbraListener<Object> {

    private String mBridgeKey;
    private boolean isRunning;
    protected View mView;

	public void onCreate(View viewBack) {
		this.mBridgeKey = UmbraManager.register(this);
		this.isRunning = true;
        mView = viewBack;
	}

    /**
     * Rebinds the view and sets running without calling UmbraManager.register again, so
     * getUmbraKey keeps returning the key from the earlier onCreate.
     */
    public void recreate(View viewBack){
        this.isRunning = true;
        mView = viewBack;
    }

    @Override
    public String getUmbraKey() {
        return mBridgeKey;
    }
    
    public View getView(){
    	return mView;
    }

    public boolean isRunning(){
    	return isRunning;
    }

    /**
     * 处理前台切换后转屏问题
     */
    public abstract void onConfigurationChanged(View view);
    /**
     * 可用于获取调用任务时接受的参数
     */
    public void parseIntentData(Intent intent,String... args) {

    }

	public void onDestroy() {
        UmbraManager.unRegister(mBridgeKey);
        this.isRunning = false;
    }

    //拨打电话
    public void callPhone(Context context, final String phoneNum) {
        // ACTION_DIAL opens the dialer prefilled with tel:phoneNum and does not need the call
        // permission; the user still places the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));
        context.startActivity(intent);
    }

    public void toMapActivity(Context context, double lat, double lng){
        KDLocationEntity entity = null;
        // A coordinate of exactly 0 on either axis counts as no location, so lat 31.2 with lng 0
        // passes a null entity.
        if (!(lat == 0 || lng == 0)){
            entity = new KDLocationEntity();
            entity.lat = lat;
            entity.lng = lng;
        }
        PointMapActivity.startPointMapActivity(context,entity);
    }

    public void toWebviewActivity(Context context, String title, String url){
        context.startActivity(new Intent(context, WebViewActivity.class)
                .putExtra("title",title)
                .putExtra("url",url));
    }
}
