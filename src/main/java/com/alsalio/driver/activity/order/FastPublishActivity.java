/*
 * Lets the user review a published order and, while its substate is 1000, fill in the loading and
 * unloading addresses before submitting it again. An order taken from the intent seeds a
 * RestoreOrderInfoItem, and each address picked in SelectAddressActivity updates that item. Each
 * change starts a route search through the map module. onDriveRouteSearched turns the first path's
 * distance into a GetOrderAdjustPrice request, and a successful quote enables submit. Submitting
 * sends the item, updates the locally stored order and locks the form. Voice orders (publish mode
 * 11) can play their recording with a frame animation, and a broadcast receiver opens the order
 * detail when that order completes.
 */
package com.alsalio.driver.activity.order;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.alsalio.android.http.base.BaseHttpRequest;
import com.alsalio.android.http.order.GetOrderAdjustPrice;
import com.alsalio.android.user.receiver.KDReceiver;
import com.alsalio.android.user.entity.RestoreOrderInfoItem;
import com.alsalio.android.user.util.AccountUtil;
import com.alsalio.driver.R;
import com.alsalio.normandie.activity.base.BaseActivity;
import com.alsalio.normandie.activity.base.BaseActivityNoTitle;
import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.biz.order.OrderDao;
import com.alsalio.normandie.biz.order.OrderModule;
import com.alsalio.normandie.database.OrderModel;
import com.alsalio.normandie.entity.AddressEntity;
import com.alsalio.normandie.entity.ContactEntity;
import com.alsalio.normandie.entity.order.OrderEntity;
import com.alsalio.normandie.network.http.BaseHttpResult;
import com.alsalio.normandie.network.nhessian.HessianUrlManager;
import com.alsalio.normandie.utils.AddressFilter;
import com.alsalio.normandie.utils.OrderHelper;
import com.umbra.common.util.JSONPack;

import java.io.Serializable;
import java.util.List;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the route-search listener so that it can be passed to the map module as the callback
 * for distance calculation; only the drive callback does any work.
 */
public class FastPublishActivity extends BaseActivity implements RouteSearch.OnRouteSearchListener {

    /**
     * Sent as "addressType" to SelectAddressActivity for both the start and the end address rows.
     */
    public static final int TYPE_ADDRESS_NORMAL=0;

    /**
     * onActivityResult acts only when this request code arrives together with
     * SelectAddressActivity.RESULT_CODE_ADDRESS.
     */
    public static final int QUEST_CODE_ADDRESS_INFO=0x0301;
    /**
     * Index into voiceIcons of the frame now shown; audioPlay cycles it 0, 1, 2, 3, 0 and so on.
     */
    private int currIndex;
    /**
     * Static, so it is shared by every instance of this activity, and
     * removeCallbacksAndMessages(null) on it drops every pending animation step.
     */
    private static Handler handler=new Handler();
    private OrderModule mOrderModule;
    private TextView priceTV;
    private TextView declare;
    private TextView endAddressTV;//目的地
    private Button submitBtn;
    private View startAddressLayout;
    private View endAddressLayout;
    private View tips;
    private ImageButton recordBtn;
    /**
     * Set on each tap of the record button; audioPlay measures elapsed milliseconds from it.
     */
    private long startTime;
    /**
     * Cleared by audioPlay once the recording length has passed, which stops the animation chain.
     */
    private boolean isPlayContinue;
    private GotoDetailReceiver receiver;
    /**
     * The order passed in; views, listeners, price parameters and the receiver all read it.
     */
    private OrderEntity orderEntity;
  //语音动画图标
  private int[] voiceIcons={R.drawable.record1,R.drawable.record2,R.drawable.record3,R.drawable.record4};
  //提交的对象
    RestoreOrderInfoItem submitItem;
    /**
     * Contact returned with the unloading address; it is sent back to the picker when the end row
     * is reopened.
     */
    private ContactEntity endContact;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fixed_price);
      mOrderModule= BizLayer.getInstance().getOrderModule();
      submitItem=new RestoreOrderInfoItem();

      // The intent must carry a bundle extra named "data"; if its "order" entry is null, no views
      // or listeners are set up.
      orderEntity=(OrderEntity)getIntent().getBundleExtra("data").getSerializable("order");

      if(orderEntity!=null){

        if(orderEntity!=null)
            submitItem.setOrderId(orderEntity.getOrderid());
        if(orderEntity!=null)
            submitItem.setContactList(orderEntity.getContactList());
        if(orderEntity!=null)
            submitItem.setAddressList(orderEntity.getAddressList());

        // initView must run first, because the listeners are attached to the views it looks up and
        // stores in fields.
        initView(orderEntity);
        initListener(orderEntity);

      }

    }

  /**
   * Wires the address rows, the contact dialer, voice playback and submit; each listener reads the
   * order passed in or the shared submitItem.
   */
  private void initListener(final OrderEntity orderEntity) {
   startAddressLayout.setOnClickListener(new View.OnClickListener() {
     @Override
     public void onClick(View v) {
       Intent intent = new Intent(FastPublishActivity.this, SelectAddressActivity.class);
       intent.putExtra("addressType", TYPE_ADDRESS_NORMAL);
       // The position goes back in the result, so onActivityResult knows which address slot to
       // fill; 0 is the loading address.
       intent.putExtra("position", 0);
       if(orderEntity.getAddressList().get(0)!=null)
       intent.putExtra("address", (Serializable) orderEntity.getAddressList().get(0));
       startActivityForResult(intent, QUEST_CODE_ADDRESS_INFO);
     }
   });

    endAddressLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(FastPublishActivity.this, SelectAddressActivity.class);
        intent.putExtra("addressType", TYPE_ADDRESS_NORMAL);
        intent.putExtra("position", 1);
        // A current end address and contact are passed only when they exist, so the picker can
        // start from them.
        if(orderEntity.getAddressList().size()>1)
          intent.putExtra("address", (Serializable) orderEntity.getAddressList().get(1));
          if(endContact!=null)
            intent.putExtra("contact", endContact);
          startActivityForResult(intent, QUEST_CODE_ADDRESS_INFO);
      }
    });

    // The first contact's phone is read once at setup. The dial action only opens the dialer with
    // the number filled in, and any exception it throws is caught.
    final String contantphone=orderEntity.getContactList().get(0).getPhoneNumber();
    findViewById(R.id.order_confirm_contact_layout).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        try {
          Intent myIntentDial = new Intent("android.intent.action.DIAL", Uri.parse("tel:" +contantphone));
          startActivity(myIntentDial);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
    // Playback is wired only for publish mode 11, the same test initView uses to show the voice
    // layout.
    if(orderEntity.getPublishMode()==11){
      recordBtn.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          startTime = System.currentTimeMillis();
          Log.i("LGC","orderEntity.getRecordEntity()="+orderEntity.getRecordEntity());
          // If nothing is playing, any local record is stopped and the animation restarts with
          // isPlayContinue set. If something is already playing, only the frame index resets and a
          // new animation chain replaces the pending one, keeping the current isPlayContinue.
          if(!BizLayer.getInstance().getVoiceModule().isLocalPlaying()){
            BizLayer.getInstance().getVoiceModule().stopLocalRecord();
            currIndex = 0;
            recordBtn.setImageResource(voiceIcons[currIndex]);
            isPlayContinue = true;
          if(orderEntity.getRecordEntity()!=null)
          audioPlay(orderEntity.getRecordEntity().getLength());
          }else{
          if(orderEntity.getRecordEntity()!=null){
            currIndex = 0;
            recordBtn.setImageResource(voiceIcons[currIndex]);
            handler.removeCallbacksAndMessages(null);
            audioPlay(orderEntity.getRecordEntity().getLength());
          }
          }
          // Playback starts in either branch above; without a record entity, only a failure tip is
          // shown.
          if(orderEntity.getRecordEntity()!=null){
            BizLayer.getInstance().getVoiceModule().playLocalRecord(orderEntity.getRecordEntity().getLocationUrl());
          }else{
            showTips("音频文件下载失败!");
          }
        }
      });
    }

    submitBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        //判断装卸货地址是否完整，不完整则要求重新输入
        if(submitItem.getAddressList().size()>=2&&!submitItem.getAddressList().get(0).getName().equals("")&&!submitItem.getAddressList().get(0).getName().equals("null")&&!submitItem.getAddressList().get(1).getName().equals("") && !submitItem.getAddressList().get(1).getName().equals("null")){
          restoreOrderInfo();
        }else{
          showTips("请完整填写装卸货地址");
        }
      }
    });

  }

  @Override
  protected void onStart() {
    super.onStart();
    // A new receiver is made on each start and unregistered in onStop, so the activity listens
    // only while it is visible.
    receiver = new GotoDetailReceiver(this);
    receiver.addAction("com.alsalio.android.COMPLETE_ORDER");
    receiver.register();
  }

  /**
   * Fills the static order fields. In substate 1000 it leaves the addresses editable; in any other
   * substate it shows the price and locks the form.
   */
  private void initView(OrderEntity orderEntity) {
   setTitle("完善信息");
    submitBtn=(Button)findViewById(R.id.call_car_btn);
    // Submit stays disabled until setOrderPrice receives a successful quote.
    submitBtn.setEnabled(false);
    submitBtn.setText("请填写地址信息");
    declare=(TextView)findViewById(R.id.price_declare);
    declare.setVisibility(View.VISIBLE);
    priceTV=(TextView)findViewById(R.id.price_tv);
    TextView deliveryType=(TextView)findViewById(R.id.delivery_type_tv);
    deliveryType.setText(OrderHelper.getDeliveryStr(orderEntity));
    ((TextView)findViewById(R.id.order_confirm_van_mode)).setText(BizLayer.getInstance().getCarTypeModule().getCarModeName(this, orderEntity.getCarMode()));
    ((TextView)findViewById(R.id.order_confirm_pay_type)).setText(OrderHelper.PAY_TYPES[orderEntity.getPayType()-1]);
    if(orderEntity.getContactList().get(0).getName()!=null)
    ((TextView)findViewById(R.id.contact_tv)).setText(orderEntity.getContactList().get(0).getName());
    if(orderEntity.getContactList().get(0).getPhoneNumber()!=null)
    ((TextView)findViewById(R.id.contact_phone_tv)).setText(orderEntity.getContactList().get(0).getPhoneNumber());

     TextView startAddressTV=(TextView)findViewById(R.id.start_address_tv);
    startAddressTV.setText(AddressFilter.filter(orderEntity.getAddressList().get(0).getName()));
    endAddressTV=(TextView)findViewById(R.id.end_address_tv);

    if(orderEntity.getAddressList().size()>1){
      String name=orderEntity.getAddressList().get(1).getName();
      // A name equal to the text "null" is treated as missing, the same as a real null.
      if(name!=null&&!name.equals("null")){
        endAddressTV.setText(orderEntity.getAddressList().get(1).getName());
      }
    }
    if(orderEntity.getRecordEntity()!=null)
      ((TextView)findViewById(R.id.voice_length_tv)).setText(orderEntity.getRecordEntity().getLength()+ "s");

    tips=findViewById(R.id.order_confirm_success_tip);
    startAddressLayout=findViewById(R.id.order_confirm_start_layout);
    endAddressLayout=findViewById(R.id.order_confirm_stop_layout);
    recordBtn=(ImageButton)findViewById(R.id.record_btn);
    if(orderEntity.getPublishMode()==11){
      findViewById(R.id.order_confirm_voice_layout).setVisibility(View.VISIBLE);
    }else{
      findViewById(R.id.order_confirm_voice_layout).setVisibility(View.GONE);
    }

    // In substate 1000 the order still needs an unloading address. Any other substate shows the
    // stored price and disables both address rows, clearing their background.
    if (orderEntity.getOrderSubstate() == 1000) {
      tips.setVisibility(View.GONE);
      submitBtn.setVisibility(View.VISIBLE);
      //提示用户完善卸货地址，并设置提示文字的颜色
      if (orderEntity.getAddressList().size()>1&&orderEntity.getAddressList().get(1).getName() != null && !orderEntity.getAddressList().get(1).getName().equals("null")) {
        String name = orderEntity.getAddressList().get(1).getName();
        // Html.fromHtml shows the hint text in blue after the existing name.
        String str = name + " <font color=\"#1d93f4\">(点击完善地址)</font>";
        endAddressTV.setText(Html.fromHtml(str));
      } else {
        String str = "<font color=\"#1d93f4\">点击完善卸货地址</font>";
        endAddressTV.setText(Html.fromHtml(str));
      }
    } else {
      tips.setVisibility(View.VISIBLE);
      declare.setVisibility(View.GONE);
      priceTV.setText(orderEntity.getPrice()+"元");
      submitBtn.setVisibility(View.GONE);
      startAddressLayout.setEnabled(false);
      startAddressLayout.setBackgroundColor(0);
      endAddressLayout.setEnabled(false);
      endAddressLayout.setBackgroundColor(0);
    }

  }


  /**
   * Sends submitItem through the order module under "user". The callback result is applied inside
   * runOnUiThread, because it touches views.
   */
  private void restoreOrderInfo() {
    showProgressDialog("正在请求",30000L);
    mOrderModule.restOrerderInfo("user",submitItem, new BaseHttpResult() {
      @Override
      public void onCompleted(final JSONObject jsonObject) {
        Log.e("", jsonObject.toString());
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            try {
              // A state of 0 means success: the local copy of the order is updated, then the form
              // is locked the same way initView locks an order outside substate 1000.
              if (jsonObject.getInt("state") == 0) {
                //重新保存当前订单的信息
                resetOrder();
                tips.setVisibility(View.VISIBLE);
                declare.setVisibility(View.GONE);
                submitBtn.setVisibility(View.GONE);
                startAddressLayout.setEnabled(false);
                startAddressLayout.setBackgroundColor(0);
                endAddressLayout.setEnabled(false);
                endAddressLayout.setBackgroundColor(0);
              } else {
                showTips(jsonObject.getString("msg"));
              }
              hideProgressDialog();
            } catch (JSONException e) {
              e.printStackTrace();
            }
          }
        });
      }

      @Override
      public void onException(Exception e) {
        // On a request failure, the overridden run only hides the progress dialog.
        runOnUiThread(new BaseActivityNoTitle.ToaskThread("失败，请重试")
        {
          @Override
          public void run() {
            hideProgressDialog();
          }
        });
      }
    });
  }

  /**
   * Copies the submitted addresses and contacts, as JSON array strings, and the price into the
   * locally stored order row. If no row matches the order id, nothing is saved.
   */
  private void resetOrder(){
    OrderDao mDao=OrderDao.getInstance();
    OrderModel item =mDao.getItem(submitItem.getOrderId());
    if(item!=null){
      if(submitItem.getAddressList()!=null)
        item.setAddressList(JSONPack.createJSONArray(submitItem.getAddressList()).toString());
      if(submitItem.getContactList()!=null)
        item.setContactList(JSONPack.createJSONArray(submitItem.getContactList()).toString());
      // The price comes from the last successful quote in setOrderPrice, which is also what
      // enables submit.
      item.setPrice(submitItem.getPrice());
      mDao.save(item);
    }
  }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      //resultCode必须是513
        if(requestCode==QUEST_CODE_ADDRESS_INFO && resultCode==SelectAddressActivity.RESULT_CODE_ADDRESS) {
          // Defaults to slot 0 when the result has no position.
          int position = data.getIntExtra("position", 0);
          AddressEntity addressEntity=(AddressEntity) data.getSerializableExtra("address");
          if(position == 0) {
              // Replaces the loading address in place. A distance is calculated only when the list
              // already holds two entries; otherwise calculateDistace resets the price.
              submitItem.getAddressList().set(0, addressEntity);
            addressEntity.setId(0);
            if(submitItem.getAddressList().size()!=0)
              calculateDistace(submitItem.getAddressList());
             ((TextView)findViewById(R.id.start_address_tv)).setText(AddressFilter.filter(addressEntity.getName()));

          } else {
            // The id marks the slot: 0 for the loading address, 1 for the unloading address.
            addressEntity.setId(1);
            // With only the loading address present, the new one is appended; otherwise slot 1 is
            // replaced. For example, [A] becomes [A, B], which lets calculateDistace go ahead.
            if(submitItem.getAddressList().size()==1){
              submitItem.getAddressList().add(addressEntity);
            }else{
              submitItem.getAddressList().set(1,addressEntity);
            }
            endContact= (ContactEntity) data.getSerializableExtra("contact");
            if(endContact!=null){
              endContact.setId(1L);
              // Keeps one unloading contact: with contacts [start, oldEnd], removing index 1 and
              // appending gives [start, newEnd].
              if(submitItem.getContactList().size()>1){
                submitItem.getContactList().remove(1);
              }
                submitItem.getContactList().add(endContact);
            }
            calculateDistace(submitItem.getAddressList());
            endAddressTV.setText(AddressFilter.filter(addressEntity.getName()));
          }
        }
    }

  /**
   * Needs at least two addresses. Otherwise the price area returns to its unpriced state and
   * submit is disabled. With two or more, this activity is passed to the map module as the route
   * listener.
   */
  private void calculateDistace(List<AddressEntity> addressList) {
    if(addressList==null||addressList.size()<2){
      showTips("地址信息不正确，请重新填写");
      submitBtn.setEnabled(false);
      declare.setVisibility(View.VISIBLE);
      priceTV.setText("- -");
      return;
    }
    BizLayer.getInstance().getMapModule().calculateDistaceByAddress(addressList, this);
  }

  /**
   * Builds a GetOrderAdjustPrice request to the "freight" URL for the given route distance. Both
   * listeners are attached before request() is called.
   */
  protected void setOrderPrice(final int mile) {
      final GetOrderAdjustPrice getOrderDistancePrice = new GetOrderAdjustPrice(HessianUrlManager
              .getInstance().get("freight"));
      getOrderDistancePrice.setOnExceptionListener(new BaseHttpRequest.OnExceptionListener() {
          @Override
          public void onException(Exception e) {
              // A timeout shows a tip. Any other exception briefly shows the failure text in the
              // progress dialog for 2000 ms. Both paths clear the price and disable submit.
              if (e instanceof TimeoutException) {
                  hideProgressDialog();
                  runOnUiThread(new Runnable() {
                      @Override
                      public void run() {
                          updateViewWithMap();
                          showTips("服务器响应超时");
                      }
                  });
              } else {
                  runOnUiThread(new Runnable() {
                      @Override
                      public void run() {
                          updateViewWithMap();
                          showProgressDialog("计算价格失败", 2000L);
                      }
                  });
              }
          }
      });
      getOrderDistancePrice.setOnCompletedListener(new BaseHttpRequest.OnCompletedListener() {
          @Override
          public void onCompleted(final JSONObject jsonObject) {
              Log.i("LGC","获取价格="+jsonObject.toString());
              hideProgressDialog();
              runOnUiThread(new Runnable() {
                  @Override
                  public void run() {
                      try {
                          int state = jsonObject.getInt("state");
                          if (state == 0) {
                              JSONObject data = jsonObject.getJSONObject("data");
                              // The distance and the quoted price are saved only on success, so
                              // resetOrder and the submit call use the last good quote.
                              submitItem.setDistance(mile);
                              submitItem.setPrice(data.getLong("price"));
                              priceTV.setText(submitItem.getPrice() + "元");
                              declare.setVisibility(View.GONE);
                              submitBtn.setEnabled(true);
                              submitBtn.setText("提  交");
                          } else {
                              String msg = jsonObject.getString("msg");
                              showTips(msg);
                              submitBtn.setEnabled(false);
                              declare.setVisibility(View.VISIBLE);
                              priceTV.setText("- -");
                              // Passes null into the exception listener. Null is not a
                              // TimeoutException, so the else branch runs: it resets the view and
                              // shows the price-failure dialog.
                              getOrderDistancePrice.getOnExceptionListener().onException(null);
                          }
                      } catch (JSONException e) {
                          e.printStackTrace();
                      }
                  }
              });
          }
      });

      GetOrderAdjustPrice.QueryParameter params = new GetOrderAdjustPrice.QueryParameter();
      // Order type 1 is priced by vehicle mode. Any other type is sent as type 2, with weight and
      // size.
      if (orderEntity.getType() == 1) {
          params.orderType = 1;
          params.carMode = orderEntity.getCarMode();
      } else {
          params.orderType = 2;
          params.weight = orderEntity.getWeight();
          params.size = orderEntity.getSize();
      }
      // Delivery time types 1 and 2 both map to "1"; every other value maps to "0".
      if (orderEntity.getDeliveryTimeType() == 1 || orderEntity.getDeliveryTimeType() == 2) {
          params.deliveryTimeType = "1";
      } else {
          params.deliveryTimeType = "0";
      }
      // The address list is serialised from orderEntity, while the distance comes from the route
      // of submitItem's addresses.
      params.addressList = JSONPack.createJSONArray(orderEntity.getAddressList()).toString();
      params.mil = mile;
      Log.i("LGC","mile="+mile);
      try {
          getOrderDistancePrice.setContext(this);
          getOrderDistancePrice.setBody(params);
          getOrderDistancePrice.setToken(AccountUtil.getAuthToken());
          getOrderDistancePrice.request();
      } catch (IllegalAccessException e) {
          e.printStackTrace();
      }
  }


  /**
   * Every 500 ms it moves to the next frame, until time seconds have passed since startTime or
   * isPlayContinue is cleared. For example, a 5 s recording stops after about ten steps.
   */
  private void audioPlay(final int time) {
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        if (System.currentTimeMillis() - startTime > time * 1000L||!isPlayContinue) {
          isPlayContinue = false;
          BizLayer.getInstance().getVoiceModule().stopLocalRecord();

        }else{
          if (currIndex < voiceIcons.length - 1) {
            ++currIndex;
          } else {
            currIndex = 0;
          }
          recordBtn.setImageResource(voiceIcons[currIndex]);
          // The next step reads the length from the order's record again, not from the time
          // argument.
          audioPlay(orderEntity.getRecordEntity().getLength());
        }
      }
    }, 500L);
  }

  @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the registration in onStart, and stops any playing recording when the
        // activity leaves the screen.
        receiver.unregister();
        BizLayer.getInstance().getVoiceModule().stopLocalRecord();
    }



  @Override
  public void onBusRouteSearched(BusRouteResult busRouteResult, int rCode) {

  }

  @Override
  public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
    // 0 is success. 27 and 32 are the search failure codes named in the messages. Every failure
    // branch clears the current price and blocks submit.
    if (rCode == 0) {
      if (result != null && result.getPaths() != null
          && result.getPaths().size() > 0) {
        // Only the first path is used; its distance is cut to an int and becomes the mile
        // parameter of the price request.
        int distance = (int) result.getPaths().get(0).getDistance();
        setOrderPrice(distance);
      } else {
        updateViewWithMap();
        showMsgOnUIThread("对不起，没有搜索到相关数据！");
      }
    } else if (rCode == 27) {
      updateViewWithMap();
      showMsgOnUIThread("对不起，搜索失败,请检查网络连接！！");
    } else if (rCode == 32) {
      updateViewWithMap();
      showMsgOnUIThread("对不起，key验证无效");
    } else {
      updateViewWithMap();
      showMsgOnUIThread("未知错误，请稍后重试!");
    }
  }

  @Override
  public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int rCode) {

  }

  /**
   * Returns the price area to its unpriced state: "- -", the price notice visible and submit
   * disabled.
   */
  private void updateViewWithMap(){
    submitBtn.setEnabled(false);
    declare.setVisibility(View.VISIBLE);
    priceTV.setText("- -");
  }



  //监听接收到的广播消息，如果消息的orderid和orderEntity中的orderid一致，则将订单详细信息跳转到新的orderDetail页面
  class GotoDetailReceiver extends KDReceiver {

    public GotoDetailReceiver(Context context) {
      super(context);
    }

    /**
     * Reacts only when the broadcast's "orderId" extra equals this order's id; it then opens the
     * order detail and closes this screen. A missing or different id is ignored.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
      super.onReceive(context, intent);
      String id = intent.getStringExtra("orderId");
      if (orderEntity != null) {
        if (id != null && id.equals(orderEntity.getOrderid())) {
          OrderDetailActivity.startOrderDetail(FastPublishActivity.this, orderEntity.getOrderid());
          finish();
        }
      }

    }
  }
}
