package com.alsalio.normandie.database;

public class LogEventEntity {

    private Long id;
    private int type;
    private String content;
    private long created;

    public LogEventEntity() {
    }

    public LogEventEntity(Long id) {
        this.id = id;
    }

    public LogEventEntity(Long id, int type, String content, long created) {
        this.id = id;
        this.type = type;
        this.content = content;
        this.created = created;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

}
