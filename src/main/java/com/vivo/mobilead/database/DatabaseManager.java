package com.vivo.mobilead.database;

import OOooooOO.oo0oOO.oo0oOO.o0o0Ooo.o0o0Ooo.o0o0Ooo;
import OOooooOO.oo0oOO.oo0oOO.o0o0Ooo.o0o0Ooo.oo0oOO_2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class DatabaseManager {
    private volatile static DatabaseManager instance;
    private DatabaseHelper dbHelper;
    private SQLiteDatabase database;
    private AtomicInteger openCounter = new AtomicInteger();
    private Handler handler;
    private HandlerThread handlerThread;

    public static DatabaseManager getInstance() {
        if (instance == null) {
            synchronized (DatabaseManager.class) {
                if (instance == null) {
                    instance = new DatabaseManager();
                }
            }
        }
        return instance;
    }

    public synchronized void init(Context context) {
        dbHelper = new DatabaseHelper(context.getApplicationContext());
        handlerThread = new HandlerThread(o0o0Ooo.o0o0Ooo(new byte[]{}, 201));
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    /**
     * 插入
     */
    public void insertItem(ReportRequest request) {
        if (handler == null) {
            return;
        }
        handler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                String insertStart = oo0oOO_2.o0o0Ooo(new byte[]{}, 196) + System.currentTimeMillis();
                LogUtil.info(o0o0Ooo.o0o0Ooo(new byte[]{}, 248), insertStart);
                if (request == null) {
                    return;
                }
                try {
                    LogUtil.info(oo0oOO_2.o0o0Ooo(new byte[]{}, 8), oo0oOO_2.o0o0Ooo(new byte[]{}, 158) + request.getAdId()
                            + oo0oOO_2.o0o0Ooo(new byte[]{}, 124) + request.getOrderId()
                            + o0o0Ooo.o0o0Ooo(new byte[]{}, 214) + request.getExtInfo());
                    // 得到具有读和写的数据库对象
                    SQLiteDatabase db = acquireDatabase(DatabaseManager.this);
                    long row = db.insert(oo0oOO_2.o0o0Ooo(new byte[]{}, 70), null, toValues(DatabaseManager.this, request));
                    request.setId(row);
                    LogUtil.info(o0o0Ooo.o0o0Ooo(new byte[]{}, 252), oo0oOO_2.o0o0Ooo(new byte[]{}, 85) + System.currentTimeMillis());
                } catch (Exception e) {
                    LogUtil.error(oo0oOO_2.o0o0Ooo(new byte[]{}, 131), oo0oOO_2.o0o0Ooo(new byte[]{}, 34) + e);
                } finally {
                    releaseDatabase(DatabaseManager.this);
                }
            }
        });
    }

    /**
     * 更新
     */
    public void updateItem(ReportRequest request) {
        if (handler == null) {
            return;
        }
        handler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (request == null) {
                    return;
                }
                try {
                    LogUtil.debug(o0o0Ooo.o0o0Ooo(new byte[]{}, 215), oo0oOO_2.o0o0Ooo(new byte[]{}, 53) + request.getAdId()
                            + oo0oOO_2.o0o0Ooo(new byte[]{}, 133) + request.getOrderId()
                            + oo0oOO_2.o0o0Ooo(new byte[]{}, 183) + request.getId()
                            + oo0oOO_2.o0o0Ooo(new byte[]{}, 208) + request.getResultCode());
                    SQLiteDatabase db = acquireDatabase(DatabaseManager.this);
                    ContentValues contentValues = new ContentValues();
                    contentValues.put(oo0oOO_2.o0o0Ooo(new byte[]{}, 184), request.getResultCode());
                    String whereClause = o0o0Ooo.o0o0Ooo(new byte[]{}, 13) + request.getId();
                    int count = db.update(o0o0Ooo.o0o0Ooo(new byte[]{}, 254), contentValues, whereClause, null);
                    LogUtil.debug(oo0oOO_2.o0o0Ooo(new byte[]{}, 96), o0o0Ooo.o0o0Ooo(new byte[]{}, 53) + request.getId()
                            + oo0oOO_2.o0o0Ooo(new byte[]{}, 162) + (count > 0));
                } catch (Exception e) {
                    LogUtil.error(o0o0Ooo.o0o0Ooo(new byte[]{}, 28), o0o0Ooo.o0o0Ooo(new byte[]{}, 207) + e);
                } finally {
                    releaseDatabase(DatabaseManager.this);
                }
            }
        });
    }

    /**
     * 查询所有
     */
    public List<ReportRequest> queryAllItems() {

        List<ReportRequest> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = queryRows(openDatabase());
            if(cursor != null) {
                while (cursor.moveToNext()) {
                    long id = cursor.getLong(cursor.getColumnIndexOrThrow(o0o0Ooo.o0o0Ooo(new byte[]{}, 39)));
                    String adId = cursor.getString(cursor.getColumnIndexOrThrow(oo0oOO_2.o0o0Ooo(new byte[]{}, 234)));
                    String waterFall = cursor.getString(cursor.getColumnIndexOrThrow(oo0oOO_2.o0o0Ooo(new byte[]{}, 213)));
                    long type = cursor.getLong(cursor.getColumnIndexOrThrow(oo0oOO_2.o0o0Ooo(new byte[]{}, 232)));
                    String adSource = cursor.getString(cursor.getColumnIndexOrThrow(oo0oOO_2.o0o0Ooo(new byte[]{}, 179)));
                    String extInfo = cursor.getString(cursor.getColumnIndexOrThrow(o0o0Ooo.o0o0Ooo(new byte[]{}, 5)));
                    String region = cursor.getString(cursor.getColumnIndexOrThrow(o0o0Ooo.o0o0Ooo(new byte[]{}, 251)));
                    int eventTime = cursor.getInt(cursor.getColumnIndexOrThrow(oo0oOO_2.o0o0Ooo(new byte[]{}, 134)));
                    int count = cursor.getInt(cursor.getColumnIndexOrThrow(oo0oOO_2.o0o0Ooo(new byte[]{}, 250)));
                    int resultCode = cursor.getInt(cursor.getColumnIndexOrThrow(o0o0Ooo.o0o0Ooo(new byte[]{}, 216)));
                    int refererType = cursor.getInt(cursor.getColumnIndexOrThrow(oo0oOO_2.o0o0Ooo(new byte[]{}, 8)));
                    count = count < 0 ? 5 : count;
                    count++;
                    ReportRequest request = new ReportRequest(adId, waterFall, id, resultCode, count, type);
                    request.setAdSource(adSource);
                    request.setExtInfo(extInfo);
                    request.setRegion(region);
                    request.setEventTime(eventTime);
                    request.setRefererType(refererType);
                    list.add(request);
                }
            } else {
                LogUtil.error(o0o0Ooo.o0o0Ooo(new byte[]{}, 232), oo0oOO_2.o0o0Ooo(new byte[]{}, 121));
            }

        } catch (Exception e) {
            LogUtil.error(oo0oOO_2.o0o0Ooo(new byte[]{}, 210), o0o0Ooo.o0o0Ooo(new byte[]{}, 48), e);
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                LogUtil.error(o0o0Ooo.o0o0Ooo(new byte[]{}, 203), o0o0Ooo.o0o0Ooo(new byte[]{}, 11), e);
            }
            closeDatabase();
        }

        String queryLog = oo0oOO_2.o0o0Ooo(new byte[]{}, 248) + list.size();
        LogUtil.debug(oo0oOO_2.o0o0Ooo(new byte[]{}, 206), queryLog);
        return list;
    }

    /**
     * 删除
     */
    public void deleteItem(ReportRequest request) {
        if (handler == null) {
            return;
        }
        handler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (request == null) {
                    return;
                }
                try {
                    LogUtil.debug(oo0oOO_2.o0o0Ooo(new byte[]{}, 191), o0o0Ooo.o0o0Ooo(new byte[]{}, 104) + request.getAdId()
                            + o0o0Ooo.o0o0Ooo(new byte[]{}, 184) + request.getOrderId()
                            + oo0oOO_2.o0o0Ooo(new byte[]{}, 215) + request.getId()
                            + o0o0Ooo.o0o0Ooo(new byte[]{}, 12) + request.getResultCode());
                    SQLiteDatabase db = acquireDatabase(DatabaseManager.this);
                    ContentValues contentValues = new ContentValues();
                    contentValues.put(o0o0Ooo.o0o0Ooo(new byte[]{}, 167), 2);
                    String whereClause = o0o0Ooo.o0o0Ooo(new byte[]{}, 140) + request.getId();
                    int count = db.delete(oo0oOO_2.o0o0Ooo(new byte[]{}, 254), whereClause, null);
                    LogUtil.debug(oo0oOO_2.o0o0Ooo(new byte[]{}, 97), o0o0Ooo.o0o0Ooo(new byte[]{}, 200) + request.getId()
                            + o0o0Ooo.o0o0Ooo(new byte[]{}, 20) + (count > 0));
                } catch (Exception e) {
                    LogUtil.error(oo0oOO_2.o0o0Ooo(new byte[]{}, 134), oo0oOO_2.o0o0Ooo(new byte[]{}, 134) + e);
                } finally {
                    releaseDatabase(DatabaseManager.this);
                }

            }
        });
    }

    public static ContentValues toValues(DatabaseManager databaseManager, ReportRequest request) {
        return databaseManager.buildValues(request);
    }

    /**
     * 构造数据库参数
     */
    private ContentValues buildValues(ReportRequest request) {
        ContentValues values = new ContentValues();
        String adId = request.getAdId();
        values.put(o0o0Ooo.o0o0Ooo(new byte[]{}, 10), adId);
        Integer type = request.getType();
        values.put(o0o0Ooo.o0o0Ooo(new byte[]{}, 183), type);
        Long time = request.getTime();
        values.put(oo0oOO_2.o0o0Ooo(new byte[]{}, 80), time);
        Integer resultCode = request.getResultCode();
        values.put(o0o0Ooo.o0o0Ooo(new byte[]{}, 102), resultCode);
        String orderId = request.getOrderId();
        values.put(oo0oOO_2.o0o0Ooo(new byte[]{}, 110), orderId);
        String waterFall = request.getWaterFall();
        values.put(oo0oOO_2.o0o0Ooo(new byte[]{}, 89), waterFall);
        String region = request.getRegion();
        values.put(oo0oOO_2.o0o0Ooo(new byte[]{}, 34), region);
        Integer count = request.getCount();
        values.put(oo0oOO_2.o0o0Ooo(new byte[]{}, 137), count);
        Integer refererType = request.getRefererType();
        values.put(o0o0Ooo.o0o0Ooo(new byte[]{}, 203), refererType);
        if (!TextUtils.isEmpty(request.getExtInfo())) {
            String extInfo = request.getExtInfo();
            values.put(oo0oOO_2.o0o0Ooo(new byte[]{}, 112), extInfo);
        }
        return values;
    }

    private Cursor queryRows(SQLiteDatabase db){
        // 获取表的游标
        StringBuffer mBuffer = new StringBuffer();
        mBuffer.append(o0o0Ooo.o0o0Ooo(new byte[]{}, 115)).append(oo0oOO_2.o0o0Ooo(new byte[]{}, 58))
                .append(o0o0Ooo.o0o0Ooo(new byte[]{}, 220));
        return db.query(o0o0Ooo.o0o0Ooo(new byte[]{}, 214),
                null, mBuffer.toString(), null, null, null, null);
    }

    private synchronized SQLiteDatabase openDatabase() {
        if (dbHelper == null) {
            LogUtil.info(o0o0Ooo.o0o0Ooo(new byte[]{}, 201), oo0oOO_2.o0o0Ooo(new byte[]{}, 133));
            return null;
        }
        if (openCounter.incrementAndGet() == 1) {
            database = dbHelper.getWritableDatabase();
        }
        return  database;
    }

    public static SQLiteDatabase acquireDatabase(DatabaseManager databaseManager) {
        return databaseManager.openDatabase();
    }

    private synchronized void closeDatabase() {
        if (dbHelper == null) {
            LogUtil.info(o0o0Ooo.o0o0Ooo(new byte[]{}, 61), o0o0Ooo.o0o0Ooo(new byte[]{}, 79));
            return;
        }

        if (database == null) {
            LogUtil.info(oo0oOO_2.o0o0Ooo(new byte[]{}, 86), oo0oOO_2.o0o0Ooo(new byte[]{}, 50));
            return;
        }
        try {
            if (openCounter.decrementAndGet() == 0) {
                database.close();
                database = null;
            }
        } catch (Exception e) {

        }
    }

    public static void releaseDatabase(DatabaseManager databaseManager) {
        databaseManager.closeDatabase();
    }

}
