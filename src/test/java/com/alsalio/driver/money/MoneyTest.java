package com.alsalio.driver.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alsalio.android.user.activity.BalanceFreezeActivity;
import com.alsalio.android.user.activity.pay.BankSelectActivity;
import com.alsalio.android.user.activity.pay.CashActivity;
import com.alsalio.android.user.activity.pay.CashExtractActivity;
import com.alsalio.android.user.activity.pay.MyBankCardActivity;
import com.alsalio.android.user.activity.pay.PwdCheckActivity;
import com.alsalio.android.user.activity.pay.SmsValidateActivity;
import com.alsalio.android.user.util.AccountUtil;
import com.alsalio.android.user.util.SharedPreferenceUtil;
import com.alsalio.driver.AppTestCase;
import com.alsalio.driver.R;
import com.alsalio.driver.activity.CharterVanApplyActivity;
import com.alsalio.driver.activity.CharterVanResultApplyActivity;
import com.alsalio.driver.activity.MyBalanceActivity;
import com.alsalio.driver.activity.account.AccountActivity;
import com.alsalio.driver.activity.account.IncomeActivity;
import com.alsalio.driver.activity.account.KPointActivity;
import com.alsalio.driver.activity.account.PayrollActivity;
import com.alsalio.driver.activity.account.TradingDetailActivity;
import com.alsalio.driver.activity.account.TradingRecordActivity;
import com.alsalio.driver.manager.CharterVanManager;
import com.alsalio.driver.service.CountdownService;
import com.alsalio.odin.bridge.trade.dto.request.BindBankCardRequestDTO;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Balance and breakdown, monthly records, points, withdraw, bank card, withdraw records and
 * frozen amounts, payroll and income, the charter-van application. The seeded driver's ledger: +300, +200, -100 withdrawn, 80 frozen.
 */
public class MoneyTest extends AppTestCase {

    /** The list of a pull-to-refresh view once it holds count rows. */
    private ListView list(Activity activity, int id, final int count) throws Exception {
        final ListView list = ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() >= count);
        return list;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The row of the adapter's item index (the list's own header comes first). */
    static View row(ListView list, int index) {
        return list.getAdapter().getView(index + list.getHeaderViewsCount(), null, list);
    }

    /** Runs the password check screen with the password and hands its result to the caller. */
    private void checkPassword(Activity caller, String password) throws Exception {
        Intent started = shadowOf(caller).getNextStartedActivity();
        assertEquals(PwdCheckActivity.class.getName(), started.getComponent().getClassName());
        PwdCheckActivity check = Robolectric.buildActivity(PwdCheckActivity.class, started).setup().get();
        ((EditText) check.findViewById(R.id.pass_login_password)).setText(password);
        check.findViewById(R.id.submit).performClick();
        waitFor(check::isFinishing);
        shadowOf(caller).receiveResult(started, shadowOf(check).getResultCode(), shadowOf(check).getResultIntent());
    }

    private List<JSONObject> cards() {
        return backend.store.list("cards");
    }

    @Test
    public void balanceShowsLedger() throws Exception {
        login();
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        waitFor(() -> "480".equals(text(account, R.id.account_count_tv)));

        account.findViewById(R.id.account_count_top).performClick();
        Intent next = shadowOf(account).getNextStartedActivity();
        MyBalanceActivity balance = Robolectric.buildActivity(MyBalanceActivity.class, next).setup().get();
        assertEquals("400元", text(balance, R.id.account_amount_canget));
        assertEquals("80元", text(balance, R.id.account_amount_freeze));
    }

    @Test
    public void breakdownWithoutWalletCloses() {
        MyBalanceActivity balance = Robolectric.buildActivity(MyBalanceActivity.class).setup().get();
        assertTrue(ShadowToast.showedToast("账户数据异常，请确认！"));
        assertTrue(balance.isFinishing());
    }

    @Test
    public void monthRecordsAndTradeDetail() throws Exception {
        login();
        TradingRecordActivity records = Robolectric.buildActivity(TradingRecordActivity.class).setup().get();
        ListView list = list(records, R.id.trading_record_lv, 4);
        assertEquals(4, list.getAdapter().getCount() - list.getHeaderViewsCount());
        View newest = row(list, 0);
        assertEquals("代收货款", text(newest, R.id.trading_des_tv));
        assertEquals("-100", text(row(list, 1), R.id.trading_count_tv));

        list.performItemClick(newest, 1, 0);
        Intent next = shadowOf(records).getNextStartedActivity();
        assertEquals(TradingDetailActivity.class.getName(), next.getComponent().getClassName());
        TradingDetailActivity detail = Robolectric.buildActivity(TradingDetailActivity.class, next).setup().get();
        assertEquals("504", text(detail, R.id.trading_detail_no_tv));
        assertEquals("+80元", text(detail, R.id.trading_detail_amount_tv));
        assertEquals("SZ1001", text(detail, R.id.trading_detail_invoice_tv));
        waitFor(() -> "18000 元".equals(text(detail, R.id.trading_detail_freight_tv)));
    }

    @Test
    public void pointsHistory() throws Exception {
        login();
        KPointActivity points = Robolectric.buildActivity(KPointActivity.class).setup().get();
        ListView list = list(points, R.id.kuai_point_lv, 2);
        View order = row(list, 0);
        assertEquals("订单奖励", text(order, R.id.point_detail_tv));
        assertEquals("5", text(order, R.id.point_count_tv));
        assertEquals("累积活跃奖励", text(row(list, 1), R.id.point_detail_tv));

        order.performClick();
        assertEquals("KD20001", shadowOf(points).getNextStartedActivity().getStringExtra("orderId"));
    }

    @Test
    public void withdrawTakesFromBalanceAndIsListed() throws Exception {
        login();
        SharedPreferenceUtil.setValue("has_password", "1");
        CashActivity cash = Robolectric.buildActivity(CashActivity.class).setup().get();
        waitFor(() -> "400".equals(text(cash, R.id.cash_max)));
        assertEquals("中国建设银行(4567)", text(cash, R.id.name_bank));

        ((EditText) cash.findViewById(R.id.cash_need)).setText("150");
        cash.findViewById(R.id.submit).performClick();
        checkPassword(cash, PASSWORD);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(2, backend.store.list("trades").stream().filter(t -> "withdraw".equals(t.optString("kind"))).count());

        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        waitFor(() -> "330".equals(text(account, R.id.account_count_tv)));
        CashExtractActivity extract = Robolectric.buildActivity(CashExtractActivity.class).setup().get();
        ListView list = list(extract, R.id.cash, 2);
        assertEquals("150", text(row(list, 0), R.id.amount));
        assertEquals("处理中", text(row(list, 0), R.id.operation));
    }

    @Test
    public void wrongPasswordTakesNothing() throws Exception {
        login();
        SharedPreferenceUtil.setValue("has_password", "1");
        CashActivity cash = Robolectric.buildActivity(CashActivity.class).setup().get();
        waitFor(() -> "400".equals(text(cash, R.id.cash_max)));
        ((EditText) cash.findViewById(R.id.cash_need)).setText("150");
        cash.findViewById(R.id.submit).performClick();
        checkPassword(cash, "654321");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("登录密码错误，请重试", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals(4, backend.store.list("trades").size());
    }

    @Test
    public void amountOverBalanceRefused() throws Exception {
        login();
        SharedPreferenceUtil.setValue("has_password", "1");
        CashActivity cash = Robolectric.buildActivity(CashActivity.class).setup().get();
        waitFor(() -> "400".equals(text(cash, R.id.cash_max)));
        ((EditText) cash.findViewById(R.id.cash_need)).setText("401");
        cash.findViewById(R.id.submit).performClick();
        assertEquals("提现金额超限", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(cash).getNextStartedActivity());
    }

    @Test
    public void deleteThenBindCardWithSmsCode() throws Exception {
        login();
        SharedPreferenceUtil.setValue("has_password", "1");
        MyBankCardActivity bank = Robolectric.buildActivity(MyBankCardActivity.class).setup().get();
        View bound = bank.findViewById(R.id.rootView_changeCard);
        waitFor(() -> bound.getVisibility() == View.VISIBLE);
        assertEquals("4567", text(bound, R.id.card_num));

        // delete: the menu, its delete row, the password check
        bank.getRightButton().performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        checkPassword(bank, PASSWORD);
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(cards().isEmpty());

        // bind: password check, bank choice, the form, the SMS code
        bank.findViewById(R.id.rootView_addCard).performClick();
        checkPassword(bank, PASSWORD);
        View form = bank.findViewById(R.id.rootView_fillCard);
        assertEquals(View.VISIBLE, form.getVisibility());
        ((EditText) form.findViewById(R.id.bind_user_name)).setText("张师傅");
        ((EditText) form.findViewById(R.id.bind_personal_card)).setText("11010519800101001x");
        ((EditText) form.findViewById(R.id.bind_card_num)).setText("6222020200112233445");
        ((EditText) form.findViewById(R.id.bind_phone_num)).setText("13900000099");
        // no bank chosen yet: the form is not sent
        bank.findViewById(R.id.next_btn).performClick();
        assertEquals("请填写正确的信息", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(bank).peekNextStartedActivity());
        form.findViewById(R.id.bind_bank_name).performClick();
        Intent choose = shadowOf(bank).getNextStartedActivity();
        BankSelectActivity select = Robolectric.buildActivity(BankSelectActivity.class, choose).setup().get();
        ListView banks = list(select, R.id.list, 4);
        banks.performItemClick(row(banks, 0), 1, 0);
        shadowOf(bank).receiveResult(choose, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals("中国工商银行", text(form, R.id.bind_bank_name));
        bank.findViewById(R.id.next_btn).performClick();

        waitFor(() -> shadowOf(bank).peekNextStartedActivity() != null);
        Intent sms = shadowOf(bank).getNextStartedActivity();
        SmsValidateActivity validate = Robolectric.buildActivity(SmsValidateActivity.class, sms).setup().get();
        ((EditText) validate.findViewById(R.id.code_login_password)).setText(backend.store.code("13900000099"));
        validate.findViewById(R.id.submit).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.right_button).performClick();
        assertTrue(validate.isFinishing());
        shadowOf(bank).receiveResult(sms, shadowOf(validate).getResultCode(), null);

        assertEquals(View.VISIBLE, bound.getVisibility());
        assertEquals("3445", text(bound, R.id.card_num));
        JSONObject card = cards().get(0);
        assertTrue(card.optBoolean("verified"));
        assertEquals("11010519800101001X", card.optString("identityLicence"));

        // deleting again removes the card just bound, not the one deleted before
        ShadowToast.reset();
        bank.getRightButton().performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        checkPassword(bank, PASSWORD);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(cards().isEmpty());
    }

    @Test
    public void wrongSmsCodeDoesNotBind() throws Exception {
        login();
        JSONObject pending = new JSONObject().put("userid", PHONE).put("bankName", "中国银行")
                .put("bankCardNumber", "6222020200112233445").put("bankPhone", "13900000099").put("verified", false);
        cards().add(pending);
        backend.store.issueCode("13900000099");
        BindBankCardRequestDTO request = new BindBankCardRequestDTO();
        request.setBankName("中国银行");
        request.setBankCardNumber("6222020200112233445");
        request.setBankPhone("13900000099");
        SmsValidateActivity validate = Robolectric.buildActivity(SmsValidateActivity.class,
                new Intent().putExtra("data", request)).setup().get();
        assertEquals("请输入手机139****0099收到的短信验证码", text(validate, R.id.warning));

        ((EditText) validate.findViewById(R.id.code_login_password)).setText(" ");
        validate.findViewById(R.id.submit).performClick();
        assertEquals("请填写验证码", ShadowToast.getTextOfLatestToast());
        ((EditText) validate.findViewById(R.id.code_login_password)).setText("0000");
        validate.findViewById(R.id.submit).performClick();
        waitFor(() -> "绑定失败，请确认您填写的信息".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pending.optBoolean("verified"));
        assertEquals("6217000010001234567", cards().get(0).optString("bankCardNumber"));
    }

    @Test
    public void withdrawRecordsAndFrozenAmounts() throws Exception {
        login();
        CashExtractActivity extract = Robolectric.buildActivity(CashExtractActivity.class).setup().get();
        View withdrawal = row(list(extract, R.id.cash, 1), 0);
        assertEquals("中国建设银行", text(withdrawal, R.id.bank_name));
        assertEquals("100", text(withdrawal, R.id.amount));

        Intent intent = new Intent().putExtra("amount", 80);
        BalanceFreezeActivity freeze = Robolectric.buildActivity(BalanceFreezeActivity.class, intent).setup().get();
        assertEquals("80元", text(freeze, R.id.pay_total));
        View frozen = row(list(freeze, R.id.record, 1), 0);
        assertEquals("代收货款", text(frozen, R.id.destination));
        assertEquals("+80", text(frozen, R.id.needpay));
    }

    @Test
    public void payrollAndIncomeDetail() throws Exception {
        login();
        PayrollActivity payroll = Robolectric.buildActivity(PayrollActivity.class).setup().get();
        View week = row(list(payroll, R.id.payroll_lv, 1), 0);
        assertEquals("2单", text(week, R.id.count_tv));
        assertEquals("收入500元", text(week, R.id.income_tv));
        assertEquals("应发400元", text(week, R.id.real_tv));

        IncomeActivity income = Robolectric.buildActivity(IncomeActivity.class).setup().get();
        ListView incomes = list(income, R.id.trading_record_lv, 2);
        assertEquals(2, incomes.getAdapter().getCount() - incomes.getHeaderViewsCount());
        assertEquals("运费收入", text(row(incomes, 0), R.id.title_tv));
        assertEquals("+200.0", text(row(incomes, 0), R.id.income_count_tv));
    }

    @Test
    public void charterVanApplication() throws Exception {
        login();
        final CharterVanManager manager = CharterVanManager.getInstance();
        manager.resume();
        manager.refreshData(true);
        waitFor(() -> manager.getJob() != null && manager.getRentalInfo() != null);
        List<String> countdowns = new ArrayList<String>();
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            countdowns.add(started.getAction());
        }
        assertTrue(countdowns.toString(), countdowns.contains(CountdownService.ACTION_JOB_ACTIVE));
        CharterVanApplyActivity apply = Robolectric.buildActivity(CharterVanApplyActivity.class).setup().get();
        Button submit = (Button) apply.findViewById(R.id.charter_van_submit);
        assertTrue(submit.getText().toString(), submit.getText().toString().startsWith("立即申请 ("));
        assertEquals("早班包车", text(apply.findViewById(R.id.charter_van_apply_info1), R.id.charter_van_apply_title));

        submit.performClick();
        button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        waitFor(() -> shadowOf(apply).peekNextStartedActivity() != null);
        Intent next = shadowOf(apply).getNextStartedActivity();
        CharterVanResultApplyActivity result = Robolectric.buildActivity(CharterVanResultApplyActivity.class, next).setup().get();
        assertEquals("申请成功", text(result, R.id.charter_van_result_state));
        assertEquals(PHONE, backend.store.find("carRentals", "jobId", "CJ1").getJSONArray("applicants").getString(0));
    }

    /** The button of a dialog with this text. */
    static View button(View view, String text) {
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = button(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
