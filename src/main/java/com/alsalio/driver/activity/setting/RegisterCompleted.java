/*
 * Shows the completion screen after either registration or verification, chosen by the
 * "isRegister" extra (false when absent), which also sets the title. Back and the left title
 * button both do nothing here, so the complete button is the way out: it finishes this screen and,
 * only after registration, starts FirstPassActivity.
 */
package com.alsalio.driver.activity.setting;

import android.os.Bundle;
import android.view.View;

import com.alsalio.android.user.activity.setting.FirstPassActivity;
import com.alsalio.driver.R;
import com.alsalio.normandie.activity.base.BaseActivity;

public class RegisterCompleted extends BaseActivity {

    boolean isFromRegister;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_register_completed);

        setupView();
    }

    private void setupView() {

        getLeftButton().setVisibility(View.GONE);

        isFromRegister = getIntent().getBooleanExtra("isRegister", false);

        if (isFromRegister) {
            setTitle("注册完成");
        } else {
            setTitle("认证完成");
        }

        View completeButton = findViewById(R.id.complete_button);
        completeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // finish() only schedules closing, so this activity is still a valid context for
                // starting FirstPassActivity next.
                finish();
                if (isFromRegister)
                    FirstPassActivity.startFristPass(RegisterCompleted.this);
            }
        });
    }

    @Override
    public void onBackPressed() {

    }
}
