package com.alsalio.driver.activity;

import com.alsalio.driver.activity.setting.DriverVerifyActivity;

/**
 * Identity certification opened from the merged-order grab screen: the driver certification
 * screen outside the registration flow.
 */
public class IdentityCertified extends DriverVerifyActivity {
}
