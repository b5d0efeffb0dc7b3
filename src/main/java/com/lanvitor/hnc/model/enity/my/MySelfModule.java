package com.lanvitor.hnc.model.enity.my;

/**
 * One row of the "my" page (or the "all orders" entry). Every value is kept as text; name is
 * public because the adapter reads the field directly.
 */
public class MySelfModule {

    public String name;

    private String type;

    private String gotoURL;

    private String icon;

    private String count;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getGotoURL() {
        return gotoURL;
    }

    public void setGotoURL(String gotoURL) {
        this.gotoURL = gotoURL;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
