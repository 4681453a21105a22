/*
 * A login screen that hosts a code-login fragment and a password-login fragment in one container.
 * For freight clients, the first fragment comes from the stored lastLoginType, and a right-hand
 * button toggles between the two. For other clients, the first fragment comes from the "passlogin"
 * intent extra, and back navigation moves from the code fragment to the password fragment. An SMS
 * content observer is registered in onCreate and unregistered in onDestroy; while the code
 * fragment is current, it reads the newest recent message and fills in the code. Each resume logs
 * out any logged-in user, and all async callbacks are handed to the password fragment.
 */
package com.alsalio.android.user.activity.user;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsalio.android.user.R;
import com.alsalio.android.user.activity.WebViewActivity;
import com.alsalio.android.user.fragment.CodeLoginFragment;
import com.alsalio.android.user.fragment.PassLoginFragment;
import com.alsalio.android.user.util.AccountUtil;
import com.alsalio.android.user.util.LogManager;
import com.alsalio.android.user.util.SharedPreferenceUtil;
import com.alsalio.normandie.activity.base.BaseActivityNoTitle;
import com.alsalio.normandie.biz.BizLayer;
import com.umbra.common.bridge.pool.AsynEventException;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 * @description 登陆-页面内容
 * 
 */
public class LoginActivity extends BaseActivityNoTitle {

	// 请求码 - 注册
	public static final int REQUEST_CODE_REGISTER = 2000;
	// 结果码 - 登录返回
	public static final int RESULT_CODE_BACK = 1001;
	// 结果码 - 登录成功
	public static final int RESULT_CODE_SUCCESS = 1000;
	// 登录请求
	public static final int REQUEST_LOGIN = 9527;

	/**
	 * Both fragments are created once in onCreate and swapped in the same container. Later title
	 * and back logic test currFragment to tell which is showing.
	 */
	private CodeLoginFragment mCodeFragment;
	private PassLoginFragment mPassFragment;
	// 标题
	private TextView mTitle;
	// 标题下的东西 - 区域
	private View titleLayout;
	// 顶部右边按钮
	private Button rightBtn;

	/**
	 * Only non-freight clients read the "passlogin" extra. Freight clients use the stored
	 * lastLoginType instead.
	 */
	public static void startPassLogin(Activity activity) {
		activity.startActivity(new Intent(activity, LoginActivity.class).putExtra("passlogin", 1));
	}

    /**
     * Uses REQUEST_LOGIN so the caller can match the result in its own onActivityResult.
     */
    public static void startLoginForResult(Activity activity) {
		activity.startActivityForResult(new Intent(activity, LoginActivity.class), REQUEST_LOGIN);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);

		smsObserver = new SmsObserver(smsHandler);
		getContentResolver().registerContentObserver(SMS_INBOX, true, smsObserver);
		// 初始化内容区域
		mCodeFragment = new CodeLoginFragment();
		mPassFragment = new PassLoginFragment();
		if (BizLayer.getInstance().getUserModule().isFreightClient()) { // 货主
			// A stored lastLoginType of 1 opens password login. Any other value, including a
			// missing one, opens code login.
			if (SharedPreferenceUtil.getInt("lastLoginType") == 1) {    // 上次是密码登录
				currFragment = mPassFragment;
			} else {
				currFragment = mCodeFragment;
			}
		} else {
			if (getIntent().getIntExtra("passlogin", 0) != 0) {
				currFragment = mPassFragment;
			} else {
				currFragment = mCodeFragment;
			}
		}

		// 4097: 打开页面的过渡动画
		getTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
				.add(R.id.login_fragment_container, currFragment)
				.commit();
		// Runs after currFragment is chosen, because initView ends with resetTopButtonAndTitle,
		// which tests it.
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The check runs on every resume, so returning to this screen with a live session always
		// logs it out.
		if (BizLayer.getInstance().getUserModule().isLogin()) {
			// 已登录则先注销
			AccountUtil.userLogout();
		}
	}

	/*
	 * 初始化view
	 */
	protected void initView() {
		titleLayout = findViewById(R.id.title_layout);
		mTitle = (TextView) findViewById(R.id.center_text);
		ImageView leftBtn = (ImageView) findViewById(R.id.left_button);
		rightBtn = (Button) findViewById(R.id.right_button);


		findViewById(R.id.user_agreement).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String url = getString(R.string.agreement);
				startActivity(new Intent(LoginActivity.this, WebViewActivity.class).putExtra("title", "用户协议").putExtra("url", url));
			}
		});

		setupUI(findViewById(R.id.root_layout));

		// 返回
		leftBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				goBack();
			}
		});
		// 设置右布置
		if (BizLayer.getInstance().getUserModule().isFreightClient()) {
			rightBtn.setVisibility(View.VISIBLE);
		} else {
			rightBtn.setVisibility(View.GONE);
		}
		rightBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (currFragment instanceof CodeLoginFragment) {
					showFragment(R.id.login_fragment_container, mPassFragment);
				} else {
					showFragment(R.id.login_fragment_container, mCodeFragment);
				}
				resetTopButtonAndTitle();
			}
		});
		resetTopButtonAndTitle();
	}

	/*
	 * 重置按钮和标题
	 */
	private void resetTopButtonAndTitle() {
		// For freight clients, the button and title name the mode that is not active and the
		// active one. For other clients, the title is fixed and the title area is hidden while
		// password login shows.
		boolean isCode = currFragment instanceof CodeLoginFragment;
		if (BizLayer.getInstance().getUserModule().isFreightClient()) {
			if (isCode) {
				rightBtn.setText("凭密码登录");
				mTitle.setText("一键登录");
			} else {
				rightBtn.setText("凭验证码登录");
				mTitle.setText("密码登录");
			}
		} else {
			mTitle.setText("验证码登录");
			if (isCode) {
				titleLayout.setVisibility(View.VISIBLE);
			} else {
				titleLayout.setVisibility(View.GONE);
			}
		}
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any back key is routed through goBack and reported as handled.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			goBack();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Freight clients simply close the screen. Other clients close only from the password
	 * fragment, sending EVENT_LOGIN_CANCEL with RESULT_CODE_BACK to a registered listener. From
	 * the code fragment, back returns to the password fragment instead.
	 */
	public void goBack() {
		if (BizLayer.getInstance().getUserModule().isFreightClient()) {
			finish();
		} else {
			if (currFragment instanceof PassLoginFragment) {
				finish();
				// 返回通知
				if (AccountUtil.getListener() != null) {
					AccountUtil.getListener().onAccountEvent(this, AccountUtil.EVENT_LOGIN_CANCEL, LoginActivity.RESULT_CODE_BACK);
				}
			} else {
				showFragment(R.id.login_fragment_container, mPassFragment);
				resetTopButtonAndTitle();
			}
		}
	}
	/*
	 * 当前为密码登录时切换到验证码登录
	 */
	public void toPassLogin() {
		// Acts only when the password fragment is current, switching to the code fragment.
		// Otherwise it does nothing.
		if (currFragment instanceof PassLoginFragment) {
			showFragment(R.id.login_fragment_container, mCodeFragment);
			resetTopButtonAndTitle();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful registration is handled: it passes RESULT_OK to this screen's caller
		// and closes. Other results are ignored.
		if (requestCode == REQUEST_CODE_REGISTER && resultCode == RESULT_CODE_SUCCESS) {
			setResult(Activity.RESULT_OK);
			finish();
		}
	}

	private Uri SMS_INBOX = Uri.parse("content://sms/");
	private SmsObserver smsObserver;
	/**
	 * A static handler shared by every instance; the observer's change callbacks are posted to it.
	 */
	public static Handler smsHandler = new Handler();

	public void getSmsFromPhone() {
		Cursor cur = null;
		boolean hasPermission = false;
		try {
			ContentResolver cr = getContentResolver();
			String[] projection = new String[]{"body"};
			// Limits the query to messages from the last 60000 ms. At a current time of 1,000,000
			// ms, only rows with date above 940,000 match.
			String where = " date >  " + (System.currentTimeMillis() - 1 * 60 * 1000);
			PackageManager pm = getPackageManager();
			// Without READ_SMS, no query is run and a tip asks the user for the permission.
			hasPermission = (pm.checkPermission("android.permission.READ_SMS", getPackageName()) == PackageManager.PERMISSION_GRANTED);
			if (hasPermission) {
				// Newest first, so the first row is the latest message.
				cur = cr.query(SMS_INBOX, projection, where, null, "date desc");
				if (null == cur) {
					return;
				}
				while (cur.moveToNext()) {
					String body = cur.getString(cur.getColumnIndex("body"));
					// The loop breaks after the first row whether or not it matches, so a newest
					// message without the marker means no code is set.
					if (body.contains("样例通")) {// 只处理最新一条带应用签名的短信
						// The group is reluctant and stops at the first full-width comma, e.g.
						// "验证码123456，5分钟内有效" gives "123456".
						String regex = "验证码(.*?)，";
						Pattern pattern = Pattern.compile(regex);
						Matcher matcher = pattern.matcher(body);
						if (matcher.find()) {
							String res = matcher.group(1);
							mCodeFragment.setSmsCode(res); // 设置验证码
						}
					}
					break;
				}
			} else {
				showTips("请允许样例通使用短信阅读权限");
			}
		} catch (Exception e) {
			// Query or parsing errors are logged, and the finally block still closes the cursor.
			e.printStackTrace();
			LogManager.getInstance().printError("读取短信", e.getMessage());
		} finally {
			if (cur != null) {
				cur.close();
			}
		}
	}

	class SmsObserver extends ContentObserver {
		public SmsObserver(Handler handler) {
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			// Changes are ignored while password login is showing, since only the code fragment
			// takes an SMS code.
			if (currFragment instanceof CodeLoginFragment) {
				// 读取验证码短信
				getSmsFromPhone();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the observer registered in onCreate.
		if (smsObserver != null) {
			getContentResolver().unregisterContentObserver(smsObserver);
		}
	}

	// 统一转交给密码登录界面
	@Override
	public void onLoading(int what) {
		// Loading, error, pre-message and result callbacks all go to the password fragment, even
		// while the code fragment is showing.
		if (mPassFragment != null) {
			mPassFragment.onLoading(what);
		}
	}

	@Override
	public void onError(int what, String message, AsynEventException e) {
		if (mPassFragment != null) {
			mPassFragment.onError(what, message, e);
		}
	}

	@Override
	public void beforeHandlerMessage(int what) {
		if (mPassFragment != null) {
			mPassFragment.beforeHandlerMessage(what);
		}
	}

	@Override
	public void onHandlerResult(int what, Object val) {
		if (mPassFragment != null) {
			mPassFragment.onHandlerResult(what, val);
		}
	}
}
