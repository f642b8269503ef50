package com.dorvotix.ybbdtqyb.bean;

/** One row of the "mine" tab: icon and name resources, and the row type (1 arrow, 2 version, 3 id). */
public class DDPersonalCenterBean {
    private final int icon;
    private final int name;
    private final int type;

    public DDPersonalCenterBean(int icon, int name, int type) {
        this.icon = icon;
        this.name = name;
        this.type = type;
    }

    public int getIcon() {
        return icon;
    }

    public int getName() {
        return name;
    }

    public int getType() {
        return type;
    }
}
