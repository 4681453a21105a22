package com.alsalio.normandie.database;

import java.io.Serializable;

public class NoticeEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String noticeId;
    private String title;
    private String summary;
    private String content;
    private String imageUrl;
    private int type;
    private int top;
    private int created;
    private int updated;

    public NoticeEntity() {
    }

    public NoticeEntity(Long id) {
        this.id = id;
    }

    public NoticeEntity(Long id, String noticeId, String title, String summary, String content, String imageUrl, int type, int top, int created, int updated) {
        this.id = id;
        this.noticeId = noticeId;
        this.title = title;
        this.summary = summary;
        this.content = content;
        this.imageUrl = imageUrl;
        this.type = type;
        this.top = top;
        this.created = created;
        this.updated = updated;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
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

}
