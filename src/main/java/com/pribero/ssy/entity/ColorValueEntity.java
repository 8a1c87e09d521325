/*
 * Gson-mapped value that holds a color string, a main value and the text before and after it; each
 * JSON key matches its field name.
 */
package com.pribero.ssy.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ColorValueEntity implements Serializable {

    @SerializedName("color")
    private String color;
    @SerializedName("value")
    private String value;
    @SerializedName("value_pre")
    private String value_pre;
    @SerializedName("value_next")
    private String value_next;

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * value_pre and value_next are stored as given; nothing here joins them with value.
     */
    public String getValue_pre() {
        return value_pre;
    }

    public void setValue_pre(String value_pre) {
        this.value_pre = value_pre;
    }

    public String getValue_next() {
        return value_next;
    }

    public void setValue_next(String value_next) {
        this.value_next = value_next;
    }
}
