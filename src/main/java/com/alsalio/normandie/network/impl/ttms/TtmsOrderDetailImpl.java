/*
 * Turns a TMS order-detail JSON object into an OrderDetailEntity before handing it on. Contacts
 * are built first: the memberAddress entry is labelled carrier, and each addressList entry is
 * labelled shipper if first and receiver otherwise. Each contact's address then becomes a packed
 * AddressEntity holding location, a "[city]addressName" name and the full address. Order fields
 * and a single pending progress step follow. When dus or its first element is null, the arguments
 * pass on untouched.
 */
package com.alsalio.normandie.network.impl.ttms;

import com.alsalio.android.user.entity.KDLocationEntity;
import com.alsalio.normandie.database.ContactDetailEntity;
import com.alsalio.normandie.entity.AddressEntity;
import com.alsalio.normandie.entity.OrderDetailEntity;
import com.alsalio.normandie.entity.OrderProgressEntity;
import com.alsalio.normandie.entity.order.OrderEntity;
import com.alsalio.normandie.network.okhttp.TMSAsynModelmpl;
import com.umbra.common.bridge.listener.IUmbraListener;
import com.umbra.common.util.JSONPack;
import com.umbra.common.util.ValidateUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TtmsOrderDetailImpl extends TMSAsynModelmpl {

	public TtmsOrderDetailImpl(IUmbraListener<Object> listener,	String serverUrl) {
		super(listener, serverUrl);
	}

	@Override
	protected Object[] onAfterExecute(int what, Object... dus) throws Throwable {
		
		
		// The first argument is taken to be the order JSONObject; only it is read.
		if(dus!=null&&dus[0]!=null){
			OrderDetailEntity et = new OrderDetailEntity();

			JSONObject obj = (JSONObject)dus[0];
			et.contactDetailEntities = new ArrayList<ContactDetailEntity>();
			// Contacts, the memberAddress one included, are built only when addressList is
			// present; otherwise contactDetailEntities stays empty.
			if(obj.optJSONArray("addressList")!=null){
				JSONArray arr = obj.optJSONArray("addressList");
				if(obj.optJSONObject("memberAddress")!=null){
					JSONObject jc  =obj.optJSONObject("memberAddress");
					ContactDetailEntity en = new ContactDetailEntity();
					en.setPhoneNumber(jc.optString("phone")==null?"":jc.optString("phone"));
					// The name is the carrier label 承运人: followed by the contacts value.
					en.setName(jc.optString("contacts")==null?"承运人:":"承运人:"+jc.optString("contacts"));
					// The packed AddressEntity set further down replaces this value.
					en.setAddress(ValidateUtil.validateEmpty(jc.optString("fullAddress"))?"暂无地址信息":jc.optString("fullAddress"));
					JSONObject jPoi = jc.optJSONObject("position");
					// Without a position object, lat and lng keep the entity's defaults and those
					// are copied into the location below.
					if (jPoi != null) {
						en.setLat(jPoi.optDouble("lat"));
						en.setLng(jPoi.optDouble("lng"));
					}
					//地址信息
					AddressEntity addEntity = new AddressEntity();
					KDLocationEntity kdloc = new KDLocationEntity();
					kdloc.lat = en.getLat();
					kdloc.lng = en.getLng();
					addEntity.setLocation(kdloc);
					// The display name joins the city in brackets and the address name, e.g.
					// cityName "A" and addressName "B" give "[A]B"; when both are empty the name
					// is not set.
					StringBuilder addressSb = new StringBuilder();
					if(!ValidateUtil.validateEmpty(jc.optString("cityName"))){
						addressSb.append("["+jc.optString("cityName")+"]");
					}
					if(!ValidateUtil.validateEmpty(jc.optString("addressName"))){
						addressSb.append(jc.optString("addressName"));
					}
					if(!ValidateUtil.validateEmpty(addressSb.toString())){
						addEntity.setName(addressSb.toString());
					}
					if(!ValidateUtil.validateEmpty(jc.optString("fullAddress"))){
						addEntity.setAddress(jc.optString("fullAddress"));
					}
					
					// The contact's address field ends up holding AddressEntity serialized by
					// JSONPack.
					en.setAddress(JSONPack.pack(addEntity));
					
					et.contactDetailEntities.add(en);
				}
				
				int size = arr.length();
				for(int i=0;i<size;i++){
					JSONObject j = arr.optJSONObject(i);
					
					ContactDetailEntity en = new ContactDetailEntity();
					en.setPhoneNumber(j.optString("phone")==null?"":j.optString("phone"));
					// Labels follow list position, e.g. three entries become shipper (发货人),
					// receiver (收货人), receiver.
					if(i==0){
						en.setName(j.optString("contacts")==null?"发货人:":"发货人:"+j.optString("contacts"));
					}else{
						en.setName(j.optString("contacts")==null?"收货人:":"收货人:"+j.optString("contacts"));
					}
					en.setAddress(ValidateUtil.validateEmpty(j.optString("fullAddress"))?"暂无地址信息":j.optString("fullAddress"));
					JSONObject jPoi = j.optJSONObject("position");
					if (jPoi != null) {
						en.setLat(jPoi.optDouble("lat"));
						en.setLng(jPoi.optDouble("lng"));
					}
					
					//地址信息
					AddressEntity addEntity = new AddressEntity();
					KDLocationEntity kdloc = new KDLocationEntity();
					kdloc.lat = en.getLat();
					kdloc.lng = en.getLng();
					addEntity.setLocation(kdloc);
					StringBuilder addressSb = new StringBuilder();
					if(!ValidateUtil.validateEmpty(j.optString("cityName"))){
						addressSb.append("["+j.optString("cityName")+"]");
					}
					if(!ValidateUtil.validateEmpty(j.optString("addressName"))){
						addressSb.append(j.optString("addressName"));
					}
					if(!ValidateUtil.validateEmpty(addressSb.toString())){
						addEntity.setName(addressSb.toString());
					}
					if(!ValidateUtil.validateEmpty(j.optString("fullAddress"))){
						addEntity.setAddress(j.optString("fullAddress"));
					}
					
					en.setAddress(JSONPack.pack(addEntity));
					
					et.contactDetailEntities.add(en);
				}
				
				
			}
			
			et.mOrderEntity = new OrderEntity();
			et.mOrderEntity.setType(2);
			et.mOrderEntity.setGoodsName(obj.optString("cargoName"));
			// publishTime fills both the publish time and the created time.
			et.mOrderEntity.setPublisheTime(obj.optInt("publishTime"));
			et.mOrderEntity.setCreated(obj.optInt("publishTime"));
			et.mOrderEntity.setNote(obj.optString("remark"));

			// Weight and volume are stored as text from doubles, e.g. 1.5 gives "1.5" and 2 gives
			// "2.0"; a missing key gives "NaN", because optDouble returns NaN for a missing key.
			et.mOrderEntity.setWeightValue(""+obj.optDouble("weight"));
			et.mOrderEntity.setSizeValue(""+obj.optDouble("volume"));
			et.mOrderEntity.setPieceNumber(obj.optInt("quantity"));
			et.mOrderEntity.setCollectionFreightAmount(obj.optInt("collectMoney"));
			et.mOrderEntity.setDeliveryTime(obj.optInt("deliveryTime"));
			// isReceipt is set to 1 only when needReceipt is true; otherwise it keeps its default.
			if(obj.optBoolean("needReceipt")){
				et.mOrderEntity.setIsReceipt(1);
			}
			et.mOrderEntity.setLineType(0);

			// The progress list always holds exactly one active step, "待处理" (pending), and
			// selectIndex 0 points at it.
			et.progressList =new ArrayList<OrderProgressEntity>();  
			OrderProgressEntity en = new OrderProgressEntity();
			en.event ="待处理";
			en.notes ="等待承运商处理结果";
			en.active = true;
			et.selectIndex = 0;
			et.progressList.add(en);
			// The waybill number is read from the warehouseNumber key.
			et.waybillNumber = obj.optString("warehouseNumber");
			// The built entity replaces the raw JSON as the single result passed on to the parent.
			return super.onAfterExecute(what, et);
			
		}else{
			return super.onAfterExecute(what, dus);
		}
		
		
	}

	
	
}
