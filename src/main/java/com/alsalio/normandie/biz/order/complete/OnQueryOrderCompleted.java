/*
 * Handles an order-list reply. The records array under data is unpacked into OrderModel rows,
 * converted to OrderEntity objects, saved as a batch through OrderDao and then delivered to
 * onSuccess. A missing data object or records array yields onFail with a no-data message. A
 * non-zero state, or an exception during unpack, conversion or save, yields onFail with a
 * server-data-error message.
 */
package com.alsalio.normandie.biz.order.complete;

import com.alsalio.android.http.base.BaseHttpRequest;
import com.alsalio.android.user.util.LogManager;
import com.alsalio.normandie.biz.order.OrderDao;
import com.alsalio.normandie.database.OrderModel;
import com.alsalio.normandie.entity.order.OrderEntity;
import com.alsalio.normandie.utils.OrderHelper;
import com.umbra.common.util.JSONPack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 订单查询结果监听
 */
public abstract class OnQueryOrderCompleted implements BaseHttpRequest.OnCompletedListener {
	private static String TAG = OnQueryOrderCompleted.class.getSimpleName();

	@Override
	public void onCompleted(JSONObject jsonObject) {
		// A non-zero state is reported as onFail.
		int state = jsonObject.optInt("state");
		if (state == 0) {
			JSONObject data = jsonObject.optJSONObject("data");
			if (data != null) {
				JSONArray record = data.optJSONArray("records");
				if (record != null) {
					try {
						// A null or empty unpack result still reaches onSuccess with this empty
						// list, so "records": [] counts as a success with no entries, not as the
						// no-data failure.
						List<OrderEntity> orderEntityList = new ArrayList<>();
						List<OrderModel> models = JSONPack.unpack(record, OrderModel.class);
						if (models != null && models.size() > 0) {
							orderEntityList = OrderHelper.convert2OrderEntityList(models);
							// Conversion runs before the save, so a conversion error leaves the
							// stored orders unchanged.
							OrderDao.getInstance().saveOrderEntitys(models);
						}
						onSuccess(orderEntityList);
					} catch (Exception e) {
						e.printStackTrace();
						// The exception message is logged under this class's tag, while the caller
						// receives only the fixed server-data-error text.
						LogManager.getInstance().printError(TAG, e.getMessage());
						onFail("服务器数据错误");
					}

				} else {
					onFail("暂无数据");
				}

			} else {
				onFail("暂无数据");
			}
		} else {
			onFail("服务器数据错误");
		}
	}

	public abstract void onSuccess(List<OrderEntity> list);

	public abstract void onFail(String msg);
}
