// Stands in for the umbra framework class com.umbra.widget.pickerview.helper.NOptionPopHelper
// (the maker's framework is not served by any registry); written from the app's callers.
package com.umbra.widget.pickerview.helper;

/**
 * Told which options were picked when the option window is confirmed.
 */
public abstract class NOptionPopHelper {

    public abstract void onOptionsSelect(int options1, int options2, int options3);
}
