/*
 * Shows a driver's charter-van application screen built from the rental info and current job held
 * by the CharterVanManager singleton. onCreate reads both. With no info, or info in state 0, it
 * shows the no-order tip and rule and builds the "cannot apply" dialog. Otherwise refreshApplyView
 * inflates up to two template cards into info1 and info2 and sets the submit button from the job's
 * state and wait time. onResume asks the manager to refresh, and KDEvent callbacks on the main
 * thread then redraw the button: state 512 rereads the manager, state 1024 shows a loading text.
 * One dialog field is shared, and onPause dismisses it.
 */
package com.alsalio.driver.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsalio.android.user.evnet.KDEvent;
import com.alsalio.driver.R;
import com.alsalio.driver.manager.CharterVanManager;
import com.alsalio.normandie.activity.base.BaseActivity;
import com.alsalio.normandie.ui.dialog.TipDialog;
import com.alsalio.service.user.api.v1.carrental.dto.CarRentalInfoDTO;
import com.alsalio.service.user.api.v1.carrental.dto.CarRentalJobDTO;
import com.alsalio.service.user.api.v1.carrental.dto.CarRentalTemplateDTO;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 包车申请页面
 */
public class CharterVanApplyActivity extends BaseActivity {
    /**
     * Package-private, like selectedJob and dialog, so the listener classes built with this
     * activity can reach it.
     */
    Button submitButton;


    private TextView ruleText;
    private View no_order_tip;
    private View part_line;
    private LinearLayout info1;
    private LinearLayout info2;
    /**
     * Prefix for the countdown text in onEventMainThread. It is replaced by the selected
     * template's title only when that template lands in info1.
     */
    private String charterTip = "距离下一次包车";

    /**
     * Only one dialog is tracked: showUnavailableDialog keeps one that is still showing, while
     * showNoticeDialog dismisses and replaces it.
     */
    TipDialog dialog;
    private CarRentalInfoDTO info;
    CarRentalJobDTO selectedJob;

    private View tip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charter_van);
        initViews();
        selectedJob = CharterVanManager.getInstance().getJob();
        info = CharterVanManager.getInstance().getRentalInfo();
        // A missing rental info is treated like state 0: no cards are built and the unavailable
        // dialog is prepared instead.
        if (info == null || info.getState() == 0) {
            no_order_tip.setVisibility(View.VISIBLE);
            if (info != null && info.getRule() != null) {
                ruleText.setText(info.getRule());
            }
            showUnavailableDialog();
        } else {
            refreshApplyView();
        }

    }

    private void initViews() {
        setTitle("申请包车");
        ruleText = (TextView) findViewById(R.id.charter_van_bottom_rule1);
        submitButton = (Button) findViewById(R.id.charter_van_submit);
        tip = findViewById(R.id.charter_van_tip);
        tip.setVisibility(View.INVISIBLE);
        submitButton.setVisibility(View.GONE);
        info1 = (LinearLayout) findViewById(R.id.charter_van_apply_info1);
        info2 = (LinearLayout) findViewById(R.id.charter_van_apply_info2);
        no_order_tip = findViewById(R.id.charter_van_apply_no_order_tip);
        part_line = findViewById(R.id.charter_van_apply_divider);
    }

    private void refreshApplyView() {
        List<CarRentalTemplateDTO> list = info.getTemplateDTOs();
        if (list != null && list.size() > 0) {
            // The two shown cards start at index. A selected first template gives 0, a selected
            // last one gives size - 2 so it shows as the second card, and any other gives its own
            // position; e.g. size 5 with selection at 4 shows templates 3 and 4.
            int index = 0;
            int size = list.size();
            String selectedId = "";
            if (selectedJob != null) {
                selectedId = selectedJob.getTemplateId();
                if (selectedId != null) {
                    for (int i = 0; i < size; i++) {
                        if (list.get(i).getTemplateId().equals(selectedId)) {
                            if (i == 0) {
                                index = 0;
                            } else if (i == size - 1) {
                                index = i - 1;
                            } else {
                                index = i;
                            }
                            break;
                        }
                    }
                } else {
                    // An empty id matches no template, so no card is marked selected.
                    selectedId = "";
                }
            }
            // Clamps the window to the list, so a single template produces one card.
            int end = index + 2 <= list.size() ? index + 2 : list.size();
            for (int i = index; i < end; i++) {
                View child = LayoutInflater.from(this).inflate(R.layout.activity_charter_van_item, null);
                TextView title = (TextView) child.findViewById(R.id.charter_van_apply_title);
                TextView guarnatee = (TextView) child.findViewById(R.id.charter_van_apply_guarantee_pay);
                TextView time = (TextView) child.findViewById(R.id.charter_van_apply_time);

                CarRentalTemplateDTO t = list.get(i);

                title.setText(t.getTitle());
                guarnatee.setText("保底" + t.getGuaranteePay() + "元");
                time.setText("包车时间 " + t.getStartTime() + "-" + t.getEndTime());
                // The first card goes into info1 and the second into info2; this relies on both
                // containers being empty, which holds because this runs once from onCreate.
                if (info1.getChildCount() == 0) {
                    info1.addView(child);
                    if (t.getTemplateId().equals(selectedId)) {
                        info1.setSelected(true);
                        charterTip = t.getTitle();
                    }
                } else {
                    info2.addView(child);
                    if (t.getTemplateId().equals(selectedId)) {
                        info2.setSelected(true);
                    }
                }
            }

            submitButton.setVisibility(View.VISIBLE);
            part_line.setVisibility(View.VISIBLE);

        } else {
            no_order_tip.setVisibility(View.VISIBLE);
        }
        if (info.getRule() != null) {
            ruleText.setText(info.getRule());
        }

        // A missing job, state -1 or a null template id skips the switch and shows the "ended"
        // text without a click listener.
        if (selectedJob != null && selectedJob.getState() != -1 && selectedJob.getTemplateId() != null) {
            int state = selectedJob.getState();
            int waitTime = selectedJob.getWaitTime();
            switch (state) {
                case -1:
                    submitButton.setEnabled(false);
                    submitButton.setText("今日包车申请已结束");
                    tip.setVisibility(View.INVISIBLE);
                    break;
                case 0:
                    if (waitTime <= 0) {
                        submitButton.setText("正在获取包车信息");
                        submitButton.setEnabled(false);
                        // Leaving the switch here still attaches the click listener below.
                        break;
                    }
                    // waitTime is in seconds; e.g. 3725 gives second 5, hours 3720 / 3600 = 1 and
                    // min (3725 - 3600 - 5) / 60 = 2, shown as 01:02:05.
                    int second = waitTime % 60;
                    int hours = (waitTime - second) / 60 / 60;
                    int min = (waitTime - hours * 3600 - second) / 60;
                    StringBuilder builder = new StringBuilder();
                    builder.append("申请开放还有 ");
                    builder.append(String.format("%02d", hours)).append(":");
                    builder.append(String.format("%02d", min)).append(":");
                    builder.append(String.format("%02d", second));
                    submitButton.setText(builder.toString());
                    submitButton.setEnabled(false);
                    tip.setVisibility(View.INVISIBLE);
                    break;
                case 1:
                    submitButton.setEnabled(true);
                    submitButton.setText("立即申请 (" + waitTime + "s)");
                    tip.setVisibility(View.VISIBLE);
                    break;
                default:
                    submitButton.setEnabled(false);
                    tip.setVisibility(View.INVISIBLE);
                    break;
            }
            // The listener is attached in every case, including those that leave the button
            // disabled.
            submitButton.setOnClickListener(new SubmitClickListener(this));
        } else {
            submitButton.setEnabled(false);
            submitButton.setText("今日包车申请已结束");
            tip.setVisibility(View.INVISIBLE);
        }

    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Nothing here reads the refreshed data; the screen changes only when onEventMainThread
        // receives a KDEvent.
        CharterVanManager.getInstance().refreshRentalInfo();
        CharterVanManager.getInstance().refreshData(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        CharterVanManager.getInstance().resume();
        // The shared dialog is dismissed so it is not left open over a paused screen.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregistering here stops event delivery while the activity is not visible.
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread, so views can be changed directly. The local info
     * shadows the field, so the field keeps the value from onCreate.
     */
    public void onEventMainThread(KDEvent event) {
        switch (event.getState()) {
            case 512:
                CarRentalJobDTO dto = CharterVanManager.getInstance().getJob();
                CarRentalInfoDTO info = CharterVanManager.getInstance().getRentalInfo();
                // Missing data disables the button with empty text, and returns before any tip
                // change.
                if (info == null || info.getState() == 0 || dto == null) {
                    showUnavailableDialog();
                    submitButton.setEnabled(false);
                    submitButton.setText("");
                    return;
                }

                int state = dto.getState();
                int waitTime = dto.getWaitTime();
                switch (state) {
                    case -1:
                        submitButton.setEnabled(false);
                        submitButton.setText("今日包车申请已结束");
                        tip.setVisibility(View.INVISIBLE);
                        break;
                    case 0:
                        // The early return leaves the tip visibility as it was, unlike the "break"
                        // in refreshApplyView.
                        if (waitTime <= 0) {
                            submitButton.setText("正在获取包车信息");
                            submitButton.setEnabled(false);
                            return;
                        }
                        int second = waitTime % 60;
                        int hours = (waitTime - second) / 60 / 60;
                        int min = (waitTime - hours * 3600 - second) / 60;
                        StringBuilder builder = new StringBuilder();
                        // Unlike refreshApplyView, the countdown here is prefixed with charterTip.
                        builder.append(charterTip).append("申请开放还有 ");
                        builder.append(String.format("%02d", hours)).append(":");
                        builder.append(String.format("%02d", min)).append(":");
                        builder.append(String.format("%02d", second));
                        submitButton.setText(builder.toString());
                        submitButton.setEnabled(false);
                        tip.setVisibility(View.INVISIBLE);
                        break;
                    case 1:
                        // Open state with no remaining time is shown as still loading, not as an
                        // enabled button.
                        if (waitTime <= 0) {
                            submitButton.setText("正在获取包车信息");
                            submitButton.setEnabled(false);
                            return;
                        }
                        submitButton.setEnabled(true);
                        submitButton.setText("立即申请 (" + waitTime + "s)");
                        tip.setVisibility(View.VISIBLE);
                        break;
                    default:
                        submitButton.setEnabled(false);
                        tip.setVisibility(View.INVISIBLE);
                        break;
                }
                break;
            case 1024:
                submitButton.setText("正在获取申请数据");
                submitButton.setEnabled(false);
                tip.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
    }

    private void showUnavailableDialog() {
        // A new dialog is built only when none is showing, so repeated 512 events do not stack
        // dialogs.
        if (dialog == null || !dialog.isShowing()) {
            dialog = new TipDialog(this, false);
            dialog.setTitle("无法申请");
            // A null manager message becomes empty, so the text after the reason prefix is blank.
            String msg = CharterVanManager.getInstance().jobMessage;
            if (msg == null) {
                msg = "";
            }
            dialog.setMessage("抱歉，您暂时无法申请包车，原因：\n\n" + msg);
            dialog.setPositiveButton("确定", new UnavailableConfirmListener(this));
        }
    }

    /**
     * Any showing dialog is dismissed first, because the field is about to point to the new one.
     */
    final void showNoticeDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new TipDialog(this, true);
        dialog.setTitle("请注意");
        dialog.setMessage("在包车时间段内，如未接受推送订单，将不能获得保底工资！");
        dialog.setPositiveButton("确定", new NoticeConfirmListener(this));
    }

}
