package com.pribero.ssy.db.entity;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 阅读记录表
 */

@Table(name = "tab_read_history")
public class Tab_Read_History implements Serializable {
    // 数据库的id主键
    @Column(name = "id", isId = true, autoGen = true)
    private int id;

    /**
     * saveReadHistoryList deletes any row with the same art_id before saving, so that path keeps
     * at most one row per article.
     */
    @Column(name = "art_id")
    private String art_id;

    @Column(name = "art_typeid")
    private String art_typeid;

    /**
     * The column names here must match the strings getReadHistoryListData passes to
     * DbModel.getString, so renaming a column means changing those strings too.
     */
    @Column(name = "art_typename")
    private String art_typename;

    @Column(name = "art_title")
    private String art_title;

    //    缩略图地址
    @Column(name = "art_pic")
    private String art_pic;

    //    缩略图显示方式标志
    @Column(name = "art_picmode")
    private String art_picmode;

    @Column(name = "art_url")
    private String art_url;

    //  文章类型
    @Column(name = "art_type")
    private String art_type;
    //阅读日期
    @Column(name = "read_date")
    private String read_date;
    //  文章简介
    @Column(name = "read_desc")
    private String read_desc;
    //      文章的金额
    @Column(name = "read_price")
    private String read_price;
    //  单位
    @Column(name = "read_unit")
    private String read_unit;

    /**
     * getReadHistoryListData does not copy the id column, so this returns 0 for the objects it
     * builds.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getArt_id() {
        return art_id;
    }

    public void setArt_id(String art_id) {
        this.art_id = art_id;
    }

    public String getArt_title() {
        return art_title;
    }

    public void setArt_title(String art_title) {
        this.art_title = art_title;
    }

    public String getArt_typeid() {
        return art_typeid;
    }

    public void setArt_typeid(String art_typeid) {
        this.art_typeid = art_typeid;
    }

    public String getArt_typename() {
        return art_typename;
    }

    public void setArt_typename(String art_typename) {
        this.art_typename = art_typename;
    }

    public String getArt_url() {
        return art_url;
    }

    public void setArt_url(String art_url) {
        this.art_url = art_url;
    }

    public String getArt_pic() {
        return art_pic;
    }

    public void setArt_pic(String art_pic) {
        this.art_pic = art_pic;
    }

    public String getArt_picmode() {
        return art_picmode;
    }

    public void setArt_picmode(String art_picmode) {
        this.art_picmode = art_picmode;
    }

    /**
     * saveReadHistoryList writes the current day here in the pattern yyyy年MM月dd日, so two saves on
     * the same day get the same value.
     */
    public String getRead_date() {
        return read_date;
    }

    public void setRead_date(String read_date) {
        this.read_date = read_date;
    }

    public String getArt_type() {
        return art_type;
    }

    public void setArt_type(String art_type) {
        this.art_type = art_type;
    }

    public String getRead_desc() {
        return read_desc;
    }

    public void setRead_desc(String read_desc) {
        this.read_desc = read_desc;
    }

    public String getRead_price() {
        return read_price;
    }

    public void setRead_price(String read_price) {
        this.read_price = read_price;
    }

    public String getRead_unit() {
        return read_unit;
    }

    public void setRead_unit(String read_unit) {
        this.read_unit = read_unit;
    }
}
