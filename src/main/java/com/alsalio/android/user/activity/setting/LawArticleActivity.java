/*
 * Lists legal documents; each entry opens the web view screen, passing a page title and a url as
 * intent extras.
 */
package com.alsalio.android.user.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alsalio.android.user.R;
import com.alsalio.android.user.activity.WebViewActivity;
import com.alsalio.normandie.activity.base.BaseActivity;

//法律条款
public class LawArticleActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("法律条款");
        setContentView(R.layout.activity_law_article);
        // Opens the user agreement, passing its title and the agreement string resource as the
        // "title" and "url" extras.
        findViewById(R.id.user_agreement_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LawArticleActivity.this, WebViewActivity.class)
                        .putExtra("title", "用户协议")
                        .putExtra("url", getString(R.string.agreement)));
            }
        });
        // Opens the credit contract entry the same way, with its own title and the same agreement
        // string resource as url.
        findViewById(R.id.kuaihua_agreement_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LawArticleActivity.this, WebViewActivity.class)
                        .putExtra("title", "快花授信合同")
                        .putExtra("url", getString(R.string.agreement)));
            }
        });
    }
}
