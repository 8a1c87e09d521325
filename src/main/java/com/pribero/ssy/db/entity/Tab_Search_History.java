/*
 * xUtils table row for one search text and its time, with the id generated by the database on
 * insert; the class offers only setters.
 */
package com.pribero.ssy.db.entity;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 搜索历史表
 */
@Table(name = "tab_search_history")
public class Tab_Search_History implements Serializable {

    @Column(name = "id", isId = true, autoGen = true)
    private int id;

    @Column(name = "searchText")
    private String searchText;

    @Column(name = "searchTime")
    private long searchTime;

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public void setSearchTime(long searchTime) {
        this.searchTime = searchTime;
    }
}
