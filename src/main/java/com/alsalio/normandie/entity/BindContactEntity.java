/*
 * Holds one contact binding copied from a TargetBindEntity and reports whether it still awaits
 * confirmation.
 */
package com.alsalio.normandie.entity;

import com.alsalio.odin.bridge.dedicated.dto.entity.TargetBindEntity;

public class BindContactEntity {
	public String specialLineId;// 专线ID
	public String bindId;// 绑定这次的ID
	public int status;// 绑定状态 0：待商家确认，1：商家确认，-1商家退回
	public String targetUserId;

	/**
	 * True only for status 0, so confirmed (1) and returned (-1) bindings both give false.
	 */
	public boolean isUnsure() {

		return status == 0;
	}

	/**
	 * Copies the four fields one to one; a null source gives null rather than an empty entity.
	 */
	public static BindContactEntity clone(TargetBindEntity targetBindEntity) {
		BindContactEntity entity = null;
		if (targetBindEntity != null) {
			entity = new BindContactEntity();
			entity.specialLineId = targetBindEntity.getSpecialLineId();
			entity.bindId = targetBindEntity.getBindId();
			entity.status = targetBindEntity.getStatus();
			entity.targetUserId = targetBindEntity.getTargetUserId();
		}

		return entity;
	}
}
