/*
 * Fleet record mapped to and from JSON through the PackField and JSONField annotations on each
 * field. setDriverList and setAddress(String) unpack raw JSON with JSONPack. When unpacking fails,
 * they print and log the error and keep the previous value. getDriversSorted first recomputes each
 * driver's online flag from how long ago the driver last updated, then passes the list to
 * DriverHelper.sort. It returns the same list object that getDrivers returns.
 */
package com.alsalio.android.user.entity;

import com.alsalio.android.http.annotation.JSONSerializable;
import com.alsalio.android.http.annotation.PackField;
import com.alsalio.android.user.util.LogManager;
import com.alsalio.normandie.database.DriverEntity;
import com.alsalio.normandie.entity.AddressEntity;
import com.alsalio.normandie.utils.DriverHelper;
import com.umbra.common.util.JSONField;
import com.umbra.common.util.JSONPack;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;

/**
 * 
 * 车队信息
 * 
 */
public class DriverGroupEntity extends JSONSerializable {

	private static String TAG = DriverGroupEntity.class.getSimpleName();

	@PackField
	@JSONField(name = "uid")
	private String uid;// 车队的唯一标识
	@PackField
	@JSONField(name = "name")
	private String name;// 车队名称
	@PackField
	@JSONField(name = "captain")
	private String captain;// 队长的uid
	@PackField
	@JSONField(name = "type")
	private int type;// 车队类型
	@PackField
	@JSONField(name = "path")
	private String path;// 车队路线
	@PackField
	@JSONField(name = "declaration")
	private String declaration;// 车队宣言
	@PackField
	@JSONField(name = "numDrivers")
	private int numDrivers;// 车队的司机个数
	/**
	 * Starts as an empty list, so getDrivers returns non-null until setDrivers or a successful
	 * setDriverList replaces it.
	 */
	@PackField(type = "list")
	@JSONField(name = "drivers")
	private List<DriverEntity> drivers = new ArrayList<DriverEntity>();// 车队所有司机
	@PackField
	@JSONField(name = "created")
	private int created;
	@PackField
	@JSONField(name = "updated")
	private int updated;
	@PackField
	@JSONField(name = "address")
	private AddressEntity address;
	
	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCaptain() {
		return captain;
	}

	public void setCaptain(String captain) {
		this.captain = captain;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getDeclaration() {
		return declaration;
	}

	public void setDeclaration(String declaration) {
		this.declaration = declaration;
	}

	public int getNumDrivers() {
		return numDrivers;
	}

	public void setNumDrivers(int numDrivers) {
		this.numDrivers = numDrivers;
	}

	public List<DriverEntity> getDrivers() {
		return drivers;
	}
	
	/**
	 * Compares the driver's updated time with the current epoch seconds. The driver is marked
	 * offline when the gap, rounded to whole minutes, exceeds 5. For example, 329 s rounds to 5
	 * and stays online, while 330 s rounds to 6 and goes offline. A future timestamp gives a
	 * negative gap and counts as online. The returned car state is read without change.
	 */
	private int updateCarState(DriverEntity data) {
		boolean isOnline = true;
		int carState = data.getCarState();
		int time = data.getUpdated();
		int cTime = new Long(Calendar.getInstance().getTimeInMillis() / 1000)
				.intValue();
		int pass = cTime - time;
		if (Math.round(pass / 60.0) > 5) {
			isOnline = false;
		}
		data.setIsOnline(isOnline);
		
		return carState;
	}
	
	/**
	 * Writes the online flag into each shared DriverEntity before sorting, so that the flag is
	 * current when DriverHelper orders the list.
	 */
	public List<DriverEntity> getDriversSorted() {
		for (DriverEntity driverEntity : drivers) {
			updateCarState(driverEntity);
		}
		DriverHelper.sort(drivers);
		return drivers;
	}

	public void setDrivers(List<DriverEntity> drivers) {
		this.drivers = drivers;
	}

	public void setDriverList(JSONArray jsonArray) {
		List<DriverEntity> entities;
		try {
			// If unpacking throws, drivers keeps its old list and the error goes to both stderr
			// and LogManager.
			entities = JSONPack.unpack(jsonArray, DriverEntity.class);
			this.drivers = entities;

		} catch (Exception e) {
			e.printStackTrace();
			LogManager.getInstance().printError(TAG, e.getMessage());
		}
	}

	public int getCreated() {
		return created;
	}

	public void setCreated(int created) {
		this.created = created;
	}

	public int getUpdated() {
		return updated;
	}

	public void setUpdated(int updated) {
		this.updated = updated;
	}

	public AddressEntity getAddress() {
		return address;
	}

	public void setAddress(AddressEntity address) {
		this.address = address;
	}

	public void setAddress(String address) {
		AddressEntity entity;
		try {
			// On a parse failure the existing address is left unchanged.
			entity = JSONPack.unpack(address,
					AddressEntity.class);
			this.address = entity;
		} catch (Exception e) {
			e.printStackTrace();
			LogManager.getInstance().printError(TAG, e.getMessage());
		} 

	}
}
