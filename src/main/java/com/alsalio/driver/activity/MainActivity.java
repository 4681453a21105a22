/*
 * Runs the driver's home screen: it shows the current car state on a slider bar and a welcome
 * panel, and sends state changes to the server through the business layer. A change starts from a
 * slider callback, the off-duty button or a server recompute, passes through chooseCarState and
 * sendUpdateCarStateRequest, and is rendered by updateCarStateView. On failure, revertCarState
 * re-renders the last accepted state held in mCarState, using the weight and volume stored in the
 * dictionary table. One Handler drives the rotating notice loop and the delayed UI posts. Network
 * replies come back through onHandlerResult and onError, matched by request code, while onStart
 * and onResume send the user to login when no one is logged in.
 */
package com.alsalio.driver.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.alsalio.android.user.activity.message.MessageCenterActivity;
import com.alsalio.android.user.activity.setting.MoreActivity;
import com.alsalio.android.user.activity.user.LoginActivity;
import com.alsalio.android.user.broadcast.KHYBroadcastSender;
import com.alsalio.android.user.entity.DriverEvaluateEntity;
import com.alsalio.android.user.evnet.KDEvent;
import com.alsalio.android.user.util.AccountUtil;
import com.alsalio.android.user.util.LogManager;
import com.alsalio.android.user.util.SharedPreferenceUtil;
import com.alsalio.android.user.widget.WelcomeLayout;
import com.alsalio.driver.R;
import com.alsalio.driver.activity.account.AccountActivity;
import com.alsalio.driver.activity.account.KPointActivity;
import com.alsalio.driver.activity.order.MyTMSTaskActivity;
import com.alsalio.driver.activity.order.MyTaskActivity;
import com.alsalio.driver.activity.setting.DriverInfoActivity;
import com.alsalio.driver.activity.setting.PhonePushNote;
import com.alsalio.driver.activity.setting.SettingActivity;
import com.alsalio.driver.dialog.CarStateInputDialog;
import com.alsalio.driver.fragment.MainActivityAppointOrderListFragment;
import com.alsalio.driver.fragment.MainActivityOrderListFragment;
import com.alsalio.driver.manager.OrderManager;
import com.alsalio.driver.service.DemoIntentService;
import com.alsalio.driver.service.DemoPushService;
import com.alsalio.driver.widget.DriverStateBar;
import com.alsalio.driver.widget.SlideLeftView;
import com.alsalio.normandie.AbsApplication;
import com.alsalio.normandie.activity.base.BaseActivityNoTitle;
import com.alsalio.normandie.activity.config.TestConvertActivity;
import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.biz.DBLayer;
import com.alsalio.normandie.biz.message.hessian.response.NoticeResponse;
import com.alsalio.normandie.biz.settting.hessian.response.CarStateResponse;
import com.alsalio.normandie.biz.settting.hessian.response.DriverInfoResponse;
import com.alsalio.normandie.biz.user.hessian.response.SimpleUserAccountResponse;
import com.alsalio.normandie.database.DictEntity;
import com.alsalio.normandie.database.DriverEntity;
import com.alsalio.normandie.database.NoticeEntity;
import com.alsalio.normandie.network.nhessian.HessianUrlManager;
import com.alsalio.normandie.ui.dialog.CustomDialog;
import com.alsalio.normandie.ui.dialog.SimpleAlertDialog;
import com.alsalio.odin.bridge.trade.dto.WalletDataDTO;
import com.alsalio.odin.bridge.utils.dto.DriverWelcomeDataDTO;
import com.umbra.common.bridge.pool.AsynEventException;
import com.umbra.common.util.NetWorkUtil;
import com.umeng.update.UmengDialogButtonListener;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Locale;
import com.alsalio.normandie.utils.Constant;

/**
 * Receives the slider's empty, half and full callbacks and the side drawer's item clicks. Car
 * state codes are 0 (empty), 1 (full), 2 (half) and 3 (off duty), matching the titles and slider
 * moves chosen in updateCarStateView.
 */
public class MainActivity extends BaseActivityNoTitle implements  DriverStateBar.OnScrollCompletedListener, SlideLeftView.ISlideLeftView {

	/**
	 * Message code for rotating top notices. The handler reposts it every 3000 ms, so after the
	 * first send in onCreate the loop runs until onDestroy removes it.
	 */
	private static final int HANDLER_WHEEL_NOTICE = 300;
    private static String TAG = MainActivity.class.getSimpleName();
    /**
     * Slider for the load state; it is enabled only by updateCarStateView for states 0 to 2, and
     * disabled when the welcome panel takes over.
     */
    private DriverStateBar dsv;
	/**
	 * Off-duty button; it is disabled in its own click handler and re-enabled only when a state 0
	 * to 2 is rendered.
	 */
	private TextView outWork;
	private SlideLeftView mSlideView;
    private DrawerLayout mDrawerLayout;

	private ImageView msgNotify1;
	/**
	 * One-time overlay explaining car state changes; it swallows all touches while visible.
	 */
	private View carStatePrompt;
    private View netState;

	/**
	 * Shared click handler for the off-duty button, the user-center button and the task button.
	 * While the drawer is open, any of these clicks only closes the drawer.
	 */
	protected View.OnClickListener clickEvent = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (mDrawerLayout.isDrawerOpen(Gravity.START)==true){
				mDrawerLayout.closeDrawer(Gravity.START);
			}
			else {

				switch (v.getId()) {
					case R.id.out_work_tv:
					// The "canv" broadcast is sent before every car state change in this class,
					// and also on forced logout and in onDestroy.
					KHYBroadcastSender broadcastMsg = new KHYBroadcastSender(MainActivity.this, "canv");


					broadcastMsg.sendMsg();

						// Blocks repeated taps while the off-duty request is in flight; rendering
						// state 3 does not re-enable it.
						outWork.setEnabled(false);
						initNotice();
						// Going off duty reuses the last stored weight and volume; see
						// chooseCarState.
						chooseCarState(3);
						resetInputDlg();
						break;
					case R.id.to_user_center:
						mDrawerLayout.openDrawer(Gravity.START);
						break;
					case R.id.my_task_tv:
						// Transport type 1 opens the batch task list without waiting for a result.
						// Type 0 opens the task list with CODE_REFRESH_STATE so onActivityResult
						// can hide the welcome panel. Any other type does nothing.
						if (BizLayer.getInstance().getUserModule().getDriverTransportType() ==1) {
						Intent listIntent = new Intent(MainActivity.this, MyTMSTaskActivity.class);
						startActivity(listIntent);
						}else if (BizLayer.getInstance().getUserModule().getDriverTransportType() ==0) {
							Intent listIntent = new Intent(MainActivity.this, MyTaskActivity.class);
							startActivityForResult(listIntent, CODE_REFRESH_STATE);
						}
					default:
						break;
				}
			}

		}
	};
	/**
	 * Created lazily on the first half-load choice and then reused; resetInputDlg clears it after
	 * other state changes.
	 */
	private CarStateInputDialog mDialog;
	/**
	 * Set from the driver info response. When it is true and the driver is not off duty,
	 * resetFreezeView forces the driver off duty.
	 */
	private boolean isFreezing;
	private TextView mOrderNumText;

	/**
	 * Time of the last unconsumed back press, used for the double-press exit in onKeyDown.
	 */
	protected long clickTime = 0;

    private WelcomeLayout welcome;
	/**
	 * Last car state accepted by the server, or -1 before the first render; chooseCarState
	 * compares against it to skip repeat requests.
	 */
	private int mCarState = -1;

    private static final int CODE_REFRESH_STATE = 5;
    public static final int REQUEST_CODE_SETTING = 0x1000;
    public static final int RESULT_CODE_LOGOUT = 0x2000;
    
	/**
	 * Request codes passed to the business layer and matched again in onHandlerResult and onError.
	 */
	private static final int REQUEST_WELCOME_DATA = 0x1101;

    private static final int REQUEST_GET_AMOUNT = 0x1010;
    private static final int REQUEST_ORDER_NUM = 0x1102;
	private TextView title;
	SimpleAlertDialog newAppointOrderDialog;
	/**
	 * Replaced by getNewestNotice. The handler loop shows one entry every 3 s, with topIndex
	 * pointing at the next one.
	 */
	private List<NoticeEntity> topNotices;
	private int topIndex;
	/**
	 * True when the server reports more than one new notice; it is cleared when the message center
	 * is opened.
	 */
	private boolean hasNewNotice;
	float scale;
	private ViewPager mViewPager;
	private TabLayout titleIndicator;
	/**
	 * Both page fragments are held here so car state and list refreshes can reach them. The pager
	 * adapter sets them at construction and again in instantiateItem.
	 */
	MainActivityOrderListFragment orderListFrag;
	MainActivityAppointOrderListFragment appointOrderListFrag;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
        initUmengUpdate();
        initView();
		checkGPS();
		mHandler.sendEmptyMessage(HANDLER_WHEEL_NOTICE);
        if(HessianUrlManager.getInstance().isDebugEnvironment()){
            initTestButton();
        }
		OrderManager.getInstance();
		CustomOrderPagerAdapter mDemoCollectionPagerAdapter  =
				new CustomOrderPagerAdapter(getSupportFragmentManager());
		mViewPager = (ViewPager) findViewById(R.id.pager);
		mViewPager.setAdapter(mDemoCollectionPagerAdapter);
		titleIndicator = (TabLayout) findViewById(R.id.tab_layout);
		titleIndicator.setupWithViewPager(mViewPager);
		// The loop bound of 2 matches the adapter's page count. Each tab gets a red-dot icon
		// hidden with alpha 0, and refreshTab raises it to 255 to flag a tab.
		for (int i=0;i<2;i++){
			titleIndicator.getTabAt(i).setCustomView(R.layout.custom_tab_item);
			titleIndicator.getTabAt(i).setIcon(R.drawable.red_point);
			titleIndicator.getTabAt(i).getIcon().setAlpha(0);
		}

		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {

				// The selected page is stored as a string under "dtlpos" and read back with getInt
				// in refreshTab; selecting a page also hides its red dot.
				SharedPreferenceUtil.setValue("dtlpos", "" + position);
				titleIndicator.getTabAt(position).getIcon().setAlpha(0);

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
        AbsApplication.app.checkUpdate();
		Log.e("sHA1", sHA1(this));
	}
	/**
	 * Returns the SHA-1 digest of the first signing certificate as uppercase hex pairs joined by
	 * colons, or null if the package or algorithm lookup fails. Each byte is masked with 0xFF so
	 * negative bytes print as 80 to FF, and single digits get a leading zero. Example: bytes 0x0A
	 * and 0xF3 build "0A:F3:", and the trailing colon is cut to give "0A:F3"; a full 20-byte
	 * digest yields 59 characters.
	 */
	public static String sHA1(Context context) {
	    try {
	        PackageInfo info = context.getPackageManager().getPackageInfo(
	                context.getPackageName(), PackageManager.GET_SIGNATURES);
	        byte[] cert = info.signatures[0].toByteArray();
	        MessageDigest md = MessageDigest.getInstance("SHA1");
	        byte[] publicKey = md.digest(cert);
	        StringBuffer hexString = new StringBuffer();
	        for (int i = 0; i < publicKey.length; i++) {
	            String appendString = Integer.toHexString(0xFF & publicKey[i])
	                .toUpperCase(Locale.US);
	            if (appendString.length() == 1)
	                hexString.append("0");
	            hexString.append(appendString);
	            hexString.append(":");
	        }
	        String result = hexString.toString();
	        return result.substring(0, result.length()-1);
	    } catch (PackageManager.NameNotFoundException e) {
	        e.printStackTrace();
	    } catch (NoSuchAlgorithmException e) {
	        e.printStackTrace();
	    }
	    return null;
	}
	/**
	 * Asks the server for the current driver's info and stores its freeze flag before refreshing
	 * the freeze view. The drawer's name is refreshed on the UI thread on success and on failure.
	 * When no driver is stored, only the name is refreshed, directly on the calling thread.
	 */
	private void checkDriverFreeze() {
		DriverEntity driver = BizLayer.getInstance().getUserModule().getCurrDriver();
		if (driver != null) {
			BizLayer.getInstance().getSettingModule().getDriverInfo(driver.getUid(), new DriverInfoResponse() {
				@Override
				public void onSuccess() {
					isFreezing = isFreeze;
					resetFreezeView();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							updateNameView();
						}
					});
				}

				@Override
				public void onFailed(String msg) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							updateNameView();
						}
					});
				}
			});
		} else {
			updateNameView();
		}
	}

	/**
	 * Runs on the UI thread. When the driver is frozen and not off duty, it simulates a tap on the
	 * off-duty button, which runs the full off-duty path in clickEvent, and then builds the freeze
	 * dialog.
	 */
	private void resetFreezeView(){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				welcome.setFreezeStatus(isFreezing);
				if (isFreezing && mCarState != 3) {
					outWork.performClick();
					showFreezeDialog();
				}
			}
		});
	}

	 private void showFreezeDialog() {
		// Skips the dialog when the activity is already closing.
		if (isFinishing()) {
			return;
		}
		final CustomDialog dialog = new CustomDialog(this);
		dialog.setTitle("");
        dialog.setContent(String.format("您已被禁用，\n后续请遵守平台规则\n如有疑问请致电%s", getString(R.string.CUSTOMER_SERVICE_PHONE)));
		dialog.setPrompt("");
		dialog.setLeftListener("", null);
		dialog.setRightButton("确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isFinishing()) {
					return;
				}
				dialog.dismiss();
			}
		});
	}

	/**
	 * Registers the update-prompt listener. Button code 5 shows a toast first, but every button
	 * code ends this activity.
	 */
	private void initUmengUpdate(){
		BizLayer.getInstance().getSettingModule().initUmengUpdate(new UmengDialogButtonListener(){
			@Override
			public void onClick(int i) {

				if(i==5){
					showTips("开始更新");
				}
				finish();
			}
		});
	}

    /**
     * Hidden debug entry. The first tap resets the count to 0, and each later tap within 1500 ms
     * of the previous one adds 1. Tapping 8 times rapidly gives counts 0 to 7, and at 7 the test
     * screen opens and the count resets.
     */
    private void initTestButton(){
        findViewById(R.id.test_view).setOnClickListener(new View.OnClickListener() {
            private int testClickCount = 0;
            private long testClickTime = 0;

            @Override
            public void onClick(View v) {
                long now = System.currentTimeMillis();
                if((now - testClickTime) < 1500){
                    testClickCount++;
                }else {
                    testClickCount = 0;
                }
                testClickTime = now;

                if(testClickCount == 7){
                    testClickCount = 0;
                    startActivity(new Intent(MainActivity.this, TestConvertActivity.class));
                }
            }
        });
    }

	/**
	 * Uses the creation time of the newest stored notice as the point to count from, or 0 when
	 * none is stored, then reloads the rotating top notices.
	 */
	private void initNotice() {
        NoticeEntity entity = BizLayer.getInstance().getNoticeModule().getNoticeDaoManager().getNewestEntity();
        if (entity != null) {
        	getNewNoticeCount(entity.getCreated());
        } else {
        	getNewNoticeCount(0);
        }
        getNewestNotice();
	}

	private void getNewNoticeCount(int created) {
		BizLayer.getInstance().getNoticeModule().getNewNoticeCount(created, new NoticeResponse() {
			@Override
			public void onSuccess() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// A count of 0 or a count above 1 both fetch the latest notice, but only a
						// count above 1 sets hasNewNotice. A count of exactly 1 clears the flag
						// without fetching.
						if (newNoticeCount == 0) {
                            getOneNotice();
							hasNewNotice = false;
				        } else if (newNoticeCount > 1) {
                            getOneNotice();
							hasNewNotice = true;
		        		} else {
		        			hasNewNotice = false;
		        		}
					}
				});
			}

			@Override
			public void onFailed(String msg) {

			}
		});
	}

	private void getNewestNotice() {
		BizLayer.getInstance().getNoticeModule().getTopNotice(new NoticeResponse() {
			@Override
			public void onSuccess() {
				// Written on the callback's thread and read by the handler loop. Resetting the
				// index lets the new list start from its first entry.
				topNotices = data;
				topIndex = 0;
			}

			@Override
			public void onFailed(String msg) {
				Log.d("OnNoticeResult", msg);
			}
		});
	}

    private void getOneNotice(){
        // Passes the current time in whole seconds and a count of 1 to sync the latest notice.
        BizLayer.getInstance().getNoticeModule().syncNotice((int) (System.currentTimeMillis() / 1000), 1, false, new NoticeResponse() {
            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The badge is refreshed in the finally block, so it updates even when
                            // saving throws.
                            BizLayer.getInstance().getNoticeModule().saveToDBIfNotExit(data);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            notifyMessageView();
                        }
                    }
                });
            }

            @Override
            public void onFailed(String msg) {

            }
        });
    }

	/**
	 * The notice loop shows topNotices[topIndex], then advances the index and wraps after the last
	 * entry. With 3 notices it shows 0, 1, 2, 0 and so on, one every 3000 ms. It reposts even when
	 * the list is null or empty, so it keeps polling until a list arrives. The same handler also
	 * runs the delayed UI posts.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case HANDLER_WHEEL_NOTICE:

					if (topNotices != null && !topNotices.isEmpty()) {
						welcome.setNewNotice(topNotices.get(topIndex));
						if (topIndex >= (topNotices.size() - 1)) {
							topIndex = 0;
						} else {
							topIndex++;
						}
					}
					mHandler.sendEmptyMessageDelayed(HANDLER_WHEEL_NOTICE, 3000);
					break;
				default:
					break;
			}
			super.handleMessage(msg);
		}
	};
	private void checkGPS()
	{
		// Only prompts when GPS is off. Confirm opens the location settings and falls back to the
		// general settings screen when no activity handles that action.
		if (!NetWorkUtil.isGpsEnable(this)){
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("温馨提醒");
			builder.setMessage("请开启GPS定位？");
			builder.setTitle("提示");
			builder.setPositiveButton("确认", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
					Intent intent = new Intent();
					intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					try
					{
						startActivity(intent);
					}
					catch (ActivityNotFoundException e)
					{
						intent.setAction(Settings.ACTION_SETTINGS);
						try
						{
							startActivity(intent);
						}
						catch (Exception e1)
						{
							e1.printStackTrace();
						}
					}
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
				}
			});
			try
			{
				// Showing is wrapped in a try so a failed show does not crash startup.
				builder.create().show();
			}
			catch (Exception e)
			{
				e.getStackTrace();
			}
		}
	}
	protected void initView() {
		// Stores the screen density factor in scale.
		scale = this.getResources().getDisplayMetrics().density;
		carStatePrompt = findViewById(R.id.car_state_prompt);
		// Returning true consumes every touch, so views under the overlay cannot be used while it
		// is shown.
		carStatePrompt.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		ImageButton promptClose = (ImageButton) findViewById(R.id.prompt_close_ib);
		promptClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Undoes the drawer lock that showPrompt sets when it shows the overlay.
				mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
				if (carStatePrompt.getVisibility() == View.VISIBLE) {
					carStatePrompt.setVisibility(View.GONE);
				}
			}
		});

		mOrderNumText = (TextView) findViewById(R.id.my_task_count);
		// Stays hidden until an order count above 0 arrives in onHandlerResult.
		mOrderNumText.setVisibility(View.GONE);
        welcome = (WelcomeLayout) findViewById(R.id.welcome_rl);
		setUpWelcomeListener();
		dsv = (DriverStateBar) findViewById(R.id.driversstateview);
		outWork = (TextView) findViewById(R.id.out_work_tv);
		// Both controls stay disabled until the first state 0 to 2 render enables them.
		dsv.setEnabled(false);
		outWork.setEnabled(false);
		outWork.setOnClickListener(clickEvent);
		dsv.setOnScrollCompletedListener(this);
		title = (TextView) findViewById(R.id.main_title);
		msgNotify1 =(ImageView) findViewById(R.id.message_notify1);
        netState = findViewById(R.id.net_state_rl);
		findViewById(R.id.to_user_center).setOnClickListener(clickEvent);
		findViewById(R.id.my_task_tv).setOnClickListener(clickEvent);
		mSlideView = (SlideLeftView) findViewById(R.id.main_left_view);
        mDrawerLayout = (DrawerLayout)findViewById(R.id.scroll_ll);
		// Opening the drawer requests the wallet total, which onHandlerResult shows in the side
		// view.
		mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {

			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
				Log.d(TAG,"SlideOffset:"+slideOffset);
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				getTotalAmount();
                isDrawerClosed = false;
			}

			@Override
			public void onDrawerClosed(View drawerView) {
				isDrawerClosed = true;
			}

			@Override
			public void onDrawerStateChanged(int newState) {

			}
		});
		mSlideView.setiSlideLeftView(this);
		final View keepAliveMode = findViewById(R.id.keep_alive_mode);
		// The keep-alive tip appears only for the listed device makers and only while the
		// "isxiaomitipclick" preference is 0. Tapping it opens the guide and hides it for this
		// screen instance, but the preference is not written here.
		if((Build.MANUFACTURER.equalsIgnoreCase("oppo")
				|| Build.MANUFACTURER.equalsIgnoreCase("vivo")
				|| Build.MANUFACTURER.equalsIgnoreCase("xiaomi")
				|| Build.MANUFACTURER.equalsIgnoreCase("huawei")
				|| Build.MANUFACTURER.equalsIgnoreCase("meizu"))
				&& SharedPreferenceUtil.getInt("isxiaomitipclick") == 0){
			((TextView)keepAliveMode).setText("锁屏后离线？无语音播报无法接单？点此看教程");
			keepAliveMode.setVisibility(View.VISIBLE);
			keepAliveMode.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent();
					i.setClass(MainActivity.this, PhonePushNote.class);
					startActivity(i);
					keepAliveMode.setVisibility(View.GONE);
				}
			});
		}
	}
	
	/**
	 * Mirrors the drawer state reported by the drawer listener.
	 */
	boolean isDrawerClosed = true; 
	
	/**
	 * Runs after the welcome panel finishes scrolling. If the panel is showing, the screen is off
	 * duty and the slider is disabled. If the panel was scrolled away while mCarState is still 3,
	 * the driver is put back online. On success the state returned by the server is rendered; on
	 * failure the state is reverted and the login token is checked.
	 */
	private void setUpWelcomeListener() {
        welcome.setOnCompletedListener(new WelcomeLayout.OnScrollCompletedListener() {
			@Override
			public void onCompleted() {
				if (welcome.isVisible()) {
					showPrompt();
					title.setText("已下班");
					dsv.setEnabled(false);
				} else {
					if (mCarState == 3) {

						KHYBroadcastSender broadcastMsg = new KHYBroadcastSender(MainActivity.this, "canv");

						broadcastMsg.sendMsg();
			    		BizLayer.getInstance().getSettingModule().setCarOnline(new CarStateResponse() {
			    			
			    			@Override
			    			public void onSuccess() {
			    				showPrompt();
			    				showMsgOnUIThread("设置成功");
			    				updateCarStateView(state, weight, volume);
			    				
			    			}
			    			
			    			@Override
			    			public void onFailed(String msg) {
			    				showMsgOnUIThread(msg);
			    				revertCarState();
                                checkTokenState();
			    			}
			    		});
					} else {
						showPrompt();
					}
					resetInputDlg();
				}
			}
		});
		// Taps on the panel's income and points tiles open their detail screens.
		welcome.setChildViewListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch(v.getId()) {
					case R.id.today_amount_view:
						startActivity(new Intent(MainActivity.this, AccountActivity.class));
						break;
					case R.id.kuai_point_view:
						startActivity(new Intent(MainActivity.this, KPointActivity.class));
						break;
					default:
						break;
				}
			}
		});
	}

	//显示车辆状态变化提示
	private void showPrompt() {
		// Shows the overlay once: only while the "car_state_prompt" preference is 0 and the driver
		// is not frozen. It locks the drawer closed and stores "1" so later calls hide the overlay
		// and unlock the drawer instead.
		runOnUiThread(new Runnable () {

			@Override
			public void run() {
				if (SharedPreferenceUtil.getInt("car_state_prompt") == 0 && !isFreezing) {
					carStatePrompt.setVisibility(View.VISIBLE);
					mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
					SharedPreferenceUtil.setValue("car_state_prompt", "1");
				} else {
					carStatePrompt.setVisibility(View.GONE);
					mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
				}
			}
		});
	}
	
	/**
	 * Skips a request when the state has not changed, except for half load (2), which reopens the
	 * input dialog so weight and volume can be entered again. Example: mCarState 0 with index 0
	 * does nothing, but mCarState 2 with index 2 opens the dialog. Other states reuse the weight
	 * and volume stored in the dictionary table. A missing row or a non-numeric value is logged,
	 * and no request is sent.
	 */
	private void chooseCarState(final int index) {

		if (mCarState != index || mCarState == 2) {
			Log.i("LGC", "index="+index);
			
			if (index == 2) {
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						if (mDialog == null) {
				    		// The listeners capture index from the first call. That value is 2
				    		// every time, because only index 2 reaches this branch.
				    		mDialog = new CarStateInputDialog(MainActivity.this, new CarStateInputDialog.OnOKListener() {
								
								@Override
								public void onOK(int weight, int volume) {
									sendUpdateCarStateRequest(index, weight, volume);
								}
							}, new CarStateInputDialog.OnCancelListener() {
								
								@Override
								public void onCancel() {
									revertCarState();
								}
							});
						}
			    		mDialog.open();
					}
				});
			} else {
				try {
					// Dictionary rows are looked up by the key's hashCode, which is the same row
					// id insertOrUpdateEntity writes.
					String weight = DBLayer.getInstance().getDaoSession().getDictEntityDao().loadByRowId("weight".hashCode()).getValue();
					String volume = DBLayer.getInstance().getDaoSession().getDictEntityDao().loadByRowId("volume".hashCode()).getValue();
					sendUpdateCarStateRequest(index, Integer.parseInt(weight), Integer.parseInt(volume));
				} catch (Exception e) {
					LogManager.getInstance().printErrorDetail("RevertCarState", e);
				}
			}
		}
	}
	
	/**
	 * Saves the state, weight and volume to the stored driver and the dictionary table, then
	 * records the state in mCarState and updates the UI. States 0 to 2 hide the welcome panel
	 * after 300 ms, enable the controls, set the title and move the slider. State 3 requests the
	 * welcome data, closes the drawer and shows the panel. The order list fragment gets the new
	 * values 500 ms later.
	 */
	private void updateCarStateView(final int carState, final int weight, final int volume) {
		
		DriverEntity driverEntity = BizLayer.getInstance().getUserModule().getCurrDriver();
		if (driverEntity != null) {
			driverEntity.setCarState(carState);
			driverEntity.setWeight(weight);
			driverEntity.setVolume(volume);
			BizLayer.getInstance().getUserModule().saveOrUpdateDriver(driverEntity);
		}
		insertOrUpdateEntity("weight",Integer.toString(weight));
		insertOrUpdateEntity("volume",Integer.toString(volume));
		Log.i("LGC", "carState="+carState);
		// Set before the UI runnable is queued; the runnable reads the field, not the parameter,
		// when it runs.
		mCarState = carState;
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				switch (mCarState) {
				case 0:
					if (welcome.isVisible()) {

				        mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								welcome.scrollUp();
							}
						}, 300);
					}
					dsv.setEnabled(true);
					outWork.setEnabled(true);
					title.setText("上班中—空载");
					dsv.scrollEmpty();
					break;
				case 1:
					if (welcome.isVisible()) {
				        mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								welcome.scrollUp();
							}
						}, 300);
					}
					dsv.setEnabled(true);
					outWork.setEnabled(true);
					title.setText("上班中—满载");
					dsv.scrollFull();
					break;
				case 2:
					if (welcome.isVisible()) {
				        mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								welcome.scrollUp();
							}
						}, 300);
					}
					dsv.setEnabled(true);
					outWork.setEnabled(true);
					title.setText("上班中—半载");
					dsv.scrollHalf();
					break;
				case 3:
					title.setText("已下班");
					Log.d(TAG,"请求欢迎页数据");
					BizLayer.getInstance().getPayModule().getAppWelcomeData(MainActivity.this, REQUEST_WELCOME_DATA);
					if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
						mDrawerLayout.closeDrawer(Gravity.START);
					}
					if (!welcome.isVisible()) {
				        mHandler.post(new Runnable() {
							@Override
							public void run() {
								welcome.scrollDown();
							}
						});
					}
					break;
				default:
					break;
				}
				if (orderListFrag!=null){
					mHandler.postDelayed(new Runnable(){
						@Override
						public void run(){
							orderListFrag.updateCarStateView(carState,weight,volume);
						}
					},500);

				}
			}
		});
		// A frozen driver who is not off duty is forced off duty again. The forced path ends in
		// state 3, so this does not repeat.
		if (isFreezing && carState != 3) {
			resetFreezeView();
		}
	}
	
	/**
	 * Note that setCarState takes volume before weight. On success, full (1) and half (2) clear
	 * grabbed-order items with true and false respectively, then the new state is rendered. On
	 * failure the message is shown and the previous state is restored.
	 */
	private void sendUpdateCarStateRequest(final int carState, final int cWeight, final int cVolume) {
		BizLayer.getInstance().getSettingModule().setCarState(carState, cVolume, cWeight, new CarStateResponse() {
			
			@Override
			public void onSuccess() {
				showMsgOnUIThread("设置成功");
				Log.i("LGC", "carState="+carState);
				switch (carState) {
				case 1:
					OrderManager.getInstance().removeRobOrderItemInDB(true);
					break;
				case 2:
					OrderManager.getInstance().removeRobOrderItemInDB(false);
					break;
				default:
					break;
				}
				updateCarStateView(carState, cWeight, cVolume);
				
			}
			
			@Override
			public void onFailed(String msg) {
				showMsgOnUIThread(msg);
				revertCarState();
			}
		});
	}
	
	/**
	 * Re-renders mCarState, the last state the server accepted, so the slider snaps back. Errors
	 * reading the stored values are logged only.
	 */
	private void revertCarState() {
		
		try {
			String weight = DBLayer.getInstance().getDaoSession().getDictEntityDao().loadByRowId("weight".hashCode()).getValue();
			String volume = DBLayer.getInstance().getDaoSession().getDictEntityDao().loadByRowId("volume".hashCode()).getValue();
			updateCarStateView(mCarState, Integer.parseInt(weight), Integer.parseInt(volume));
		} catch (Exception e) {
			LogManager.getInstance().printErrorDetail("RevertCarState", e);
		}
	}
	
	/**
	 * Does nothing when logged out. With no stored driver, state, weight and volume stay 0, so the
	 * screen renders as on duty and empty. It then checks the freeze flag, notices and tab
	 * selection.
	 */
	public void reload(){
		if(!BizLayer.getInstance().getUserModule().isLogin())
			return;

		DriverEntity driverEntity = BizLayer.getInstance().getUserModule().getCurrDriver();
		int carState = 0;
		int weight = 0;
		int volume = 0;
		if (driverEntity != null) {
            mSlideView.setHeadImage(driverEntity.getIconUrl());
			carState = driverEntity.getCarState();
			volume = driverEntity.getVolume();
			weight = driverEntity.getWeight();
		}
		Log.i("LGC", "reload,carState="+carState);
		updateCarStateView(carState, weight, volume);
		checkDriverFreeze();
        initNotice();
		refreshTab(true);
	}
	/**
	 * A push order type of -1 means no pending push, and otherwise gives a tab index. When
	 * isMoveToCertainTab is true it switches to that tab and saves it; otherwise it only shows the
	 * red dot if that tab is not current. With no push pending, the saved tab is restored and its
	 * dot hidden.
	 */
	public void refreshTab(boolean isMoveToCertainTab) {
		int pushOrderType = OrderManager.getInstance().getPushOrderType();
		if (pushOrderType !=-1) {
			if (isMoveToCertainTab) {
				mViewPager.setCurrentItem(pushOrderType);
				SharedPreferenceUtil.setValue("dtlpos", "" + pushOrderType);
				titleIndicator.getTabAt(pushOrderType).getCustomView().setSelected(true);
			} else {
				if (mViewPager.getCurrentItem()!=pushOrderType)
				titleIndicator.getTabAt(pushOrderType).getIcon().setAlpha(255);
			}
		} else {
			int tabPos = SharedPreferenceUtil.getInt("dtlpos");
			mViewPager.setCurrentItem(tabPos);

			titleIndicator.getTabAt(tabPos).getCustomView().setSelected(true);
			titleIndicator.getTabAt(tabPos).getIcon().setAlpha(0);
		}
	}

	/**
	 * Uses the account name, falling back to the driver name when the first is null or empty; null
	 * becomes "". The phone shown comes from the "userId" preference, and verify state is true
	 * only for driver state 1.
	 */
	private void updateNameView() {
		final DriverEntity driver = BizLayer.getInstance().getUserModule().getCurrDriver();
		String username = null;
		if (driver != null) {
			username = driver.getName();
		}
		if ((username == null || username.length()==0) && driver != null) {
			username = driver.getDriverName();
		}
        final String phone = SharedPreferenceUtil.getString("userId");
        final String finalName = (username == null ? "" : username);
        mHandler.post(new Runnable() {
			@Override
			public void run() {
				mSlideView.setName(finalName);
                mSlideView.setPhone(phone);
                if (driver != null) {
                    mSlideView.setVerifyState(driver.getState() == 1);
                }
            }
		});
	}

	private void sendGetDriverEvaluateRequest(String phoneNum) {
		// WEBAPI_DRIVER_EVALUATE is the request code matched in onHandlerResult and onError.
		BizLayer.getInstance().getEvaluateModule().getDriverEvaluate(phoneNum, Constant.IBaseVListenerWhat.WEBAPI_DRIVER_EVALUATE, this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        Log.i("LGC", "Main onActivityResult requestCode=" + requestCode + ",resultCode=" + resultCode);

		if (requestCode == REQUEST_CODE_SETTING && resultCode == RESULT_CODE_LOGOUT) {
			if (!BizLayer.getInstance().getUserModule().isLogin()) {
				finish();
			}
		} else if (requestCode == CODE_REFRESH_STATE && resultCode == RESULT_OK) {
			if (mCarState == 3 && welcome.isVisible()) {
				welcome.scrollUp();
			}
		}
	}

	/**
	 * 监听按下back键的动作
	 * 判断上次按键的事件与本次的时间如果小于2秒(2000毫秒)则退出
	 */
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

			// An open drawer takes the back press first. Otherwise, example: clickTime 0 and a
			// press at 10000 ms gives a gap over 2000, so a tip is shown and clickTime becomes
			// 10000. A press at 11500 gives a gap of 1500, so clickTime is reset and the press
			// falls through to the default back handling.
			if(keyCode == KeyEvent.KEYCODE_BACK ){
				if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
					mDrawerLayout.closeDrawer(Gravity.START);
					return true;
				}
				else {
					long nowTime = System.currentTimeMillis();
					if ((nowTime - clickTime) > 2000) {
						showTips("再按一次返回键退出程序");
						clickTime = nowTime;
						return true;
					} else {
						clickTime = 0;
					}
				}
			}
            return super.onKeyDown(keyCode, event);

	}

	/**
	 * Clears the half-load dialog's inputs, if it was ever created.
	 */
	private void resetInputDlg() {
		if (mDialog != null) {
			mDialog.reset();
		}
	}

	@Override
	public void notifyActivity(final int state, String orderId, final int orderStatu) {
		// Any order notification refreshes the message badge before the base class handles it.
		notifyMessageView();
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				switch (state) {
					default:
						break;
				}

			}
		}, 1000);
		super.notifyActivity(state, orderId, orderStatu);

	}

	@Override
	protected void onStart() {
		super.onStart();
		if (!BizLayer.getInstance().getUserModule().isLogin()) {
			redirect(LoginActivity.class);
			showTips("您还未登录，请先登录");
			finish();
			mOrderNumText.setVisibility(View.GONE);
		} else {
			sendGetDriverEvaluateRequest(SharedPreferenceUtil.getString("userId"));
			reload();
			notifyMessageView();
			setupOrderNumMark();
			BizLayer.getInstance().getCarTypeModule().getCarListAllRequest(this,null);
		}
	}

	/**
	 * The badge shows when there is a new notice or any unread message. The side view gets 1 as a
	 * flag, not the real count.
	 */
	private void notifyMessageView() {
		if (!hasNewNotice && BizLayer.getInstance().getMessageModule().getMessageDaoManager().getUnReadCount() <= 0) {
			msgNotify1.setVisibility(View.GONE);
			mSlideView.setNotifyCount(0);
		} else {
			msgNotify1.setVisibility(View.VISIBLE);
			mSlideView.setNotifyCount(1);
		}
	}

	@Override
	public void onEvent(KDEvent event) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				notifyMessageView();
			}
		});
		super.onEvent(event);
		switch (event.getState()) {
			case 2: {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
					}
				});
				break;
			}
			// After 1 s this sends the broadcast and builds a dialog that sends the user to login
			// in a cleared task, unless the activity is closing.
			case 8:
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						KHYBroadcastSender broadcastMsg = new KHYBroadcastSender(MainActivity.this, "canv");

						broadcastMsg.sendMsg();
						if (!isFinishing()) {
							SimpleAlertDialog alertDialog = new SimpleAlertDialog(MainActivity.this,
									false);
							alertDialog.setTitle("提醒");
							alertDialog.setMessage("您的账号在另一终端登录，您被迫下线");
							alertDialog.setConfirmButton("重新登录", new View.OnClickListener() {
								@Override
								@TargetApi(Build.VERSION_CODES.HONEYCOMB)
								public void onClick(View v) {
									Intent intent = new Intent(MainActivity.this, LoginActivity.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
									startActivity(intent);
									finish();
								}
							});
						}
					}
				}, 1000);
				break;
			// Refreshes the order count. For transport types other than 1, it also recomputes the
			// car state and refreshes the appointed list.
			case 4096:
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						setupOrderNumMark();
						if (BizLayer.getInstance().getUserModule().getDriverTransportType()!=1)
						{setupCarState();
						appointOrderListFrag.refreshList();}
					}
				});
				break;
			// The new appointed order dialog is shown only while this window has focus.
			case 32768:
				if (hasWindowFocus()) {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							showNewAppointOrderDialog();

						}
					});
				}
				break;
			case 65536:mHandler.post(new Runnable() {
				@Override
				public void run() {
					appointOrderListFrag.showBatchTip();
				}
			});
		}
	}

	/**
	 * Builds a new dialog only when none exists or the last one is not showing, so repeated events
	 * do not stack dialogs.
	 */
	private void showNewAppointOrderDialog() {
		if (null == newAppointOrderDialog || !newAppointOrderDialog.isShown()) {
			newAppointOrderDialog = new SimpleAlertDialog(this,
					false);
			newAppointOrderDialog.setTitle("我的任务中有新的直接指派订单，请立即查看");
			newAppointOrderDialog.setContentVisibility(View.GONE);
			newAppointOrderDialog.setConfirmButton("确定", new View.OnClickListener() {
				@Override
				@TargetApi(Build.VERSION_CODES.HONEYCOMB)
				public void onClick(View v) {
					Intent intent = new Intent(MainActivity.this, MyTaskActivity.class);
					startActivity(intent);
				}
			});
			newAppointOrderDialog.show();
		}
	}

    /**
     * The wallet request is skipped when there is no user id.
     */
    private void getTotalAmount(){
        if(BizLayer.getInstance().getUserModule().getUid()!=null)
        BizLayer.getInstance().getPayModule().getWalletData(REQUEST_GET_AMOUNT, this);
    }
    @Override
    public void scrollToEmpty() {

		KHYBroadcastSender broadcastMsg = new KHYBroadcastSender(this, "canv");
		broadcastMsg.sendMsg();
    	chooseCarState(0);
    	resetInputDlg();
    }

    @Override
    public void scrollToHalf() {

		KHYBroadcastSender broadcastMsg = new KHYBroadcastSender(this, "canv");
		broadcastMsg.sendMsg();

		chooseCarState(2);
    }

    @Override
    public void scrollToFull() {

		KHYBroadcastSender broadcastMsg = new KHYBroadcastSender(this, "canv");

		broadcastMsg.sendMsg();
    	chooseCarState(1);
    	resetInputDlg();
    }
    
	@Override
	public void onItemTextViewCLick(View view) {
		switch (view.getId()) {
		case R.id.account_layout:
			redirect(AccountActivity.class);
			break;
		case R.id.message_tv:
			hasNewNotice = false;
			notifyMessageView();
			int type = 0;
			if (!hasNewNotice && BizLayer.getInstance().getMessageModule().getMessageDaoManager().getUnReadCount() > 0)
				type = 1;
			startActivity(MessageCenterActivity.getMessageIntent(this,type));
			break;
		case R.id.setting_layout:
			redirect(SettingActivity.class);
			break;
		case R.id.more_tv:
			redirect(MoreActivity.class);
			break;
		case R.id.to_driver_detail_view:
			DriverEntity entity = BizLayer.getInstance().getUserModule().getCurrDriver();
			if (entity == null || entity.getCarNumber()==null||entity.getCarNumber().length()==0)
			{showTips("请完善您的信息");
			Intent intent = new Intent(this,DriverInfoActivity.class);
			startActivity(intent);}
			else
			redirect(DriverDetailActivity.class);
			break;
		case R.id.close_user_ib:
			mDrawerLayout.closeDrawer(Gravity.START);
			break;

		default:
			break;
		}
	}
    /**
     * Skipped while off duty. Otherwise the state computed by the server is sent through the
     * normal update path, and failures are ignored.
     */
    private void setupCarState() {
		if (mCarState != 3) {
			BizLayer.getInstance().getSettingModule().computeCarState(new CarStateResponse() {
				@Override
				public void onSuccess() {
					sendUpdateCarStateRequest(state, weight, volume);
				}

				@Override
				public void onFailed(String msg) {
				}
			});
		}
    }
    /**
     * Transport type 1 counts batches and type 0 counts location orders; both replies arrive as
     * REQUEST_ORDER_NUM.
     */
    public void setupOrderNumMark() {
        if (BizLayer.getInstance().getUserModule().getDriverTransportType() == 1) {
            BizLayer.getInstance().getOrderModule().getBatchesNum(REQUEST_ORDER_NUM, this);
        } else if (BizLayer.getInstance().getUserModule().getDriverTransportType() == 0) {
            BizLayer.getInstance().getOrderModule().getLocationOrderNum(REQUEST_ORDER_NUM, this);
        }
    }

	@Override
	protected void onPause() {
		super.onPause();

		OrderManager.getInstance().onActivityPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (!BizLayer.getInstance().getUserModule().isLogin()) {
			redirect(LoginActivity.class);
			showTips("您还未登录，请先登录");
			finish();
		} else {
			OrderManager.getInstance().onActivityResume();
			if (dsv != null) {
				dsv.setVisibility(View.VISIBLE);
				outWork.setVisibility(View.VISIBLE);
			}

				PushManager.getInstance().initialize(this.getApplicationContext(), DemoPushService.class);
				PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), DemoIntentService.class);

		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mHandler.removeMessages(HANDLER_WHEEL_NOTICE);

		KHYBroadcastSender broadcastMsg = new KHYBroadcastSender(this, "canv");
		broadcastMsg.sendMsg();


	}

    /**
     * Writes a key/value row whose row id is key.hashCode(). It inserts when no row exists and
     * updates the value otherwise, so each key maps to one row.
     */
    private void insertOrUpdateEntity(String key,String value){
        DictEntity dictEntity = DBLayer.getInstance().getDaoSession().getDictEntityDao().loadByRowId(key.hashCode());
        if (dictEntity == null) {
            dictEntity = new DictEntity();
            dictEntity.setKey(key);
            dictEntity.setValue(value);
            dictEntity.setHashCode((long)key.hashCode());
            DBLayer.getInstance().getDaoSession().getDictEntityDao().insert(dictEntity);
        } else {
            dictEntity.setValue(value);
            DBLayer.getInstance().getDaoSession().getDictEntityDao().update(dictEntity);
        }
    }

	@Override
	public void onHandlerResult(int what, Object val) {
		super.onHandlerResult(what, val);
		switch (what) {
            case Constant.IBaseVListenerWhat.WEBAPI_DRIVER_EVALUATE:
                if ( val!=null ) {
                    DriverEvaluateEntity entity = (DriverEvaluateEntity)val;
                    mSlideView.setRating(entity.getScore());
                }
                else {
                    mSlideView.setRating(5);
                }
                break;
			case REQUEST_WELCOME_DATA:
				if (val instanceof DriverWelcomeDataDTO) {
					DriverWelcomeDataDTO dto = (DriverWelcomeDataDTO) val;
					setAppWelcomeData(dto);
				}
				break;
			case REQUEST_GET_AMOUNT:
				if(val !=null){
					WalletDataDTO wallet = (WalletDataDTO) val;
					mSlideView.setAmount(true, wallet.getTotalAmount());
				}else{
					mSlideView.setAmount(false, -1);
                }
				break;
			case REQUEST_ORDER_NUM:
				int num = (Integer)val;
				if (num>0) {
					mOrderNumText.setText(String.valueOf(num));
					mOrderNumText.setVisibility(View.VISIBLE);
				}
				else {
					mOrderNumText.setVisibility(View.GONE);
				}
				break;
            default:
                break;
		}
	}

	/**
	 * The points change is current minus latest; for example, 120 and 100 show a gain of 20 next
	 * to 120.
	 */
	private void setAppWelcomeData(DriverWelcomeDataDTO data) {
        welcome.setKuaiPoint(data.getCurrentPointsValue() - data.getLastestPointsValue(), data.getCurrentPointsValue());
        welcome.setRankAndIncome(data.getIncomeTopList());
        welcome.setOrderNum(data.getTodayCompleteOrder());
        welcome.setTodayIncome(data.getTodayIncomeAmount());
	}

	@Override
	public void onError(int what, String message, AsynEventException e) {
		super.onError(what, message, e);
		switch (what) {
		case Constant.IBaseVListenerWhat.WEBAPI_DRIVER_EVALUATE:
			mSlideView.setRating(5);
			break;
		case REQUEST_GET_AMOUNT:
            mSlideView.setAmount(false, -1);
			break;
		}
	}
	/**
	 * On failure this logs out and restarts login in a cleared task only when the screen is not
	 * closing, the message contains none of the three listed phrases, and the user is no longer
	 * logged in.
	 */
	private void checkTokenState() {
		BizLayer.getInstance().getUserModule().checkTokenState(new SimpleUserAccountResponse() {
			@Override
			public void onSuccess() {
				super.onSuccess();
			}

			@Override
			public void onFailed(String msg) {
				if (!isFinishing() && !msg.contains("服务器") && !msg.contains("抱歉") && !msg.contains("网络连接") && !BizLayer.getInstance().getUserModule().isLogin()) {
					AccountUtil.userLogout();
					Intent intent = new Intent(MainActivity.this, LoginActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent);
					finish();
				}
			}
		});
	}
	/**
	 * Two fixed pages: platform orders at index 0 and appointed orders at index 1. The constructor
	 * creates both fragments and stores them in the activity's fields.
	 */
	class CustomOrderPagerAdapter extends FragmentPagerAdapter {
		String[] titleStr = {"平台单", "指派单"};
		public CustomOrderPagerAdapter(FragmentManager fm) {
			super(fm);
			orderListFrag = new MainActivityOrderListFragment();
			appointOrderListFrag = new MainActivityAppointOrderListFragment();
		}

		@Override
		public Fragment getItem(int i) {
			// Returns the fields rather than new instances, so the activity and the pager share
			// the same fragments.
			return (i == 0) ? orderListFrag : appointOrderListFrag;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int i) {
			// After a restore the fragment manager returns the existing pages instead of calling
			// getItem, so the shown fragments are kept here.
			Object item = super.instantiateItem(container, i);
			if (i == 0) {
				orderListFrag = (MainActivityOrderListFragment) item;
			} else {
				appointOrderListFrag = (MainActivityAppointOrderListFragment) item;
			}
			return item;
		}

		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titleStr[position];
		}

	}



}
