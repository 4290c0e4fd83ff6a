/*
 * Holds the fields of one project detail as plain strings, with matching getters and setters and
 * no logic, validation or default values beyond null. Values that look numeric or paired, such as
 * the financing and proportion ranges and the praise and comment counts, are kept as text. Any
 * comparison or arithmetic on them therefore needs parsing first, and nothing ties a start value
 * to its end value.
 */
package com.welvito.app.bean;

/**
 * 项目详情实体
 */
public class ProjectDetail {

    /**
     * Every field stays null until its setter runs.
     */
    private String title;
    private String proName;
    private String txt;
    /**
     * txt, txt1 and txt2 are three independent slots; no method links or combines them.
     */
    private String txt1;
    private String txt2;

    /**
     * Accessor names keep the underscore, as in getAttr_city, and match the field names exactly.
     */
    private String attr_province;
    private String attr_city;
    private String attr_type;
    private String attr_entName;
    private String attr_address;
    private String attr_website;
    private String attr_email;
    /**
     * Start and end are stored separately, with no check that the start is not after the end.
     */
    private String attr_financingStart;
    private String attr_financingEnd;
    /**
     * Kept as text, so if these are compared as strings, "5" sorts after "10".
     */
    private String attr_proportionStart;
    private String attr_proportionEnd;
    private String attr_msgtype;
    private String attr_profile;
    private String attr_procover;

    private String attr_vocover;
    private String attr_votype;

    /**
     * Counts are kept as strings: "12" needs Integer.parseInt before one can be added to it, and
     * an empty or null value makes that parse throw.
     */
    private String praisenum;
    private String commentnum;

    private String userName;
    /**
     * A string, so ordering by it follows character order unless it is parsed into a date first.
     */
    private String sortDate;


    public String getTitle() {
        return title;
    }

    /**
     * Setters store the value as given, null included, and getters return it unchanged.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public String getProName() {
        return proName;
    }

    public void setProName(String proName) {
        this.proName = proName;
    }

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    public String getTxt1() {
        return txt1;
    }

    public void setTxt1(String txt1) {
        this.txt1 = txt1;
    }

    public String getTxt2() {
        return txt2;
    }

    public void setTxt2(String txt2) {
        this.txt2 = txt2;
    }

    public String getAttr_province() {
        return attr_province;
    }

    public void setAttr_province(String attr_province) {
        this.attr_province = attr_province;
    }

    public String getAttr_city() {
        return attr_city;
    }

    public void setAttr_city(String attr_city) {
        this.attr_city = attr_city;
    }

    public String getAttr_type() {
        return attr_type;
    }

    public void setAttr_type(String attr_type) {
        this.attr_type = attr_type;
    }

    public String getAttr_entName() {
        return attr_entName;
    }

    public void setAttr_entName(String attr_entName) {
        this.attr_entName = attr_entName;
    }

    public String getAttr_address() {
        return attr_address;
    }

    public void setAttr_address(String attr_address) {
        this.attr_address = attr_address;
    }

    public String getAttr_website() {
        return attr_website;
    }

    public void setAttr_website(String attr_website) {
        this.attr_website = attr_website;
    }

    public String getAttr_email() {
        return attr_email;
    }

    public void setAttr_email(String attr_email) {
        this.attr_email = attr_email;
    }

    public String getAttr_financingStart() {
        return attr_financingStart;
    }

    public void setAttr_financingStart(String attr_financingStart) {
        this.attr_financingStart = attr_financingStart;
    }

    public String getAttr_financingEnd() {
        return attr_financingEnd;
    }

    public void setAttr_financingEnd(String attr_financingEnd) {
        this.attr_financingEnd = attr_financingEnd;
    }

    public String getAttr_proportionStart() {
        return attr_proportionStart;
    }

    public void setAttr_proportionStart(String attr_proportionStart) {
        this.attr_proportionStart = attr_proportionStart;
    }

    public String getAttr_proportionEnd() {
        return attr_proportionEnd;
    }

    public void setAttr_proportionEnd(String attr_proportionEnd) {
        this.attr_proportionEnd = attr_proportionEnd;
    }

    public String getAttr_msgtype() {
        return attr_msgtype;
    }

    public void setAttr_msgtype(String attr_msgtype) {
        this.attr_msgtype = attr_msgtype;
    }

    public String getAttr_profile() {
        return attr_profile;
    }

    public void setAttr_profile(String attr_profile) {
        this.attr_profile = attr_profile;
    }

    public String getAttr_procover() {
        return attr_procover;
    }

    public void setAttr_procover(String attr_procover) {
        this.attr_procover = attr_procover;
    }

    public String getAttr_vocover() {
        return attr_vocover;
    }

    public void setAttr_vocover(String attr_vocover) {
        this.attr_vocover = attr_vocover;
    }

    public String getAttr_votype() {
        return attr_votype;
    }

    public void setAttr_votype(String attr_votype) {
        this.attr_votype = attr_votype;
    }

    public String getPraisenum() {
        return praisenum;
    }

    public void setPraisenum(String praisenum) {
        this.praisenum = praisenum;
    }

    public String getCommentnum() {
        return commentnum;
    }

    public void setCommentnum(String commentnum) {
        this.commentnum = commentnum;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getSortDate() {
        return sortDate;
    }

    public void setSortDate(String sortDate) {
        this.sortDate = sortDate;
    }
}
