/*
 * Builds an xUtils database configuration named QLYJ_DB at version 1 and opens that database. It
 * creates the EntityList and GroupList tables only when they are absent. Any DbException is
 * printed, and the constructor still returns normally.
 */
package com.example.dz.e_home.lalagua.dbutils;

import android.content.Context;

import com.example.dz.e_home.lalagua.common.EntityList;
import com.example.dz.e_home.lalagua.common.GroupList;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

public class CreateDBDao {
    public CreateDBDao(Context context) {
        DbUtils.DaoConfig config = new DbUtils.DaoConfig(context);
        config.setDbName("QLYJ_DB");
        config.setDbVersion(1);
        DbUtils db = DbUtils.create(config);
        try {
            db.createTableIfNotExist(EntityList.class);
            db.createTableIfNotExist(GroupList.class);
            db.configAllowTransaction(true);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
