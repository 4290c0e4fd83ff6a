package com.welvito.app.bean;

/**
 * 项目详情接口的返回：result ("T" success) and the project itself in data.
 */
public class DetailBean {

    private String result;
    private ProjectDetail data;

    public String getResult() {
        return result;
    }

    public ProjectDetail getData() {
        return data;
    }
}
