/*
 * Bean for one province at the top of the tree: its CityModel items each hold DistrictModel items.
 * cityList stays null until setCityList is called.
 */
package com.welvito.app.bean;

import java.util.List;

/**
 * 省份实体：名称和下属城市
 */
public class ProvinceModel {

    private String name;
    private List<CityModel> cityList;

    public ProvinceModel() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CityModel> getCityList() {
        return cityList;
    }

    public void setCityList(List<CityModel> cityList) {
        this.cityList = cityList;
    }
}
