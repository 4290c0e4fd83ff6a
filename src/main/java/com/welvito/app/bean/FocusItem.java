package com.welvito.app.bean;

/**
 * 行业（关注栏目）实体。id, name and isSubscribe ("1" subscribed, "0" not) come from the server's
 * industry list; selected is the user's choice on screen.
 */
public class FocusItem {

    private String id;
    private String name;
    private String isSubscribe;
    private boolean selected;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIsSubscribe() {
        return isSubscribe;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
