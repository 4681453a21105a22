package com.alsalio.driver.widget;

import android.widget.BaseAdapter;

/**
 * Adapter of an InsertionListView: knows which position was just inserted while the rows slide,
 * -1 when none is.
 */
public abstract class InsertionAdapter extends BaseAdapter {

    protected int insertedPosition = -1;

    public void setInsertedPosition(int insertedPosition) {
        this.insertedPosition = insertedPosition;
    }

    public int getInsertedPosition() {
        return insertedPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }
}
