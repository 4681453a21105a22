// Stands in for the umbra framework class com.umbra.adapter.helper.ItemHolder
// (the maker's framework is not served by any registry); written from the app's callers.
package com.umbra.adapter.helper;

import android.view.View;
import android.widget.TextView;

/**
 * Fills the views inside one included item layout.
 */
public class ItemHolder {

    private final View mItemView;

    public ItemHolder(View itemView) {
        mItemView = itemView;
    }

    public void setText(int id, CharSequence text) {
        ((TextView) mItemView.findViewById(id)).setText(text);
    }
}
