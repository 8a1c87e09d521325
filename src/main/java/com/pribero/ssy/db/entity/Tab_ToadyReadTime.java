/*
 * Maps tab_today_read_time, which holds one row per day keyed by the todayDate string. Its
 * todayReadingTime column holds the reading time counted for that day. JkdDBManager creates a
 * day's row with time 0 in getToadyReadTime and overwrites the total in updateToadyReadTimes,
 * addressing rows by todayDate rather than by id. The field defaults of empty string and 0 mean a
 * freshly built instance saves no NULL into those columns.
 */
package com.pribero.ssy.db.entity;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "tab_today_read_time", onCreated = "")
public class Tab_ToadyReadTime implements Serializable {

    //    数据库主键id
    @Column(name = "id", isId = true, autoGen = true)
    private int id;

    //    今日阅读的日期
    @Column(name = "todayDate")
    private String todayDate = "";

    //    今日阅读时间
    @Column(name = "todayReadingTime")
    private long todayReadingTime = 0;

    //    打开网页时间
    @Column(name = "openWebPageTime")
    private long openWebPageTime = 0;

    //    退出网页时间
    @Column(name = "exitWebPageTime")
    private long exitWebPageTime = 0;

    //    其它
    @Column(name = "other")
    private String other = "";

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTodayDate() {
        return todayDate;
    }

    public void setTodayDate(String todayDate) {
        this.todayDate = todayDate;
    }

    /**
     * JkdDBManager reads and writes this column through raw SQL by the name todayReadingTime
     * rather than through this accessor, so the column name must stay as written.
     */
    public long getTodayReadingTime() {
        return todayReadingTime;
    }

    public void setTodayReadingTime(long todayReadingTime) {
        this.todayReadingTime = todayReadingTime;
    }

    public long getOpenWebPageTime() {
        return openWebPageTime;
    }

    public void setOpenWebPageTime(long openWebPageTime) {
        this.openWebPageTime = openWebPageTime;
    }

    public long getExitWebPageTime() {
        return exitWebPageTime;
    }

    public void setExitWebPageTime(long exitWebPageTime) {
        this.exitWebPageTime = exitWebPageTime;
    }

    public String getOther() {
        return other;
    }

    public void setOther(String other) {
        this.other = other;
    }
}
