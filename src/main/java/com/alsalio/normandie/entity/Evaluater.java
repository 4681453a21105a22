/*
 * Builds one evaluation for display by filling the same instance from two sources: parseToEvaluate
 * copies the shipper's line name, avatar, address, score and state, and addEvaluateInfo adds the
 * rating, content and creation time. Both return the instance they were given, so the two calls
 * can be chained in either order.
 */
package com.alsalio.normandie.entity;

import com.alsalio.odin.bridge.evaluate.dto.entity.EvaluateEntity;
import com.alsalio.odin.bridge.shipper.dto.entity.ShipperEntity;

import java.io.Serializable;

public class Evaluater implements Serializable {

	public String orderId;

	/** 得分 **/
	public float score;

	/** 评价内容 **/
	public String content;

	/** 评价时间 **/
	public int create;

	/** 拒绝理由 **/
	public String reason;

	/** 专线信息 **/

	/** 专线主键ID **/
	public String spUid;

	/** 专线名称 **/
	public String name;

	/** 专线人头像链接 **/
	public String imageUrl;

	/** 专线地址 **/
	public String address;

	/** 信用分值 **/
	public float spScore;

	/** 状态 **/
	public int status;

	/** 节点名字 **/
	public String spNodeName;

	/** 价格 **/
	public long price;

	public int shipperState;

	public boolean isAuthen;

	/**
	 * An object that is not a ShipperEntity leaves evaluate unchanged; for a match, evaluate and
	 * the shipper's address must be non-null.
	 */
	public static Evaluater parseToEvaluate(Object object, Evaluater evaluate) {
		if (object instanceof ShipperEntity) {
			ShipperEntity entity = (ShipperEntity) object;
			evaluate.address = entity.getAddress().getFullAddress();
			evaluate.imageUrl = entity.getAvatar();
			evaluate.spScore = (float) entity.getSpecialLineScore();

			evaluate.name = entity.getSpecialLineName();
			evaluate.shipperState = entity.getStatus();

		}
		return evaluate;
	}

	/**
	 * Same pattern: only an EvaluateEntity changes any field, and its score is cast to float.
	 */
	public static Evaluater addEvaluateInfo(Evaluater evaluate, Object object) {

		if (object instanceof EvaluateEntity) {
			EvaluateEntity entity = (EvaluateEntity) object;
			evaluate.score = (float) entity.getScore();
			evaluate.content = entity.getContent();
			evaluate.create = entity.getCreated();
		}

		return evaluate;

	}
}
