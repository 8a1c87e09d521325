/*
 * Holds the single xUtils DbManager for ssy_core.db, built once when the first getInstance call
 * runs the private constructor. The configuration turns on write-ahead logging each time the
 * database opens, logs each table the library creates, and hands upgrades to an empty listener.
 * JkdDBManager obtains the manager through getmDbManager.
 */
package com.pribero.ssy.db;

import android.util.Log;

import org.xutils.DbManager;
import org.xutils.db.table.TableEntity;
import org.xutils.x;

/**
 * <p/>
 * [业务描述]:本地DB的配置
 */

public class JkdDBConfig {
    private static JkdDBConfig instance = null;
    private DbManager mDbManager;

    public static JkdDBConfig getInstance() {
        // The first call builds the instance, and with it the DbManager. Later calls return the
        // same object.
        if (instance == null) {
            instance = new JkdDBConfig();
        }
        return instance;
    }

    private JkdDBConfig() {
        // 本地数据库配置
        DbManager.DaoConfig config = new DbManager.DaoConfig()
                .setDbName("ssy_core.db")
                .setDbVersion(1)
                .setDbOpenListener(new DbManager.DbOpenListener() {
                    @Override
                    public void onDbOpened(DbManager db) {
                        // 开启WAL
                        db.getDatabase().enableWriteAheadLogging();
                    }
                })
                .setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                    @Override
                    public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
                    }
                })
                .setTableCreateListener(new DbManager.TableCreateListener() {
                    @Override
                    public void onTableCreated(DbManager manager, TableEntity<?> tableEntity) {
                        Log.i("JkdDBConfig", "onTableCreated：" + tableEntity.getName());
                    }
                });
        //获取DbManager
        mDbManager = x.getDb(config);
    }

    public DbManager getmDbManager() {
        return mDbManager;
    }
}
