/*
 * Hosts the address-search fragment in the activity's frame container.
 */
package com.alsalio.driver.activity.order;

import android.os.Bundle;
import android.view.View;

import com.alsalio.android.user.fragment.BaseFragment;
import com.alsalio.driver.R;
import com.alsalio.driver.fragment.SearchAddressFragment;
import com.alsalio.normandie.activity.base.BaseActivity;

public class SearchAddressActivity extends BaseActivity {

    private BaseFragment searchFragment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_search);

        // The fragment is added only on a fresh start; after recreation the fragment manager
        // already holds it, so it is looked up by container id instead.
        if (savedInstanceState == null) {
            searchFragment = new SearchAddressFragment();

            getSupportFragmentManager().beginTransaction().add(R.id.address_framelayout, searchFragment).commit();
        } else {
            searchFragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.address_framelayout);
        }

        // The left button hides the keyboard, then closes the screen with a fade.
        getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInputFromWindow(v);
                SearchAddressActivity.this.finish();
                overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
            }
        });

    }
}
