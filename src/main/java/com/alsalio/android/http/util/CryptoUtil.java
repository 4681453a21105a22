/*
 * Static string helpers: MD5 digests, optionally keyed by hashing the first digest with a secret
 * appended, and no-wrap Base64 encode and decode, where the keyed form encodes, appends the
 * secret, then encodes the result again.
 */
package com.alsalio.android.http.util;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.Base64;

public class CryptoUtil {

	public static String encodeMD5(String source, String secretKey){
		String value = MD5.encode(source) + secretKey;
		String result = MD5.encode(value);
		return result;
	}
	
	public static String encodeMD5(String source){
		return MD5.encode(source);
	}
	
	@TargetApi(Build.VERSION_CODES.FROYO)
	public static String encodeBase64(String source, String secretKey){		
		// getBytes and new String use the platform default charset, so encoding and decoding must
		// run under the same charset for non-ASCII text to survive the round trip.
		byte[] buffer = Base64.encode(source.getBytes(), Base64.NO_WRAP);
		String base64 = new String(buffer) + secretKey;
		
		buffer = Base64.encode(base64.getBytes(), Base64.NO_WRAP);
		String result = new String(buffer);
		return result;
	}
	
	@TargetApi(Build.VERSION_CODES.FROYO)
	public static String encodeBase64(String source){
		byte[] buffer = Base64.encode(source.getBytes(), Base64.NO_WRAP);
        String result = new String(buffer);
		return result;
	}
	
	
	@TargetApi(Build.VERSION_CODES.FROYO)
	public static String decodeBase64(String source, String secretKey){
		byte[] buffer = Base64.decode(source.getBytes(), Base64.NO_WRAP);
		String base64 = new String(buffer);
        // Only the secret's length is used: that many trailing characters are dropped before the
        // second decode, undoing encodeBase64(source, secretKey).
        base64 = base64.substring(0, base64.length() - secretKey.length());
        
		buffer = Base64.decode(base64.getBytes(), Base64.NO_WRAP);
		String result = new String(buffer);
		return result;
	}
	
	@TargetApi(Build.VERSION_CODES.FROYO)
	public static String decodeBase64(String source){
		byte[] buffer = Base64.decode(source.getBytes(), Base64.NO_WRAP);
		String result = new String(buffer);
		return result;
	}
	
	
}
