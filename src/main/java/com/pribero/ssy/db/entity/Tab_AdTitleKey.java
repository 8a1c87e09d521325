/*
 * xUtils table row holding one keyword; the database generates the id on insert, and only
 * title_key has accessors.
 */
package com.pribero.ssy.db.entity;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 屏蔽下载的页面标题关键词
 */
@Table(name = "tab_ad_title_key")
public class Tab_AdTitleKey implements Serializable {

    @Column(name = "id", isId = true, autoGen = true)
    private int id;

    @Column(name = "title_key")
    private String title_key;

    public String getTitle_key() {
        return title_key;
    }

    public void setTitle_key(String title_key) {
        this.title_key = title_key;
    }
}
