package com.alsalio.normandie.database;

public class DictEntity {

    private Long hashCode;
    private String key;
    private String value;

    public DictEntity() {
    }

    public DictEntity(Long hashCode) {
        this.hashCode = hashCode;
    }

    public DictEntity(Long hashCode, String key, String value) {
        this.hashCode = hashCode;
        this.key = key;
        this.value = value;
    }

    public Long getHashCode() {
        return hashCode;
    }

    public void setHashCode(Long hashCode) {
        this.hashCode = hashCode;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
