package com.alsalio.driver.activity.order.ordersearch;

/**
 * A search suggestion row was picked; pos is the row, which is also the search key type.
 */
public interface SearchInterface {

    void onSearchClick(int pos);
}
