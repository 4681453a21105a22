/*
 * Builds the ordered list of OrderProgressEntity rows that make up an order's timeline, in two
 * variants: updateLogsFreight keys rows on freight status codes 0 to 4, and updateLogs keys them
 * on the order state, including the outcomes 20 and 30 and a count taken from the contact list.
 * Both first pick the steps implied by the order's current state. Each then gives the active step
 * header text plus colour and icon resources, and walks the server log array of objects with
 * "state" and "created" fields to stamp step notes with a formatted time. updateLogs uses
 * buildTakeTxt for the pickup-window text and, for states 2 to 4, setupNote for the time stamps.
 * No state is kept between calls; each call returns a new list.
 */
package com.alsalio.android.user.util;

import com.alsalio.android.user.R;
import com.alsalio.android.user.entity.DriverReceiptEntity;
import com.alsalio.normandie.database.ContactDetailEntity;
import com.alsalio.normandie.entity.OrderProgressEntity;
import com.alsalio.normandie.entity.order.OrderEntity;
import com.alsalio.normandie.utils.OrderHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LogUtil {

	 /**
	  * The timeline starts with the creation step and then adds the steps implied by getState().
	  * Each step's status equals the log state code meant to time-stamp it, so logs and rows are
	  * matched by value, not by position. An unrecognised state yields only the creation step,
	  * with no row marked active.
	  */
	 public static List<OrderProgressEntity> updateLogsFreight(OrderEntity orderEntity, JSONArray logs, DriverReceiptEntity driverReceiptEntity) {

		 String driver = null;           		//当前接单司机
		 String carNumber = "";;       		    //当前接单车牌
		 // Without a driver entity, driver stays null and carNumber stays empty, and every message
		 // below falls back to a driverless wording.
		 if(orderEntity.getDriverEntity() != null) {
			 driver = orderEntity.getDriverEntity().getDriverName();
			 carNumber = orderEntity.getDriverEntity().getCarNumber() ;
		 }

        List<OrderProgressEntity> progressList = new ArrayList<OrderProgressEntity>();

        OrderProgressEntity createdItem = new OrderProgressEntity();
        createdItem.event = "下单成功";
        // getCreated() is in seconds. Casting to long before multiplying by 1000 keeps the
        // millisecond value from overflowing int, which would happen for any value above
        // 2,147,483.
        createdItem.notes = DateUtil.toTime((long) orderEntity.getCreated()*1000, "yyyy-MM-dd HH:mm");
        createdItem.status = 1;
        progressList.add(createdItem);

        switch (orderEntity.getState()) {
		// A cancelled order shows the matched step and then the cancellation. The matched step
		// gets a time from getReceiveTime() only when that is nonzero; otherwise its notes stay
		// null unless a state-2 log stamps them below.
		case 0://已撤销
			OrderProgressEntity matchedItem0 = new OrderProgressEntity();
			if(orderEntity.getReceiveTime() != 0){
				matchedItem0.notes = DateUtil.toTime((long) orderEntity.getReceiveTime()*1000, "yyyy-MM-dd HH:mm");
			}
			matchedItem0.status = 2;
			if (driver != null) {
				matchedItem0.event = String.format("已为您匹配司机 %s (%s)", driver, carNumber);
			}else{
				matchedItem0.event = String.format("已为您匹配司机");
			}
			progressList.add(matchedItem0);
			
			// Status 0 lets a log with state 0 stamp the cancellation time on this row.
			OrderProgressEntity item2 = new OrderProgressEntity();
	        item2.status = 0;
	        item2.event = "订单已撤销";
	        item2.active = true;
	        item2.mainEvent = "已撤销";
	        item2.mainNotes = "货单已撤销";
	        item2.fontColor = R.color.ui_gray;
	        item2.backgroundColor = R.color.ui_gray_light;
	        item2.stateImageRes = R.drawable.order_log_gray;
	        progressList.add(item2);
	        break;
		case 1://已下单
			// Status 1 is shared with createdItem. Because the log loop stops at the first match,
			// a state-1 log stamps createdItem and this row keeps null notes.
			OrderProgressEntity matchedItem = new OrderProgressEntity();
			matchedItem.status = 1;
			matchedItem.event = "正在匹配最优车辆...";
			matchedItem.active = true;
			matchedItem.mainEvent = "已下单";
			matchedItem.mainNotes = "正在为您匹配司机";
			matchedItem.fontColor = R.color.ui_orange;
			matchedItem.backgroundColor = R.color.ui_orange_light;
			matchedItem.stateImageRes = R.drawable.order_log_orange;
			progressList.add(matchedItem);
			break;
		case 2://已接单
			OrderProgressEntity acceptedItem = new OrderProgressEntity();
			acceptedItem.status = 2;
			if (driver != null) {
				acceptedItem.event = String.format("已为您匹配司机 %s (%s)", driver, carNumber);
			}else{
				acceptedItem.event = String.format("已为您匹配司机");
			}
			acceptedItem.active = true;
			acceptedItem.mainEvent = "已接单";
			acceptedItem.mainNotes = (driver != null) ? String.format("司机%s(%s)已接单，正火速赶往提货点", driver, carNumber) : "司机已接单，正火速赶往提货点";
			acceptedItem.fontColor = R.color.ui_green;
			acceptedItem.backgroundColor = R.color.ui_green_light;
			acceptedItem.stateImageRes = R.drawable.order_log_green;
			progressList.add(acceptedItem);
			break;
		case 3://已装货
			// A loaded order rebuilds the earlier steps before the active one. item3 and sendItem
			// both use status 3, so a state-3 log times only item3.
			OrderProgressEntity matchedItem3 = new OrderProgressEntity();
			matchedItem3.status = 2;
			if (driver != null) {
				matchedItem3.event = String.format("已为您匹配司机 %s (%s)", driver, carNumber);
			}else{
				matchedItem3.event = String.format("已为您匹配司机");
			}
			progressList.add(matchedItem3);

			OrderProgressEntity item3 = new OrderProgressEntity();
	        item3.status = 3;
	        item3.event = "已装货";
	        progressList.add(item3);

	        OrderProgressEntity sendItem = new OrderProgressEntity();
	        sendItem.status = 3;
	        sendItem.event = String.format("开始配送...", driver, carNumber);
	        sendItem.active = true;
	        sendItem.mainEvent = "已装货";
	        sendItem.mainNotes = String.format("司机%s已装货，正火速赶往卸货地", (driver != null) ? driver : "");
	        sendItem.fontColor = R.color.ui_green;
	        sendItem.backgroundColor = R.color.ui_green_light;
	        sendItem.stateImageRes = R.drawable.order_log_green;
	        progressList.add(sendItem);   
			break;
		case 4://已完成
			OrderProgressEntity matchedItem4 = new OrderProgressEntity();
			matchedItem4.status = 2;
			if (driver != null) {
				matchedItem4.event = String.format("已为您匹配司机 %s (%s)", driver, carNumber);
			}else{
				matchedItem4.event = String.format("已为您匹配司机");
			}
			progressList.add(matchedItem4);

			OrderProgressEntity item40 = new OrderProgressEntity();
	        item40.status = 3;
	        item40.event = "已装货";
	        progressList.add(item40);
	        
	        // A positive isFinished picks the gray completed row; otherwise the red row for a
	        // return slip still on its way is shown.
	        if(orderEntity.getIsFinished() > 0) {
	        	OrderProgressEntity item4 = new OrderProgressEntity();
		        item4.status = 4;
		        item4.event = "货单完成，感谢您使用示例货运";
		        item4.active = true;
		        item4.mainEvent = "已完成";
		        item4.mainNotes = "运输完成，给司机一个好评吧";
		        item4.fontColor = R.color.ui_gray;
		        item4.backgroundColor = R.color.ui_gray_light;
		        item4.stateImageRes = R.drawable.order_log_gray;
		        progressList.add(item4);   
	        } else {
	        	OrderProgressEntity item4 = new OrderProgressEntity();
		        item4.status = 4;
		        item4.event = "签收成功，司机正在递送回单的路上";
		        item4.active = true;
		        item4.mainEvent = "待回单";
		        item4.mainNotes = "签收成功，司机正在递送回单的路上";
		        item4.fontColor = R.color.ui_tomato;
		        item4.backgroundColor = R.color.ui_red_light;
		        item4.stateImageRes = R.drawable.order_log_red;
		        progressList.add(item4);
	        }
			break;
		default:
			break;
		}
        
        // For each log, the first row whose status equals the log state gets the time, and logs
        // with created 0 are ignored. A later log with the same state overwrites an earlier one.
        // Example: in state 4 the rows have statuses 1, 2, 3, 4, so a log with state 2 stamps the
        // second row.
        if(logs != null) {
	        for (int i=0; i < logs.length(); ++i) {
	        	JSONObject item = logs.optJSONObject(i);
	        	int state = item.optInt("state");
	        	int created = item.optInt("created");
	        	for(OrderProgressEntity entity : progressList){
	        		if(entity.status == state && created != 0) {
	        			entity.notes = DateUtil.toTime((long) created*1000, "yyyy-MM-dd HH:mm");
	        			break;
	        		}
	        	}
	        }
        }
        return progressList;
	 }

     /**
      * Every row here uses status -1, so logs are matched to rows by list index in setupNote, and
      * the row order below must match those indexes. States other than 0, 20, 30, 2, 3 and 4
      * return an empty list. model only changes the suffix of the verification text in state 4.
      */
     public static List<OrderProgressEntity> updateLogs(OrderEntity orderEntity, int model, JSONArray logs, DriverReceiptEntity driverReceiptEntity,List<ContactDetailEntity>entities) {
        List<OrderProgressEntity> progressList = new ArrayList<OrderProgressEntity>();

        if(orderEntity.getState() == 0) {
        	OrderProgressEntity item = new OrderProgressEntity();
        	item.event = "订单已撤销";
        	item.status = -1;
        	item.active = true;
        	progressList.add(item);
        	// Only state-0 logs are used here. Each one overwrites the single row, so the last one
        	// in the array wins. Unlike the freight variant, a created value of 0 is still
        	// formatted.
        	if(logs != null) {
		        for (int i=0; i < logs.length(); ++i) {
		        	
		        	JSONObject item0 = logs.optJSONObject(i);
		        	if(item0 != null){
		        		int state = item0.optInt("state");
			        	int created = item0.optInt("created");
			        	switch (state) {
			        		case 0:
			        			item = progressList.get(0);
			        			item.notes = DateUtil.toTime((long) created * 1000, "yyyy-MM-dd HH:mm");
			        			break;
			        		default:
			        			break;
			        	}
		        	}
		        	
		        }
        	}
        	
	        // The header fields are set after the loop. item still refers to the single row,
	        // because get(0) returns the object added above.
	        item.mainEvent = "已撤销";
	        item.mainNotes = "货单已撤销";
	        item.fontColor = R.color.ui_gray;
	        item.backgroundColor = R.color.ui_gray_light;
	        item.stateImageRes = R.drawable.order_log_gray;
        } else if(orderEntity.getState() == 30) {
        	OrderProgressEntity item = new OrderProgressEntity();
        	item.event = "订单已取消指派";
        	item.status = -1;
        	item.active = true;
        	progressList.add(item);
        	
	        item.mainEvent = "已撤销";
	        item.mainNotes = "货单已撤销";
	        item.fontColor = R.color.ui_gray;
	        item.backgroundColor = R.color.ui_gray_light;
	        item.stateImageRes = R.drawable.order_log_gray;
        } else if(orderEntity.getState() == 20){
        	OrderProgressEntity item = new OrderProgressEntity();
        	item.event = "订单已被拒绝";
        	item.status = -1;
        	item.active = true;
        	progressList.add(item);
        	
	        item.mainEvent = "已拒绝";
	        item.mainNotes = "货单已被拒绝";
	        item.fontColor = R.color.ui_gray;
	        item.backgroundColor = R.color.ui_gray_light;
	        item.stateImageRes = R.drawable.order_log_gray;
        } else {
            if (orderEntity.getState() == 2) {
            	// Minutes until getDeliveryTime() (seconds) from the current clock, using
            	// truncating integer division. Example: a delivery 900 seconds ahead gives 15, and
            	// one 120 seconds past gives -2, which is clamped to 0 below.
            	int leftTime = (orderEntity.getDeliveryTime() - Long.valueOf(Calendar.getInstance().getTimeInMillis()/1000).intValue())/60;
    	        if (leftTime < 0) {
    	            leftTime = 0;
    	        }
                OrderProgressEntity item = new OrderProgressEntity();
                item.event = "接单成功，请在尽快装货";
                item.status = -1;
                progressList.add(item);

                OrderProgressEntity itemSend = new OrderProgressEntity();
                itemSend.event = String.format("待装货", leftTime);
                itemSend.status = -1;
                itemSend.active = true;
                itemSend.fontColor = R.color.ui_orange;
                itemSend.backgroundColor = R.color.ui_orange_light;
                itemSend.stateImageRes = R.drawable.order_log_orange;
                itemSend.mainEvent = "待装货";
                itemSend.mainNotes = "接单成功，请尽快上门提货";
                progressList.add(itemSend);
                
                // Counts contacts whose state is 0, starting at index 1 so the first entry is
                // never counted. Entries with a null state are not counted. Example: states [0, 0,
                // 1, 0] give 2.
                Integer delivered = 0;
        		int size = entities.size();
        		if(size > 0){
        			for(int i = 1;i < size; i++){
        				ContactDetailEntity entity = entities.get(i);
        				if(entity.getState() != null && entity.getState().intValue() == 0) {
		        			delivered++;
        		 		}
        			}
        		}
        		
        		OrderProgressEntity item2 = new OrderProgressEntity();
	        	item2.event = String.format("%d个货物待验证", delivered);
        		item2.status = -1;
        		progressList.add(item2);
                // setupNote relies on this order: index 0 is the acceptance row, 1 the
                // loading-wait row, 2 the goods count. Logs with state 2, 3, and 4 or 10 stamp
                // them respectively.
                setupNote(logs, progressList);
            } else if(orderEntity.getState() == 3) {
		        OrderProgressEntity item = new OrderProgressEntity();
		        // The pickup-window text sits at index 0, so a state-2 log times it.
		        item.event = buildTakeTxt(orderEntity);
		        item.status = -1;
		        progressList.add(item);

		        OrderProgressEntity item2 = new OrderProgressEntity();
		        item2.event = "装货成功，请尽快送达";
		        item2.status = -1;
		        progressList.add(item2);
		
		        OrderProgressEntity itemSend = new OrderProgressEntity();
	            Integer delivered = 0;
        		int size = entities.size();
        		if(size > 0){
        			for(int i = 1;i < size; i++){
        				ContactDetailEntity entity = entities.get(i);
        				if(entity.getState() != null && entity.getState().intValue() == 0) {
		        			delivered++;
        		 		}
        			}
        		}
		        itemSend.event = String.format("%d个货物待验证", delivered);;
		        itemSend.status = -1;
		        itemSend.active = true;
		        itemSend.mainEvent = "待签收";
		        itemSend.mainNotes = "装货成功，请准时送达";
		        itemSend.fontColor = R.color.ui_green;
		        itemSend.backgroundColor = R.color.ui_green_light;
		        itemSend.stateImageRes = R.drawable.order_log_green;
		        progressList.add(itemSend);
                setupNote(logs, progressList);
            } else if(orderEntity.getState() == 4) {
		        OrderProgressEntity item = new OrderProgressEntity();
		        item.event = buildTakeTxt(orderEntity);
		        item.status = -1;
		        progressList.add(item);

		        OrderProgressEntity itemSend = new OrderProgressEntity();
		        itemSend.event = "装货成功，请尽快送达";
		        itemSend.status = -1;
		        progressList.add(itemSend);

                // With isReceipt equal to 1, return-slip steps follow the verification row: four
                // rows when unfinished, five when finished. setupNote only writes to the first
                // three.
                if(orderEntity.getIsReceipt() == 1) {
                	 String title = "验证成功";
                     // When model is 1, a received-funds suffix is appended to the verification
                     // text.
                     String tail = (model == 1)?"（已到账）" : "";
                     OrderProgressEntity item2 = new OrderProgressEntity();
                     item2.event = title + tail ;
                     item2.status = -1;
                     progressList.add(item2);
                     if(orderEntity.getIsFinished() == 0) {
                     	OrderProgressEntity item3 = new OrderProgressEntity();
                     	item3.event = "待回单";
                     	item3.status = -1;

                     	item3.notes = "签收成功，请及时递送回单";
                     	item3.active = true;
                     	item3.mainEvent = "待回单";
                     	item3.mainNotes = "签收成功，请及时递送回单，货主确认回单后运费方可到账";
                     	item3.fontColor = R.color.ui_tomato;
                     	item3.backgroundColor = R.color.ui_red_light;
                     	item3.stateImageRes = R.drawable.order_log_red;
                     	
                     	progressList.add(item3);
                     	setupNote(logs, progressList);
                     }
                     else {
                     	OrderProgressEntity item3 = new OrderProgressEntity();
                     	item3.event = "待回单";
                     	item3.notes = "签收成功，请及时递送回单";
                     	item3.status = -1;

                     	progressList.add(item3);

                     	OrderProgressEntity item4 = new OrderProgressEntity();
                        item4.event = "已完成";
                        item4.notes = "货主已确认回单";
                     	item4.status = -1;
                     	item4.active = true;
                     	item4.mainEvent = "已完成";
                     	item4.mainNotes = "货主已确认回单";
                     	item4.fontColor = R.color.ui_gray;
                     	item4.backgroundColor = R.color.ui_gray_light;
                     	item4.stateImageRes = R.drawable.order_log_gray;
                     	progressList.add(item4);
                     	setupNote(logs, progressList);
                     }
                 } else {
                 	// Without a return slip, the verification row is both the last and the active
                 	// row. The header fields set after setupNote do not clash with it, because
                 	// setupNote writes only notes.
                 	String tail = (model == 1)?"（已到账）" : "";
                 	OrderProgressEntity item2 = new OrderProgressEntity();
                 	item2.event = "验证成功" + tail;
                 	item2.status = -1;
                 	item2.active = true;
                 	progressList.add(item2);
                 	setupNote(logs, progressList);

                 	item2.mainEvent = "已完成";
                 	item2.mainNotes = "运输完成，运费到账";
                 	item2.fontColor = R.color.ui_gray;
                 	item2.backgroundColor = R.color.ui_gray_light;
                 	item2.stateImageRes = R.drawable.order_log_gray;
                 }
            }
        }
        return progressList;
    }

    /**
     * Produces "接单成功，请在" + delivery date + a day label + start time + "-" + end time + "提货". The
     * label is today or tomorrow when OrderHelper says so; otherwise it is the weekday computed
     * from getDeliveryTime() seconds, where 1000L keeps the multiplication in long.
     */
    private static String buildTakeTxt(OrderEntity tradeInfo) {
        StringBuilder takeNote = new StringBuilder("接单成功，请在");
        takeNote.append(OrderHelper.getDeliveryDateStr(tradeInfo));
        if (OrderHelper.isTodayDeliver(tradeInfo)) {
            takeNote.append("(今天)");
        } else if (OrderHelper.isTomorrowDeliver(tradeInfo)) {
            takeNote.append("(明天)");
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(tradeInfo.getDeliveryTime() * 1000L);
            takeNote.append("(").append(DateUtil.getWeekDay(calendar)).append(")");
        }
        takeNote.append(OrderHelper.getStartDeliveryTime(tradeInfo)).append("-").append(OrderHelper.getEndDeliveryTime(tradeInfo)).append("提货");

        return takeNote.toString();
    }

    /**
     * Maps a log state to a fixed list index: 2 to 0, 3 to 1, and both 4 and 10 to 2; other states
     * are ignored. A later log with the same state overwrites an earlier one, and a created value
     * of 0 is still written. Callers must add rows in the order these indexes assume.
     */
    private static void setupNote(JSONArray logs, List<OrderProgressEntity> progressList) {
    	if (logs != null) {
	    	for (int i=0; i < logs.length(); ++i) {
	    		JSONObject item = logs.optJSONObject(i);
	    		// Array slots that are not JSON objects come back null here and are skipped.
	    		if(item != null){
		    		int state = item.optInt("state");
		    		int created = item.optInt("created");
		            OrderProgressEntity entity = null;
		    		switch (state) {
		    		case 2:
		    			entity = progressList.get(0);
		    			break;
		    		case 3:
		    			entity = progressList.get(1);
		    			break;
		    		case 4:
		    			entity = progressList.get(2);
		    			break;
		    		case 10:
		    			entity = progressList.get(2);
		    			break;
		    		default:
		    			break;
		    		}
		    		if (entity != null) {
		    			entity.notes = DateUtil.toTime((long) created * 1000, "yyyy-MM-dd HH:mm");
		    		}
	    		}
	    	}
    	}
    }
}
