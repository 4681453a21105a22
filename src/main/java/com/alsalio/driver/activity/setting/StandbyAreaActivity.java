/*
 * Hosts an AddressListFragment in the layout's frame under the title 待命区域, with a 清空 button in the
 * title bar that closes the screen.
 */
package com.alsalio.driver.activity.setting;

import android.os.Bundle;
import android.view.View;

import com.alsalio.driver.R;
import com.alsalio.driver.fragment.AddressListFragment;
import com.alsalio.normandie.activity.base.BaseActivity;
import com.alsalio.normandie.utils.Constant;

public class StandbyAreaActivity extends BaseActivity {
    public static final String TAG="StandbyAreaActivity";
    /**
     * Created together with the activity and attached to R.id.framelayout through startFragment at
     * the end of onCreate.
     */
    final AddressListFragment mListFragment=new AddressListFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getRightButton().setText("清空");

        getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "清空" returns result code SUCCESS instead of RESULT_OK, so the caller can tell a
                // clear request apart from other outcomes.
                setResult(Constant.ACTIVITYRESULT.SUCCESS);
                finish();
            }
        });
        // The right button is hidden by default, so it is shown explicitly once its label and
        // listener are set.
        getRightButton().setVisibility(View.VISIBLE);
        setContentView(R.layout.layout_standby_area);
        setTitle("待命区域");
        startFragment(R.id.framelayout,mListFragment);
    }
}
