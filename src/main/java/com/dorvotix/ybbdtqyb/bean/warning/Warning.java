/*
 * Holds one disaster warning as plain strings: title, body text, type, level and publish time.
 * pubTime and level are not parsed or checked, so ordering or grading warnings is left to the code
 * that reads them; unset fields read back as null.
 */
package com.dorvotix.ybbdtqyb.bean.warning;

import java.io.Serializable;

/**
 * 灾害预警
 */
public class Warning implements Serializable {

    private String title;
    private String text;
    private String type;
    private String level;
    private String pubTime;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getPubTime() {
        return pubTime;
    }

    public void setPubTime(String pubTime) {
        this.pubTime = pubTime;
    }
}
