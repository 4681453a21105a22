/*
 * Shows a single notice passed in an Intent, with its title, its publish date as yyyy-MM-dd and
 * its content. The static startNoticeShow builds that Intent. If the "notice" extra is absent, a
 * tip is shown and the screen closes.
 */
package com.alsalio.android.user.activity.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.alsalio.android.user.R;
import com.alsalio.normandie.activity.base.BaseActivity;
import com.alsalio.normandie.database.NoticeEntity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class NoticeDetailActivity extends BaseActivity {

    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_detail);
        // The notice arrives as a Serializable extra under "notice"; isFirst defaults to false.
        NoticeEntity notice = (NoticeEntity) getIntent().getSerializableExtra("notice");
        if (notice != null) {
            boolean isFirst = getIntent().getBooleanExtra("isFirst", false);
            setTitle("公告");
            initData(notice, isFirst);
        } else {
            showTips("参数错误");
            // The tip "参数错误" (parameter error) is shown before finishing, so the screen never
            // displays without data.
            finish();
        }
    }


    public static void startNoticeShow(Context context, NoticeEntity notice, boolean isFirst) {
        context.startActivity(new Intent(context, NoticeDetailActivity.class).putExtra("notice", notice).putExtra("isFirst", isFirst));
    }

    private void initData(NoticeEntity notice, boolean isFirst) {
        TextView titleTv = (TextView) findViewById(R.id.notice_title_tv);
        // Only the notice flagged as first gets a red title.
        if (isFirst) {
            titleTv.setTextColor(this.getResources().getColor(R.color.red));
        } else {
            titleTv.setTextColor(this.getResources().getColor(R.color.black));
        }
        titleTv.setText(notice.getTitle());
        TextView timeTv = (TextView) findViewById(R.id.notice_time_tv);
        // created is in seconds and is scaled by 1000 as a long to build the Date.
        timeTv.setText("发布日期：" + format.format(new Date(notice.getCreated() * 1000l)));
        TextView contentTv = (TextView) findViewById(R.id.notice_content_tv);
        contentTv.setText(notice.getContent());
    }
}
