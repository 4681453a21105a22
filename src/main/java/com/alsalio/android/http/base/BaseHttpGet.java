/*
 * Base for GET requests: parses the URL string, sends it with method GET and sets a timeout of
 * 30000.
 */
package com.alsalio.android.http.base;

import android.net.Uri;

public abstract class BaseHttpGet extends BaseHttpRequest {
	
	public static final String METHOD = "GET";
	
	public BaseHttpGet(String url) {
		super(Uri.parse(url), METHOD);
		setTimeout(30000);
	}
	
	public static void main(String[] args) {
		System.out.println();
	}

}
