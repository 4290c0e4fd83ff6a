/*
 * Bean for one city in the province, city and district tree. Both fields stay null until their
 * setters run, so getDistrictList can return null.
 */
package com.welvito.app.bean;

import java.util.List;

/**
 * 城市实体：名称和下属区/县
 */
public class CityModel {

    private String name;
    private List<DistrictModel> districtList;

    public CityModel() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<DistrictModel> getDistrictList() {
        return districtList;
    }

    /**
     * The list reference itself is kept, so later changes to that list show through
     * getDistrictList.
     */
    public void setDistrictList(List<DistrictModel> districtList) {
        this.districtList = districtList;
    }
}
