package com.alsalio.normandie.database;

public class CityEntity {

    private Long id;
    private String name;
    private String code;
    private String pinyin;
    private int weight;
    private String carModeList;

    public CityEntity() {
    }

    public CityEntity(Long id) {
        this.id = id;
    }

    public CityEntity(Long id, String name, String code, String pinyin, int weight, String carModeList) {
        this.id = id;
        this.name = name;
        this.code = code;
        this.pinyin = pinyin;
        this.weight = weight;
        this.carModeList = carModeList;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public String getCarModeList() {
        return carModeList;
    }

    public void setCarModeList(String carModeList) {
        this.carModeList = carModeList;
    }

}
