/*
 * Base of all HTTP requests here. It holds the shared AsyncHttpClient and the completion and
 * exception listeners, and request() runs the call. On success it inspects the JSON "state" before
 * handing the object to the completed listener. Parameter subclasses turn their fields into a
 * signature, a query string or path segments; the POST subclasses turn them into a body.
 */
package com.alsalio.android.http.base;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.AsyncHttpRequest;
import com.koushikdutta.async.http.AsyncHttpResponse;
import com.koushikdutta.async.http.libcore.RawHeaders;
import com.alsalio.android.http.util.MD5;

import java.lang.reflect.Field;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseHttpRequest extends AsyncHttpRequest {

	/**
	 * Application context; it stays null until setContext is called, and without it the state
	 * check in request() is skipped.
	 */
	private Context mContext;
	/**
	 * Every request uses the library's default client instance, so all of them share one client.
	 */
	protected final AsyncHttpClient httpClient;
	protected OnCompletedListener onCompletedListener;
	protected OnExceptionListener onExceptionListener;

	public BaseHttpRequest(Uri uri, String method) {
		super(URI.create(uri.toString()), method);
		httpClient = AsyncHttpClient.getDefaultInstance();
	}

	public BaseHttpRequest(Uri uri, String method, RawHeaders rawHeaders) {
		super(URI.create(uri.toString()), method, rawHeaders);
		httpClient = AsyncHttpClient.getDefaultInstance();
	}

	public void setOnCompletedListener(
			OnCompletedListener onCompletedListener) {
		this.onCompletedListener = onCompletedListener;
	}

	public void setOnExceptionListener(
			OnExceptionListener onExceptionListener) {
		this.onExceptionListener = onExceptionListener;
	}

	public OnExceptionListener getOnExceptionListener() {
		return onExceptionListener;
	}

	public void setToken(String token) {
		setHeader("token", token);
	}
	
	/**
	 * Keeps the application context rather than the one passed in.
	 */
	public void setContext(Context context) {
		mContext = context.getApplicationContext();
	}

	/**
	 * Sets header cid to "1", then runs the request with a JSON callback. On failure it prints the
	 * trace and calls the exception listener if one is set. On success, when a context is set, a
	 * "state" of 1001 sends a broadcast with errorCode 1001. A missing or non-integer state is
	 * only printed. The completed listener is then called either way.
	 */
	public void request() {
		setHeader("cid", "1");
		request(new AsyncHttpClient.JSONObjectCallback() {
			@Override
			public void onCompleted(Exception e,
					AsyncHttpResponse asyncHttpResponse, JSONObject jsonObject) {
				if (e != null) {
					e.printStackTrace();
					if (onExceptionListener != null) {
						onExceptionListener.onException(e);
					}
				} else {
					if (mContext != null) {
						try {
							int state = jsonObject.getInt("state");
							//状态1001时发送广播给用户服务
							if (state == 1001) {
								Intent intent = new Intent();
								intent.setAction("com.alsalio.android.USER_SERVICE");
								intent.putExtra("errorCode", 1001);
								mContext.sendBroadcast(intent);
							}
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
					}
					if (onCompletedListener != null) {
						onCompletedListener.onCompleted(jsonObject);
					}
				}
			}
		});
	}

	protected void request(AsyncHttpClient.JSONObjectCallback cb) {
		httpClient.executeJSONObject(this, cb);
	}

	/**
	 * Opens a websocket using the protocol name "my-protocol" as given.
	 */
	protected void request(AsyncHttpClient.WebSocketConnectCallback cb) {
		httpClient.websocket(this, "my-protocol", cb);
	}

	/**
	 * Public, so callers such as FileDownload can have the response written to the named file.
	 */
	public void request(String filename, AsyncHttpClient.FileCallback cb) {
		httpClient.executeFile(this, filename, cb);
	}

	public interface OnCompletedListener {

		void onCompleted(JSONObject jsonObject);

	}

	public interface OnExceptionListener {

		void onException(Exception e);

	}

	/**
	 * Turns the fields of a subclass into request data by reflection.
	 */
	public static abstract class Parameter {

		/**
		 * Private, yet build(path) includes it through getDeclaredFields when the subclass extends
		 * Parameter directly, so the signature reaches the query string.
		 */
		private String sig = "";

		/**
		 * Lowercases the public field names, sorts them and concatenates name+value. The MD5 of
		 * that text, with key appended, is hashed again with MD5 into sig. With Age=3 and userId=5
		 * the text is "age3userid5". With no public fields, sig stays unchanged.
		 */
		public void signature(String key) {
			Field[] fields = getClass().getFields();
			if (fields.length >= 1) {
				List<String> list = new ArrayList<String>();
				Map<String, String> originalNames = new HashMap<String, String>();
				for (Field field : fields) {
					String name = field.getName();
					name = name.toLowerCase(); // 全部参数为小写
					originalNames.put(name, field.getName());
					list.add(name);
				}
				Collections.sort(list);
				StringBuilder buffer = new StringBuilder();
				for (String field : list) {
					try {
						String value = String.valueOf(getClass().getField(
								originalNames.get(field)).get(this));
						buffer.append(field).append(value);
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (NoSuchFieldException e) {
						e.printStackTrace();
					}
				}
				String sig = MD5.encode(buffer.toString());
				this.sig = MD5.encode(sig + key);
			}
		}

		public String build() throws IllegalAccessException {
			return build("");
		}

		/**
		 * Uses a Uri.Builder with no scheme or path, so the result is path followed by "?a=1&b=2".
		 * Values are encoded, null becomes "null", and the order follows the HashSet.
		 */
		public String build(String path) throws IllegalAccessException {
			Uri.Builder builder = new Uri.Builder();
			Set<Field> fields = getDeclaredFields();
			for (Field field : fields) {
				field.setAccessible(true);
				String name = field.getName();
				String value = String.valueOf(field.get(this));
				builder.appendQueryParameter(name, value);
			}
			return path + builder.build().toString();
		}

		/**
		 * Appends "/name/value" for each field, without encoding, so path "/api" with id=7 gives
		 * "/api/id/7". With false, only public fields are used, so sig is left out.
		 */
		public String build(String path, boolean useDeclaredFields) throws IllegalAccessException {
			StringBuilder builder = new StringBuilder();
			Set<Field> fields;
			if (!useDeclaredFields) {
				fields = getFields();
			} else {
				fields = getDeclaredFields();
			}
			for (Field field : fields) {
				field.setAccessible(true);
				builder.append("/");
				builder.append(field.getName());
				builder.append("/");
				builder.append(field.get(this));
			}
			return path + builder.toString();
		}

		public Set<Field> getFields() {
			Class clz = getClass();
			Field[] fields = clz.getFields(); // 全部公有属性（含继承的）
			Set<Field> newFields = new HashSet<Field>();
			Collections.addAll(newFields, fields);
			return newFields;
		}

		/**
		 * Takes declared fields of the concrete class and of its direct superclass only, private
		 * and static fields included.
		 */
		public Set<Field> getDeclaredFields() {
			Field[] fields = getClass().getDeclaredFields(); // 本类声明的属性
			Field[] superFields = getClass().getSuperclass().getDeclaredFields(); // 父类声明的属性
			Set<Field> newFields = new HashSet<Field>();
			Collections.addAll(newFields, fields);
			Collections.addAll(newFields, superFields);
			return newFields;
		}

	}

}
