package com.alsalio.driver.activity.account;

import android.view.View;
import android.widget.AdapterView;

/**
 * A month picked in the gallery is loaded once the gallery has rested for half a second, so
 * flinging past months does not load each of them.
 */
class MonthSelectListener implements AdapterView.OnItemSelectedListener {

    private final IncomeActivity activity;

    MonthSelectListener(IncomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        activity.selectedIndex = position;
        activity.handler.removeCallbacks(activity.refreshTask);
        activity.handler.postDelayed(activity.refreshTask, 500);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
