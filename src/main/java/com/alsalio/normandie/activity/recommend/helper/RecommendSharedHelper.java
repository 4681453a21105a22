/*
 * Builds a share panel for a recommendation screen and sends a recommendation link through WeChat,
 * WeChat Moments, a QR code screen or an SMS composer. Share text and icon come from the launching
 * intent, and the Umeng social service posts the WeChat shares. The link comes first from
 * ISharedUrlListener.getSharedUrlFromLocal; if that is empty, a network request is made, and
 * static stub classes return its result to this helper through its UmbraManager registration.
 * Results reach the listener on the UI thread, so call setSharedListener before initSharedView and
 * onDestory when the screen goes away.
 */
package com.alsalio.normandie.activity.recommend.helper;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;

import com.alsalio.android.user.R;
import com.alsalio.normandie.activity.base.BaseActivityNoTitle;
import com.alsalio.normandie.activity.recommend.QRCodeActivity;
import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.network.http.BaseHttpResult;
import com.umbra.common.bridge.helper.UmbraAsynStub;
import com.umbra.common.bridge.helper.UmbraManager;
import com.umbra.common.bridge.listener.IUmbraListener;
import com.umbra.common.bridge.pool.AsynEventException;
import com.umbra.common.util.ValidateUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.net.ConnectException;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendSharedHelper implements IUmbraListener<Object> {

    /**
     * Starts empty so the QR button treats the link as missing and fetches it; it is read at click
     * time, so a link that arrives later is used by the next click.
     */
    private String mSharedUrl = "";

    /**
     * Registered as soon as the object is built; onDestory unregisters this same key.
     */
    private String mUmbraKey = UmbraManager.register(this);

    private BaseActivityNoTitle mActivity;

    private UMSocialService mController;

    /**
     * Taken from the intent's boolean extra; it only decides whether the QR screen gets a caption.
     */
    private boolean hasActive;

    private String mWechatContent;

    private String mSmsContent;

    private String mWechatIcon;

    private String mAppId;

    private String mAppSecret;

    private View mSharedView;

    private ISharedUrlListener mSharedListener;

    private SocializeListeners.SnsPostListener mListener;

    /**
     * The string array extra must hold at least three entries in the order WeChat text, SMS text,
     * icon; a shorter array throws here, and a missing one leaves all three fields null.
     */
    public RecommendSharedHelper(BaseActivityNoTitle activity,String appid,String appSecret){
        this.mActivity = activity;
        this.mAppId = appid;
        this.mAppSecret = appSecret;
        Intent intent = activity.getIntent();
        hasActive = intent.getBooleanExtra("hasRecommendActive",false);
        String[] content = intent.getStringArrayExtra("recommendShareContent");
        if(content != null){
            mWechatContent = content[0];
            mSmsContent = content[1];
            mWechatIcon = content[2];
        }
        // This one listener instance is passed to every postShare call below.
        mListener = new SnsPostListenerImpl(this);
    }


    /**
     * Returns a new array in the same order as the intent extra, so callers can pass it on
     * unchanged.
     */
    public String[] getSharedContentArray(){
        String[] items = new String[3];
        items[0] = mWechatContent;
        items[1] = mSmsContent;
        items[2] = mWechatIcon;
        return items;
    }

    /**
     * Must be set before initSharedView, because the local link lookup and the first network fetch
     * happen only there.
     */
    public void setSharedListener(ISharedUrlListener mSharedListener) {
        this.mSharedListener = mSharedListener;
    }

    public boolean isHasActive() {
        return hasActive;
    }


    /**
     * @desc 初始化微信和朋友圈
     */
    private void initWeixinAndCircle(){
        // Clears listeners left on the shared service, then adds two WeChat handlers with the same
        // credentials, the second one marked for Moments.
        this.mController = UMServiceFactory.getUMSocialService("com.umeng.share");
        this.mController.getConfig().cleanListeners();
        UMWXHandler wxHandler = new UMWXHandler(mActivity,mAppId,mAppSecret);
        wxHandler.addToSocialSDK();
        UMWXHandler wxCircleHandler = new UMWXHandler(mActivity,mAppId,mAppSecret);
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();
    }


    private void initListener(){

        // Must run before any click, since every WeChat handler below posts through mController.
        initWeixinAndCircle();

        //微信监听
        findViewById(R.id.werchat_share_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               WeiXinShareContent weixinContent = new WeiXinShareContent();
               weixinContent.setTitle("");
               weixinContent.setShareContent(mWechatContent);
               weixinContent.setTargetUrl(mSharedUrl);
               weixinContent.setShareImage(new UMImage(mActivity,mWechatIcon));
               mController.setShareMedia(weixinContent);
               mController.postShare(mActivity, SHARE_MEDIA.WEIXIN,mListener);
            }
        });

        //微信朋友圈
        findViewById(R.id.werchat_friend_share_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               CircleShareContent wxCircleContent = new CircleShareContent();
               wxCircleContent.setTargetUrl(mSharedUrl);
               // Moments shows a title rather than a body, so the WeChat text is used for both
               // fields.
               wxCircleContent.setTitle(mWechatContent);
               wxCircleContent.setShareContent(mWechatContent);
               wxCircleContent.setShareImage(new UMImage(mActivity,mWechatIcon));
               mController.setShareMedia(wxCircleContent);
               mController.postShare(mActivity,SHARE_MEDIA.WEIXIN_CIRCLE,mListener);
            }
        });

        //二维码生成
        findViewById(R.id.qrcode_share_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no link yet, a click only starts a fetch; the QR screen opens on a later
                // click once the link has been stored.
                if(ValidateUtil.validateEmpty(mSharedUrl)){
                    initSharedUrlFromWeb();
                }else {
                    // The red-bag caption is shown only when the intent flagged an active
                    // recommendation; otherwise the caption is empty.
                    String content = hasActive ? mActivity.getString(R.string.sweep_to_get_redbag) : "";
                    QRCodeActivity.startQrcodeActivity(mActivity,mSharedUrl,content);
                }
            }
        });

        //短信监听
        findViewById(R.id.message_share_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An smsto URI with no number opens the composer with no recipient; the body is
                // the SMS text with the link appended and no separator between them.
                Uri smsToUri = Uri.parse("smsto:");
                Intent intent = new Intent(Intent.ACTION_SENDTO,smsToUri);
                intent.putExtra("sms_body",mSmsContent + mSharedUrl);
                mActivity.startActivity(intent);
            }
        });

    }

    /**
     * Looks inside the inflated share panel, not the activity's own layout, so initSharedView must
     * have run first.
     */
    private View findViewById(int resId){
        return mSharedView.findViewById(resId);
    }


    /**
     * @desc 初始化分享的View
     */
    public View initSharedView(){
        // Repeat calls return the same view without fetching again or rebinding the buttons.
        if(mSharedView != null) return mSharedView;
        // Inflated with no parent; the caller attaches the returned view.
        mSharedView = LayoutInflater.from(mActivity).inflate(R.layout.recommend_shard, null);

        if(mSharedListener != null){
            mSharedUrl = mSharedListener.getSharedUrlFromLocal();
            if(ValidateUtil.validateEmpty(mSharedUrl)){
                initSharedUrlFromWeb();
            }
        }
        initListener();
        return mSharedView;
    }

    protected void onUmengStart(){

    }

    /**
     * Removes the listeners from the shared service after each finished share.
     */
    protected void onUmengComplete(SHARE_MEDIA media, int arg0,SocializeEntity arg1) {
        this.mController.getConfig().cleanListeners();
    }

    /*****   获取推荐分享链接    *****/
    private void initSharedUrlFromWeb(){
        // The dialog is closed in both onGetSharedUrlCompleted and onGetSharedUrlException.
        mActivity.showProgressDialog("获取数据中...",3000);
        BizLayer.getInstance().getUserModule().getRecommendManage().getUserRecommendUrl(mActivity,new RecommendUrlImpl(this));
    }

    /**
     * A static nested class holds no implicit reference to the helper; it reaches the helper only
     * through getUmbraListener and skips the callback when that is null.
     */
    private static class RecommendUrlImpl extends UmbraAsynStub implements BaseHttpResult  {

        public RecommendUrlImpl(IUmbraListener<?> listener) {
            super(listener);
        }
        @Override
        public void onCompleted(JSONObject jsonObject) {
            // Example: {"state":0,"data":{"url":"u"}} reports success with "u", and
            // {"state":1,"msg":"m"} reports failure with "m". A parse failure reports failure with
            // whatever was read so far, often null.
            String mfeedback = null;
            boolean found = false;
            try {
                int state = jsonObject.getInt("state");
                if(state == 0){
                    JSONObject dataObject = jsonObject.getJSONObject("data");
                    mfeedback = dataObject.getString("url");
                }else {
                    mfeedback = jsonObject.getString("msg");
                    found = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                found = true;
             }finally {
                //发通知
                RecommendSharedHelper helper = (RecommendSharedHelper)getUmbraListener();
                if(helper != null){
                    if(found){
                        helper.onGetSharedUrlException(mfeedback);
                    }else {
                        helper.onGetSharedUrlCompleted(mfeedback);
                    }
                }
            }
        }

        @Override
        public void onException(Exception e) {
            String message = null;
            // The first match wins: timeouts and connection failures share one message, and any
            // other RuntimeException passes its own message on, which may be null.
            if (e instanceof TimeoutException || e instanceof ConnectException) {
                message = "服务器未响应";
            } else if (e instanceof JSONException) {
                message = "服务器返回数据异常";
            } else if (e instanceof IllegalAccessException) {
                message = "参数有问题";
            } else if (e instanceof RuntimeException) {
                message = e.getMessage();
            } else {
                message = "请检查网络连接";
            }
            //发通知
            RecommendSharedHelper helper = (RecommendSharedHelper)getUmbraListener();
            if(helper != null){
                helper.onGetSharedUrlException(message);
            }
        }
    }

    /**
     * The link is stored on the calling thread before the UI-thread post, so a click can use it
     * before the listener hears of it.
     */
    private void onGetSharedUrlCompleted(final String url){
          this.mSharedUrl = url;
          if(mActivity != null){
              mActivity.runOnUiThread(new Runnable() {
                  @Override
                  public void run() {
                      // Checked again because onDestory may clear mActivity between posting and
                      // running this task.
                      if(mActivity != null){
                          mActivity.dismissProgressDialog();
                          if(mSharedListener != null){
                              mSharedListener.onGetSharedUrlCompleted(url);
                          }
                      }
                  }
              });
          }
    }

    /**
     * Unlike the success path, mSharedUrl is left as it was, so the next QR click fetches again.
     */
    private void onGetSharedUrlException(final String errorMessage){
        if(mActivity != null){
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(mActivity != null){
                        mActivity.dismissProgressDialog();
                        if(mSharedListener != null){
                            mSharedListener.onGetSharedUrlException(errorMessage);
                        }
                    }
                }
            });
        }
    }

    /**
     * Forwards Umeng share start and completion to the helper the same way RecommendUrlImpl does,
     * and drops them once no helper is found.
     */
    private static class SnsPostListenerImpl extends UmbraAsynStub implements SocializeListeners.SnsPostListener {

        public SnsPostListenerImpl(IUmbraListener<?> listener) {
            super(listener);
        }

        @Override
        public void onStart() {
            //发通知
            RecommendSharedHelper listener = (RecommendSharedHelper)getUmbraListener();
            if(listener != null){
               listener.onUmengStart();
            }
        }

        @Override
        public void onComplete(SHARE_MEDIA media, int arg0,SocializeEntity arg1) {
            //发通知
            RecommendSharedHelper listener = (RecommendSharedHelper)getUmbraListener();
            if(listener != null){
                listener.onUmengComplete(media,arg0,arg1);
            }
        }
    }


    /**
     * This is the key UmbraManager.register returned when the object was built.
     */
    @Override
    public String getUmbraKey() {
        return mUmbraKey;
    }

    /**
     * The remaining IUmbraListener callbacks are left empty; results come through the stub classes
     * instead.
     */
    @Override
    public void onLoading(int i) {

    }

    @Override
    public void onError(int i, String s, AsynEventException e) {

    }

    @Override
    public void onHandlerResult(int i, Object o) {

    }

    @Override
    public void beforeHandlerMessage(int i) {

    }

    /**
     * Clearing these two fields makes every pending UI-thread callback skip its work, and
     * unregistering the key makes later stub callbacks skip too.
     */
    public void onDestory(){
        this.mSharedListener = null;
        this.mActivity = null;
        UmbraManager.unRegister(mUmbraKey);
    }

    /**
     * Implemented by the host screen: it supplies a cached link and receives the fetch result on
     * the UI thread.
     */
    public interface ISharedUrlListener{


        /**
         * @desc 从本地获取分享的链接
         */
        public String getSharedUrlFromLocal();

        /**
         * @desc 获取分享的链接
         */
        public void onGetSharedUrlCompleted(String sharedUrl);


        /**
         * @desc 获取分享链接异常
         * @param errorMessage 返回的异常值
         */
        public void onGetSharedUrlException(String errorMessage);



    }

}
