/*
 * Callback base for notice requests. Both onSuccess overloads store their result in a protected
 * field, either converted entities in data or newNoticeCount. They then call the abstract
 * no-argument onSuccess, where subclasses read those fields.
 */
package com.alsalio.normandie.biz.message.hessian.response;

import com.alsalio.normandie.database.NoticeEntity;
import com.alsalio.normandie.network.hessian.BaseHessianResult;
import com.alsalio.service.user.api.entities.Notice;

import java.util.ArrayList;
import java.util.List;

public abstract class NoticeResponse extends BaseHessianResult {
	public abstract void onSuccess();
	
	protected List<NoticeEntity> data = new ArrayList<NoticeEntity>();
	protected int newNoticeCount; 

	public void onSuccess(List<Notice> notices) {
		// Each converted notice is appended to data, which is never cleared here, so repeated
		// calls add to the same list; null elements are skipped.
		for(int i = 0; i < notices.size(); i++) {
			NoticeEntity model = this.castNotice(notices.get(i));
			if(model != null) {
				this.data.add(model);
			}
		}
		this.onSuccess();
	}

	// 公告源数据转换
	private NoticeEntity castNotice(Notice service) {
		// Copies field by field, returning null for null input.
		NoticeEntity model = null;
		if(service != null) {
			model = new NoticeEntity();
			model.setCreated(service.created);
			model.setContent(service.content);
			model.setImageUrl(service.imageUrl);
			model.setNoticeId(service.id);
			model.setSummary(service.summary);
			model.setTitle(service.title);
			model.setTop(service.top);
			model.setType(service.type);
			model.setUpdated(service.updated);
		}
		return model;
	}

	public void onSuccess(int newCnt) {
		this.newNoticeCount = newCnt;
		this.onSuccess();
		
	}

}
