package com.alsalio.normandie.database;

public class NoteEntity {

    private Long hashCode;
    private String content;
    private boolean isTop;
    private int created;

    public NoteEntity() {
    }

    public NoteEntity(Long hashCode) {
        this.hashCode = hashCode;
    }

    public NoteEntity(Long hashCode, String content, boolean isTop, int created) {
        this.hashCode = hashCode;
        this.content = content;
        this.isTop = isTop;
        this.created = created;
    }

    public Long getHashCode() {
        return hashCode;
    }

    public void setHashCode(Long hashCode) {
        this.hashCode = hashCode;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean getIsTop() {
        return isTop;
    }

    public void setIsTop(boolean isTop) {
        this.isTop = isTop;
    }

    public int getCreated() {
        return created;
    }

    public void setCreated(int created) {
        this.created = created;
    }

}
