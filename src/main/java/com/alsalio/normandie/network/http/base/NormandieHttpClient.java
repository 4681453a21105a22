/*
 * Singleton wrapper around one OkHttpClient that builds GET and POST requests and enqueues them
 * asynchronously. The public ansyncByGet and ansyncByPost methods build a request, then pass it to
 * execute, which hands the call to OkHttp's queue so results arrive on the given Callback. Each
 * request is tagged from a shared counter so cancelRequest can target it. A "token" header is
 * added only when the token field holds a non-empty value.
 */
package com.alsalio.normandie.network.http.base;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

@Deprecated
public class NormandieHttpClient {
	/**
	 * Created eagerly when the class loads, so every caller of getInstance shares this client and
	 * its timeouts.
	 */
	private static final NormandieHttpClient instance = new NormandieHttpClient();
	private OkHttpClient client;
	private String token;
	/**
	 * Holds the last tag handed out, shared by all requests across threads.
	 */
	private static final AtomicLong lastTag = new AtomicLong();
	
	/**
	 * Returns the current time in milliseconds, or one more than the last tag if that is larger,
	 * so tags strictly increase even within one millisecond. For example, with last tag 999 and
	 * two calls at time 1000, the first gets 1000 and the second gets max(1000, 1001) = 1001. If
	 * another thread changes lastTag between the read and compareAndSet, the loop retries with the
	 * new value.
	 */
	private static Long nextTag(){
		long now = System.currentTimeMillis();
		while(true){
			long last = lastTag.get();
			long next = Math.max(now, last + 1);
			if(lastTag.compareAndSet(last, next)){
				return next;
			}
		}
	}
	
	private NormandieHttpClient(){
		if(client==null){
			client = new OkHttpClient();
		}
		// Connecting may take 30 seconds, while reads and writes may each run 180 seconds, which
		// leaves room for slow uploads and downloads.
		client.setConnectTimeout(30, TimeUnit.SECONDS);
		client.setWriteTimeout(180, TimeUnit.SECONDS);
		client.setReadTimeout(180, TimeUnit.SECONDS);
	}
	
	public static NormandieHttpClient getInstance(){
		
		return instance;
	}
	
	public void cancelRequest(Request request){
		
		// The tag is unique to each request, so only this request is cancelled.
		client.cancel(request.tag());
	}
	
	/**
	 * @param urlstr
	 * @throws IOException 
	 * 异步getRequest
	 */
	public void ansyncByGet(String urlstr,Callback callback) throws IOException {
		Request request = getRequestByGet(urlstr);
		execute(request,callback);
	}
	/**
	 * @param requestBody
	 * 异步postRequest
	 * @throws IOException 
	 */
	public void ansyncByPost(String urlstr,
			RequestBody requestBody,Callback callback) throws IOException {
		execute(getRequestByPost(urlstr,requestBody),callback);
	}
	/**
	 * 异步execute
	 * @param request
	 * @param callback
	 * @throws IOException 
	 */
	private void execute(Request request,Callback callback) throws IOException{
		// A null request is reported through the callback's onFailure instead of being thrown, so
		// callers handle it on the same path as network errors.
		if(request==null){
			callback.onFailure(request,new IOException("requst is null"));
		}else{
			client.newCall(request).enqueue(callback);
		}
	}
	
	/**
	 * @param url
	 * @return
	 */
	public Request getRequestByGet(String url) {
		checkUrl(url);
		Request request = null;
		// The header is sent only for a non-null, non-empty token; otherwise the request goes out
		// without it.
		if(token!=null&&!"".equals(token)){
			request = new Request.Builder().url(url).header("token", token).tag(nextTag()).build();
		}else{
			request = new Request.Builder().url(url).tag(nextTag()).build();	
		}
		return request;
	}
	/**
	 * @param url
	 * @param body
	 * @return
	 */
	private Request getRequestByPost(String url, RequestBody body) {
		checkUrl(url);
		Request request = null;
		if(token!=null&&!"".equals(token)){
			request =  new Request.Builder().url(url)
					.header("token", token).tag(nextTag()).post(body)
					.build();
		}else{
			request = new Request.Builder().url(url).post(body).tag(nextTag())
					.build();	
		}
		return request;
	}

	private void checkUrl(String url) {
		if(url!=null&&!"".equals(url)&&url.startsWith("http")){
		}
	}
}
