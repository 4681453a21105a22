/*
 * Runs one of three notice-service calls and hands the result to a NoticeResponse callback. The
 * method type is fixed at construction; the caller sets the matching parameters and the callback
 * first. When onGetServiceSuccess receives a NoticeService, it dispatches on methodType. Each call
 * accepts only a non-null response with status 200 and a body of the expected type, and sends a
 * notice list or a count to the callback. Every other outcome goes to onFailed.
 */
package com.alsalio.normandie.biz.message.hessian.request;

import com.alsalio.normandie.biz.message.hessian.response.NoticeResponse;
import com.alsalio.normandie.network.hessian.BaseHessianRequest;
import com.alsalio.service.base.RpcResponse;
import com.alsalio.service.user.api.entities.Notice;
import com.alsalio.service.user.api.v1.NoticeService;

import java.util.List;

import org.json.JSONException;

public class NoticeRequest extends BaseHessianRequest {
	//同步公告参数
	private int cCreated;
	private int cDirect;
	private int cSize;

	// 公告请求回调
	private NoticeResponse mResponse;
	private int methodType;

	/**
	 * Codes matched by the switch in onGetServiceSuccess.
	 */
	public static class METHOD {
		public static final int SYNC_NOTICES = 0;
		public static final int GET_TOP_NOTICES = 1;
		public static final int GET_NOTICE_COUNT = 2;
	}

	public NoticeRequest(Class clz, String funcName, int methodType) {
		super(clz, funcName);
		this.methodType = methodType;
	}


	public void setResponse(NoticeResponse response) {
		this.mResponse = response;
	}

	public void setSyncNoticesParams(int created, int direct, int size) {
		this.cCreated = created;
		this.cDirect = direct;
		this.cSize = size;

	}

	public void setNoticeCountParams(int created) {
		this.cCreated = created;

	}


	@Override
	public void onFailed(String errorMsg) {
		// If setResponse was never called, failures are dropped without notice.
		if (mResponse != null) {
			mResponse.onFailed(errorMsg);
		}
	}

	@Override
	public void onGetServiceSuccess(Object object) throws JSONException {
		if (object instanceof NoticeService) {
			NoticeService mService = (NoticeService) object;
			// A methodType outside these three cases makes no call and sends no callback at all.
			switch (methodType) {
			case METHOD.SYNC_NOTICES:
				syncNotices(mService);
				break;
			case METHOD.GET_TOP_NOTICES:
				getTopNotice(mService);
				break;
			case METHOD.GET_NOTICE_COUNT:
				getNoticeCount(mService);
				break;
			}
		} else {
			// A service object of any other type reports a fixed error message instead of
			// dispatching.
			onFailed("Service\u8c03\u7528\u9519\u8bef");
		}

	}

	private void syncNotices(NoticeService mService) {
		RpcResponse rpcResponse = mService.syncNotices(cCreated, cDirect, cSize);
		// Anything but a non-null response with status exactly 200 goes to the RpcResponse
		// overload of onFailed, a null response included.
		if (rpcResponse != null && rpcResponse.getStatus() == 200) {
			// Only the body's type is checked; its elements are cast to Notice unchecked.
			if (rpcResponse.getBody() instanceof List) {
				mResponse.onSuccess((List<Notice>) rpcResponse.getBody());
			} else {
				onFailed("\u670d\u52a1\u7aef\u6570\u636e\u9519\u8bef");
			}
		} else {
			onFailed(rpcResponse);
		}
	}

	private void getTopNotice(NoticeService mService) {
		RpcResponse rpcResponse = mService.getTopNotices();
		if (rpcResponse != null && rpcResponse.getStatus() == 200) {
			if (rpcResponse.getBody() instanceof List) {
				mResponse.onSuccess((List<Notice>) rpcResponse.getBody());
			} else {
				onFailed("\u670d\u52a1\u7aef\u6570\u636e\u9519\u8bef");
			}
		} else {
			onFailed(rpcResponse);
		}
	}

	private void getNoticeCount(NoticeService mService) {
		RpcResponse rpcResponse = mService.getUserNoticeCount(cCreated);
		if (rpcResponse != null && rpcResponse.getStatus() == 200) {
			if (rpcResponse.getBody() instanceof Long) {
				// Narrowed with intValue, so a count of 2147483648 arrives as -2147483648.
				mResponse.onSuccess(((Long) rpcResponse.getBody()).intValue());
			} else {
				onFailed("\u670d\u52a1\u7aef\u6570\u636e\u9519\u8bef");
			}
		} else {
			onFailed(rpcResponse);
		}
	}



}
