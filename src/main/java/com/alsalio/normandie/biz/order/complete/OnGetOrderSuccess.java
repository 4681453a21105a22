/*
 * Parses a single-order reply. On state 0, the data object is unpacked into an OrderModel,
 * converted to an OrderEntity and given its driver details when present. The order is then written
 * through OrderDao and passed to onSuccess. Every failure path reaches onException: a non-zero
 * state, a null conversion, or any exception thrown while parsing or saving.
 */
package com.alsalio.normandie.biz.order.complete;

import com.alsalio.normandie.biz.order.OrderDao;
import com.alsalio.normandie.database.DriverEntity;
import com.alsalio.normandie.database.OrderModel;
import com.alsalio.normandie.entity.order.OrderEntity;
import com.alsalio.normandie.network.http.BaseHttpResult;
import com.alsalio.normandie.utils.OrderHelper;
import com.umbra.common.util.JSONPack;
import com.umbra.common.util.ValidateUtil;

import org.json.JSONObject;

/**
 * 网络请求
 * 
 */
public abstract class OnGetOrderSuccess implements BaseHttpResult {

	@Override
	public void onCompleted(JSONObject jObject) {
		try {
			// Unlike optInt, getInt throws when "state" is missing; that lands in the catch and
			// reaches onException.
			int state = jObject.getInt("state");
			if (state == 0) {
				JSONObject jsonObject = jObject.optJSONObject("data");

				OrderModel orderModel = JSONPack.unpack(jsonObject, OrderModel.class);
				OrderEntity orderEntity = OrderHelper.convert2OrderEntity(orderModel);
				if(orderEntity != null){
					//获取司机信息
					String driverInfo = jsonObject.getString("driverInfo");
					if(!ValidateUtil.validateEmpty(driverInfo)){
						orderEntity.setDriverEntity(JSONPack.unpack(driverInfo, DriverEntity.class));
					}
					// Saving comes before onSuccess, so a save exception means onSuccess is never
					// called for this reply.
					saveToDb(orderEntity);
					onSuccess(orderEntity);
				}else{
					onException(new RuntimeException("抢单失败"));
				}
			} else {
				onException(new RuntimeException("抢单失败"));
			}
		} catch (Exception e) {
			onException(e);
		}

	}

	private void saveToDb(OrderEntity entity) {
		OrderDao.getInstance().save(entity.getOrderModel());
	}

	public abstract void onSuccess(OrderEntity orderEntity);

}
