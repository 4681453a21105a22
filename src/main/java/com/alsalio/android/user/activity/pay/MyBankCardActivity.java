/*
 * Manages the bank card bound to the logged-in user through three panels: an add panel, a fill-in
 * form and a bound-card panel, swapped by showProcess. On start it either goes straight to a
 * password check (when launched with extra from=cash) or checks login and asks the pay module for
 * the bound-card detail, whose result in onHandlerResult picks the add or bound panel, or closes
 * the screen when binding is not permitted. Adding runs password check, then form, then bank
 * choice in BankSelectActivity, then checkInfo and goNext to submit, then SMS validation, and
 * finally upDateBindBank. Deleting runs the action-bar button, then a bottom dialog, then a
 * password check, then removeBindedBankCard, and a true result returns to the add panel. The
 * fields bankCardEntity, bindBankCardDTO and mBankEntity carry state between these separate
 * callbacks.
 */
package com.alsalio.android.user.activity.pay;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsalio.android.user.R;
import com.alsalio.android.user.activity.setting.ChangePasswordActivity;
import com.alsalio.android.user.activity.user.LoginActivity;
import com.alsalio.android.user.util.LogManager;
import com.alsalio.android.user.util.SharedPreferenceUtil;
import com.alsalio.android.user.widget.ActionBarButton;
import com.alsalio.normandie.activity.base.BaseActivity;
import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.ui.dialog.SimpleAlertDialog;
import com.alsalio.odin.bridge.trade.dto.entity.BankCardEntity;
import com.alsalio.odin.bridge.trade.dto.entity.BankEntity;
import com.alsalio.odin.bridge.trade.dto.request.BindBankCardRequestDTO;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umbra.common.bridge.pool.AsynEventException;
import com.umbra.common.util.ValidateUtil;
import com.alsalio.normandie.utils.Constant;

public class MyBankCardActivity extends BaseActivity{

    /**
     * Request codes used below. Async: BIND_CARD_BINDSTATE loads the bound-card detail,
     * BIND_CARD_SEND_DELETE removes the card, BIND_CARD_GET_SMSCODE submits the bind. Activity
     * results: REQUEST_CODE_SELECT_BANK picks a bank, REQUEST_CODE_PWD_CHECK checks the password
     * before adding, REQUEST_CODE_SMS_CHECK validates the SMS, REQUEST_CODE_PWD_CHECK_DELETE checks
     * the password before deleting. Result code SUCCESS means success and FAILED means a wrong
     * password.
     */
    private static final String TAG = MyBankCardActivity.class.getSimpleName();

    /**
     * Panels of the screen; showProcess hides one and shows another, and the delete button follows
     * the visibility of rootView_changeCard.
     */
    private View rootView_addCard;
    private View rootView_changeCard;
    private View rootView_fillCard;

    /**
     * Bound-card detail from the BIND_CARD_BINDSTATE result; delete uses its card number first,
     * and a successful delete sets it back to null.
     */
    private BankCardEntity bankCardEntity;
    private Button next_btn;
    /**
     * Created on the first goNext and reused by later submits; it is also passed to the SMS
     * screen, fills the bound panel in upDateBindBank, and supplies the fallback card number for
     * delete.
     */
    private BindBankCardRequestDTO bindBankCardDTO;
    /**
     * Bank chosen in BankSelectActivity; checkInfo requires it and upDateBindBank reads its logo.
     */
    private BankEntity mBankEntity;
    private SimpleAlertDialog mAlertDialog;//提示消息弹窗
    /**
     * Values of BankCardEntity.getStatus() tested in the BIND_CARD_BINDSTATE result; any other
     * status changes nothing on screen.
     */
    private final static int PERMISSION_HAVE = 0;//有绑定银行卡权限
    private final static int PERMISSION_HAVE_NO = 1;//没有绑定银行卡权限

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setupView must run before initData, because initData registers listeners on the panel
        // views that setupView looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_bank_card);
        setTitle("我的银行卡");
        setupView();
        initData();
    }



    /**
     * Looks up the three panels and wires the add panel: with no stored password it builds a
     * prompt leading to ChangePasswordActivity, otherwise it starts the password check.
     */
    private void setupView() {
        rootView_addCard = findViewById(R.id.rootView_addCard);
        rootView_changeCard = findViewById(R.id.rootView_changeCard);
        rootView_fillCard = findViewById(R.id.rootView_fillCard);
        rootView_addCard.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //检查密码是否已经设置过
                if (SharedPreferenceUtil.getInt("has_password") != 1) {
                    //提示框提示去设置密码
                    mAlertDialog = new SimpleAlertDialog(MyBankCardActivity.this, true);
                    mAlertDialog.setTitleVisibility(View.GONE);
                    mAlertDialog.setMessage("您当前未设置过密码\n设置密码?");
                    mAlertDialog.setConfirmButton("确定", new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mAlertDialog.dismissOrShow();
                            Intent intent = new Intent(MyBankCardActivity.this, ChangePasswordActivity.class);
                            startActivity(intent);
                        }
                    });
                }else{
                    //进入密码验证界面
                    Intent intent = new Intent(MyBankCardActivity.this, PwdCheckActivity.class);
                    // A SUCCESS result from this check opens the fill-in panel in onActivityResult.
                    startActivityForResult(intent, Constant.ACTIVITYREQUEST.REQUEST_CODE_PWD_CHECK);
                }
            }
        });
    }

    /**
     * Wires the submit, change-card and bank-name listeners, then starts the first step: an extra
     * from=cash skips the bound-card lookup and opens the password check at once, otherwise
     * checkBindPermission queries the server.
     */
    private void initData() {
        next_btn = (Button) findViewById(R.id.next_btn);
        next_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkInfo()) {
                    showTips("请填写正确的信息");
                } else {
                    goNext();
                }
            }
        });
        // 更改银行卡
        ((Button) rootView_changeCard.findViewById(R.id.changeCard)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the panels change here and no request is sent; the delete button hides
                // because rootView_changeCard becomes GONE.
                showProcess(rootView_changeCard, rootView_fillCard);
            }
        });
        // 选择银行
        ((TextView) rootView_fillCard.findViewById(R.id.bind_bank_name)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getSupportBank();
            }
        });

        if (getIntent() != null && "cash".equals(getIntent().getStringExtra("from"))) {
            Intent intent = new Intent(MyBankCardActivity.this, PwdCheckActivity.class);
            startActivityForResult(intent, Constant.ACTIVITYREQUEST.REQUEST_CODE_PWD_CHECK);
        } else {
            checkBindPermission();
        }
    }

    /**
     * Shows or hides the action-bar button and on each call sets its icon and a listener that
     * opens delete().
     */
    private void showDelete(int visibility) {
        ActionBarButton actionBarButton = getRightButton();
        actionBarButton.setVisibility(visibility);
        actionBarButton.setImageResource(R.drawable.more_menu);
        actionBarButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                delete();
            }
        });
    }

    /**
     * 获取支持的银行
     */
    private void getSupportBank() {
        Intent requestBank = new Intent(this, BankSelectActivity.class);
        startActivityForResult(requestBank, Constant.ACTIVITYREQUEST.REQUEST_CODE_SELECT_BANK);
    }

    /**
     * 判断银行卡的绑定权限
     */
    private void checkBindPermission() {
        // 判断是否已经登录了
        String uid = BizLayer.getInstance().getUserModule().getUid();
        // A null or empty uid sends the user to login in a new task that clears this one, and the
        // card lookup is not started.
        if (uid == null || "".equals(uid)) {
            showMsgOnUIThread("您尚未登录,请登录");
            Intent intent = new Intent(this, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }else {
            showProgressDialog("鉴定绑定权限");
            // The answer arrives in onHandlerResult under BIND_CARD_BINDSTATE, or in onError.
            BizLayer.getInstance().getPayModule().getBindedBankCardDetail(Constant.IBaseVListenerWhat.BIND_CARD_BINDSTATE, this);
        }
    }

    private boolean checkInfo() {
        // Fields are checked in order: ID card, card number, phone, then the chosen bank. The first
        // failure turns that field red and returns, so later fields keep their old colour. The
        // name is never checked.
        if (!ValidateUtil.validateIDCard(((EditText) rootView_fillCard.findViewById(R.id.bind_personal_card)).getText().toString())) {
            ((EditText) rootView_fillCard.findViewById(R.id.bind_personal_card)).setTextColor(Color.rgb(255, 0, 0));
            return false;
        } else {
            ((EditText) rootView_fillCard.findViewById(R.id.bind_personal_card)).setTextColor(Color.rgb(3, 3, 3));
        }
        if (!ValidateUtil.checkBankCard(((EditText) rootView_fillCard.findViewById(R.id.bind_card_num)).getText().toString())) {
            ((EditText) rootView_fillCard.findViewById(R.id.bind_card_num)).setTextColor(Color.rgb(255, 0, 0));
            return false;
        } else {
            ((EditText) rootView_fillCard.findViewById(R.id.bind_card_num)).setTextColor(Color.rgb(3, 3, 3));
        }
        if (!ValidateUtil.validateMobile(((EditText) rootView_fillCard.findViewById(R.id.bind_phone_num)).getText().toString())) {
            ((EditText) rootView_fillCard.findViewById(R.id.bind_phone_num)).setTextColor(Color.rgb(255, 0, 0));
            return false;
        } else {
            ((EditText) rootView_fillCard.findViewById(R.id.bind_phone_num)).setTextColor(Color.rgb(3, 3, 3));
        }
        // The bound-card panel shows the chosen bank's logo once the SMS check passes.
        if (mBankEntity == null) {
            ((TextView) rootView_fillCard.findViewById(R.id.bind_bank_name)).setTextColor(Color.rgb(255, 0, 0));
            // The bank label turns dark again only when a bank is picked in onActivityResult.
            return false;
        }
        return true;
    }

    /**
     * Copies the five form fields into bindBankCardDTO and sends the bind request; the ID number
     * is upper-cased, so a lower-case x check digit is sent as X.
     */
    private void goNext() {
        showProgressDialog("正在提交数据,请稍后...");
        // Re-enabled only by onError or by the BIND_CARD_GET_SMSCODE result, whatever its value.
        next_btn.setEnabled(false);//防止重复点击
        if (bindBankCardDTO == null) {
            bindBankCardDTO = new BindBankCardRequestDTO();
        }
        bindBankCardDTO.setBankAccount(((EditText) rootView_fillCard.findViewById(R.id.bind_user_name)).getText().toString());
        bindBankCardDTO.setIdentityLicence(((EditText) rootView_fillCard.findViewById(R.id.bind_personal_card)).getText().toString().toUpperCase());
        bindBankCardDTO.setBankCardNumber(((EditText) rootView_fillCard.findViewById(R.id.bind_card_num)).getText().toString());
        // The bank name comes from the label text, which onActivityResult set from mBankEntity,
        // not from the entity itself.
        bindBankCardDTO.setBankName(((TextView) rootView_fillCard.findViewById(R.id.bind_bank_name)).getText().toString());
        bindBankCardDTO.setBankPhone(((EditText) rootView_fillCard.findViewById(R.id.bind_phone_num)).getText().toString());
        // The result returns in onHandlerResult as BIND_CARD_GET_SMSCODE.
        BizLayer.getInstance().getPayModule().doBindBankCard(bindBankCardDTO, Constant.IBaseVListenerWhat.BIND_CARD_GET_SMSCODE, this);
    }

    /**
     * Builds a dialog from dialog_delete, anchored to the bottom of the screen and stretched to
     * the display width; its delete button leads to a password check and cancel only dismisses it.
     */
    private void delete() {
        //initilize and apply all the view
        final View delete = LayoutInflater.from(this).inflate(R.layout.dialog_delete, null);
        //getting the dialog
        final Dialog dialog = new Dialog(this);
        //turn on requestfeature
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.mystyle);
        dialog.setContentView(delete);
        //让对话框宽度铺满屏幕
        WindowManager wm = this.getWindowManager();
        Display d= wm.getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        //设置对话框的宽度
        p.width=d.getWidth();
        dialog.getWindow().setAttributes(p);//把该属性设置给窗体
        dialog.show();

        (delete.findViewById(R.id.delete)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(MyBankCardActivity.this, PwdCheckActivity.class);
                // Deleting needs a fresh password check; the outcome arrives as request
                // REQUEST_CODE_PWD_CHECK_DELETE.
                startActivityForResult(intent, Constant.ACTIVITYREQUEST.REQUEST_CODE_PWD_CHECK_DELETE);
            }
        });
        (delete.findViewById(R.id.cancel)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Empties the form fields only; mBankEntity and bindBankCardDTO keep their values.
     */
    private void clearFilledBankInfo() {
        ((EditText) rootView_fillCard.findViewById(R.id.bind_user_name)).setText("");
        ((EditText) rootView_fillCard.findViewById(R.id.bind_personal_card)).setText("");
        ((EditText) rootView_fillCard.findViewById(R.id.bind_card_num)).setText("");
        ((TextView) rootView_fillCard.findViewById(R.id.bind_bank_name)).setText("");
        ((EditText) rootView_fillCard.findViewById(R.id.bind_phone_num)).setText("");
    }

    /**
     * Hides outView and shows inView, either of which may be null, then makes the delete button
     * visible exactly when rootView_changeCard is visible afterwards. Example:
     * showProcess(rootView_changeCard, rootView_addCard) after a delete hides the button.
     */
    private void showProcess(View outView, View inView) {
        if (outView != null)
            outView.setVisibility(View.GONE);
        if (inView != null)
            inView.setVisibility(View.VISIBLE);
        if (rootView_changeCard.getVisibility() == View.VISIBLE) {
            showDelete(View.VISIBLE);
        } else {
            showDelete(View.GONE);
        }
    }

    @Override
    public void onError(int requestcode, String message, AsynEventException e) {
        // Any failed request, including the lookup or delete, re-enables the submit button and
        // shows the message.
        super.onError(requestcode, message, e);
        next_btn.setEnabled(true);
        showTips(message);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatches on request code; each case reads data only when its result code is SUCCESS.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case Constant.ACTIVITYREQUEST.REQUEST_CODE_SELECT_BANK:
                if (Constant.ACTIVITYRESULT.SUCCESS == resultCode) {
                    // The selected bank arrives as the serializable extra named selectData.
                    mBankEntity = (BankEntity) data.getSerializableExtra("selectData");
                    ((TextView) rootView_fillCard.findViewById(R.id.bind_bank_name)).setTextColor(Color.rgb(3, 3, 3));
                    ((TextView) rootView_fillCard.findViewById(R.id.bind_bank_name)).setText(mBankEntity.getBankName());
                }
                break;
            case Constant.ACTIVITYREQUEST.REQUEST_CODE_PWD_CHECK:
                if (Constant.ACTIVITYRESULT.SUCCESS == resultCode) {
                    showProcess(rootView_addCard, rootView_fillCard);
                }else if(Constant.ACTIVITYRESULT.FAILED == resultCode){
                    //密码校验失败重试,弹窗
                    mAlertDialog=new SimpleAlertDialog(this,true);
                    mAlertDialog.setTitle("登录密码错误，请重试");
                    mAlertDialog.setContentVisibility(View.GONE);
                    mAlertDialog.setCancelButtonVisibility(View.GONE);
                    mAlertDialog.setConfirmButton("确定", new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mAlertDialog.dismissOrShow();
                            showProcess(null, rootView_addCard);
                        }
                    });
                    
                }
                else {
                    // Any other result code shows the add panel and leaves the form hidden.
                    showProcess(null, rootView_addCard);
                }
                break;
            case Constant.ACTIVITYREQUEST.REQUEST_CODE_SMS_CHECK:
                if (Constant.ACTIVITYRESULT.SUCCESS == resultCode) {
                    upDateBindBank();
                }
                break;
            case Constant.ACTIVITYREQUEST.REQUEST_CODE_PWD_CHECK_DELETE:
                switch (resultCode){
                    case Constant.ACTIVITYRESULT.SUCCESS:
                        // The card number from the server lookup is preferred; if it is empty, the
                        // number last submitted in goNext is used, which covers a card bound
                        // during this session.
                        if (bankCardEntity != null && bankCardEntity.getBankCardNumber().length() > 0)
                            BizLayer.getInstance().getPayModule().removeBindedBankCard(bankCardEntity.getBankCardNumber(), Constant.IBaseVListenerWhat.BIND_CARD_SEND_DELETE, MyBankCardActivity.this);
                        else if (bindBankCardDTO != null) {
                            BizLayer.getInstance().getPayModule().removeBindedBankCard(bindBankCardDTO.getBankCardNumber(), Constant.IBaseVListenerWhat.BIND_CARD_SEND_DELETE, MyBankCardActivity.this);
                        } else {
                            showTips("服务端数据异常");
                            // Nothing is sent to the server in this case.
                            return;
                        }
                        break;
                    case Constant.ACTIVITYRESULT.FAILED:
                        //密码校验失败重试,弹窗
                        mAlertDialog=new SimpleAlertDialog(this,true);
                        mAlertDialog.setTitle("登录密码错误，请重试");
                        mAlertDialog.setContentVisibility(View.GONE);
                        mAlertDialog.setCancelButtonVisibility(View.GONE);
                        mAlertDialog.setConfirmButton("确定", new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mAlertDialog.dismissOrShow();
                            }
                        });
                        break;
                }
                break;
            default:
                break;
        }
    }

    private void upDateBindBank() {
        clearFilledBankInfo();
        // Needs mBankEntity from request REQUEST_CODE_SELECT_BANK and bindBankCardDTO from goNext.
        // The inputs are cleared before switching to the bound-card panel.
        fillCardInfo(bindBankCardDTO.getBankName(), bindBankCardDTO.getBankCardNumber(), mBankEntity.getBankLogo());
        showProcess(rootView_fillCard, rootView_changeCard);
    }


    /**
     * Shows the loading dialog before the base class handles the event.
     */
    @Override
    public void onLoading(int requestcode) {
        showProgressDialog("正在加载数据...");
        super.onLoading(requestcode);
    }

    /**
     * Routes async results by request code: BIND_CARD_BINDSTATE picks the first panel,
     * BIND_CARD_SEND_DELETE returns to the add panel on true, and BIND_CARD_GET_SMSCODE opens SMS
     * validation on true.
     */
    @Override
    public void onHandlerResult(int requestcode, Object result) {
        super.onHandlerResult(requestcode, result);
        switch (requestcode) {
            case Constant.IBaseVListenerWhat.BIND_CARD_BINDSTATE:
                if (result == null) {
                    showTips("绑定失败，数据错误");
                    return;
                }
                bankCardEntity = (BankCardEntity) result;

                switch (bankCardEntity.getStatus()) {
                    case PERMISSION_HAVE:
                        // A bound card is recognised by a non-empty bank account; a permitted user
                        // without one sees the add panel.
                        if (bankCardEntity.getBankAccount() != null && !"".equals(bankCardEntity.getBankAccount())) {
                            // 已经绑定了银行卡;
                            showProcess(null, rootView_changeCard);
                            fillCardInfo(bankCardEntity.getBankName(), bankCardEntity.getBankCardNumber(), bankCardEntity.getBankLogo());
                        } else {
                            showProcess(null, rootView_addCard);
                        }
                        break;
                    case PERMISSION_HAVE_NO:
                        //没有绑定银行卡权限
                        showTips("您当前没有绑定银行卡权限");
                        // The screen closes without showing any panel.
                        finish();
                        break;
                    default:
                        break;
                }
                break;
            case Constant.IBaseVListenerWhat.BIND_CARD_SEND_DELETE:
                try {
                    // A null or non-Boolean result throws on the cast or unboxing and is reported
                    // as a failed delete.
                    boolean reuslt = (Boolean) result;
                    if (reuslt) {
                        showCustomTips("删除成功", true);
                        // With the entity cleared, a later delete falls back to the number in
                        // bindBankCardDTO.
                        bankCardEntity = null;
                        showProcess(rootView_changeCard, rootView_addCard);
                    } else {
                        showTips("删除失败，请确认");
                    }
                } catch (Exception e) {
                    showTips("删除失败，请确认");
                }
                break;
            case Constant.IBaseVListenerWhat.BIND_CARD_GET_SMSCODE:
                LogManager.getInstance().println(TAG, "触发短信验证码成功");
                // Null and false both count as a rejected submit; every branch re-enables the
                // button so the user can retry.
                if(result!=null) {
                    if((Boolean)result) {
                        next_btn.setEnabled(true);
                        /**
                         * 短信验证
                         */
                        Intent intent = new Intent(MyBankCardActivity.this, SmsValidateActivity.class);
                        // A SUCCESS result from the SMS screen (request REQUEST_CODE_SMS_CHECK)
                        // fills the bound-card panel from this same DTO.
                        intent.putExtra("data"  , bindBankCardDTO);
                        startActivityForResult(intent, Constant.ACTIVITYREQUEST.REQUEST_CODE_SMS_CHECK);
                    }
                    else {
                        next_btn.setEnabled(true);
                        showTips("提交信息错误，请确认");
                    }
                }
                else {
                    next_btn.setEnabled(true);
                    showTips("提交信息错误，请确认");
                }
                break;
            default:
                break;
        }
    }


    /**
     * Shows the bank name, the last four characters of the card number and the logo loaded from
     * picurl by ImageLoader; cardnum needs at least four characters. Example: 1234567812345678 is
     * shown as 5678.
     */
    private void fillCardInfo(String bankname, String cardnum, String picurl) {
        ((TextView) rootView_changeCard.findViewById(R.id.bank_name)).setText(bankname);
        ((TextView) rootView_changeCard.findViewById(R.id.card_num)).setText(cardnum.substring(cardnum.length() - 4, cardnum.length()));
        ImageLoader.getInstance().displayImage(picurl, ((ImageView) rootView_changeCard.findViewById(R.id.bank_icon)));
    }

}
