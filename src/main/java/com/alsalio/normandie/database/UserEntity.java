package com.alsalio.normandie.database;

public class UserEntity {

    private Long id;
    private String uid;
    private String token;
    private String secretKey;
    private int deadLine;
    private long ttl;
    private int clientType;
    private int hasPassword;

    public UserEntity() {
    }

    public UserEntity(Long id) {
        this.id = id;
    }

    public UserEntity(Long id, String uid, String token, String secretKey, int deadLine, long ttl, int clientType, int hasPassword) {
        this.id = id;
        this.uid = uid;
        this.token = token;
        this.secretKey = secretKey;
        this.deadLine = deadLine;
        this.ttl = ttl;
        this.clientType = clientType;
        this.hasPassword = hasPassword;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public int getDeadLine() {
        return deadLine;
    }

    public void setDeadLine(int deadLine) {
        this.deadLine = deadLine;
    }

    public long getTtl() {
        return ttl;
    }

    public void setTtl(long ttl) {
        this.ttl = ttl;
    }

    public int getClientType() {
        return clientType;
    }

    public void setClientType(int clientType) {
        this.clientType = clientType;
    }

    public int getHasPassword() {
        return hasPassword;
    }

    public void setHasPassword(int hasPassword) {
        this.hasPassword = hasPassword;
    }

}
