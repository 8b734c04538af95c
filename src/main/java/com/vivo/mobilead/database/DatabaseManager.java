/*
 * Keeps a single shared SQLite handle for storing ReportRequest rows, and lets callers insert,
 * update, delete and read them. Inserts, updates and deletes are posted to one background
 * HandlerThread and run there one at a time, while queryAllItems runs on the caller's thread. Both
 * paths get the handle from openDatabase and give it back through closeDatabase. These two methods
 * are synchronized and keep a use counter, so the handle is opened by the first user and closed by
 * the last. init must run first: before it, the write methods drop their requests and openDatabase
 * returns null.
 */
package com.vivo.mobilead.database;

import app.text.codec.StringDecoder;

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
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly built
     * instance to another thread.
     */
    private volatile static DatabaseManager instance;
    private DatabaseHelper dbHelper;
    private SQLiteDatabase database;
    /**
     * Number of callers currently holding the database handle; the handle is opened when this goes
     * from 0 to 1 and closed when it goes from 1 to 0.
     */
    private AtomicInteger openCounter = new AtomicInteger();
    /**
     * Stays null until init runs, so insertItem, updateItem and deleteItem return without doing
     * anything before then.
     */
    private Handler handler;
    private HandlerThread handlerThread;

    public static DatabaseManager getInstance() {
        // The first check skips the lock once the instance exists, and the second check inside the
        // lock stops two threads from each creating one.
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
        // Keeps the application context rather than the caller's context.
        dbHelper = new DatabaseHelper(context.getApplicationContext());
        handlerThread = new HandlerThread(StringDecoder.decode(new byte[]{}, 201));
        // The thread must be started before getLooper is called; the handler is bound to its
        // looper, so every posted write runs in the order it was posted, one after another.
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
                String insertStart = StringDecoder.decode(new byte[]{}, 196) + System.currentTimeMillis();
                LogUtil.info(StringDecoder.decode(new byte[]{}, 248), insertStart);
                // The null check runs on the worker thread, so a null request is still queued and
                // then does nothing.
                if (request == null) {
                    return;
                }
                try {
                    LogUtil.info(StringDecoder.decode(new byte[]{}, 8), StringDecoder.decode(new byte[]{}, 158) + request.getRawData()
                            + StringDecoder.decode(new byte[]{}, 124) + request.getAppId()
                            + StringDecoder.decode(new byte[]{}, 214) + request.getToken());
                    // 得到具有读和写的数据库对象
                    SQLiteDatabase db = acquireDatabase(DatabaseManager.this);
                    // SQLiteDatabase.insert returns the new row id, or -1 on failure, and that
                    // value is written back to the request.
                    long row = db.insert(StringDecoder.decode(new byte[]{}, 70), null, toValues(DatabaseManager.this, request));
                    request.setId(row);
                    LogUtil.info(StringDecoder.decode(new byte[]{}, 252), StringDecoder.decode(new byte[]{}, 85) + System.currentTimeMillis());
                } catch (Exception e) {
                    LogUtil.error(StringDecoder.decode(new byte[]{}, 131), StringDecoder.decode(new byte[]{}, 34) + e);
                } finally {
                    // Always paired with the acquire above, even when the insert throws; if the
                    // open itself failed, closeDatabase sees a null handle and only takes back the
                    // count.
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
                    LogUtil.debug(StringDecoder.decode(new byte[]{}, 215), StringDecoder.decode(new byte[]{}, 53) + request.getRawData()
                            + StringDecoder.decode(new byte[]{}, 133) + request.getAppId()
                            + StringDecoder.decode(new byte[]{}, 183) + request.getId()
                            + StringDecoder.decode(new byte[]{}, 208) + request.getStatus());
                    SQLiteDatabase db = acquireDatabase(DatabaseManager.this);
                    ContentValues contentValues = new ContentValues();
                    // Only the status value is written; no other field of the request changes.
                    contentValues.put(StringDecoder.decode(new byte[]{}, 184), request.getStatus());
                    // The row is selected by adding the request's id to the decoded clause text,
                    // with no bound arguments.
                    String whereClause = StringDecoder.decode(new byte[]{}, 13) + request.getId();
                    // The number of rows changed is logged only as whether it was greater than
                    // zero.
                    int count = db.update(StringDecoder.decode(new byte[]{}, 254), contentValues, whereClause, null);
                    LogUtil.debug(StringDecoder.decode(new byte[]{}, 96), StringDecoder.decode(new byte[]{}, 53) + request.getId()
                            + StringDecoder.decode(new byte[]{}, 162) + (count > 0));
                } catch (Exception e) {
                    LogUtil.error(StringDecoder.decode(new byte[]{}, 28), StringDecoder.decode(new byte[]{}, 207) + e);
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

        // Runs synchronously, not on the handler thread. Any failure is logged and the list is
        // returned with whatever rows were read before it.
        List<ReportRequest> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            // If init has not run, openDatabase returns null, queryRows then throws, and the catch
            // below logs it, leaving the list empty.
            cursor = queryRows(openDatabase());
            if(cursor != null) {
                while (cursor.moveToNext()) {
                    long id = cursor.getLong(cursor.getColumnIndexOrThrow(StringDecoder.decode(new byte[]{}, 39)));
                    String adId = cursor.getString(cursor.getColumnIndexOrThrow(StringDecoder.decode(new byte[]{}, 234)));
                    String waterFall = cursor.getString(cursor.getColumnIndexOrThrow(StringDecoder.decode(new byte[]{}, 213)));
                    long type = cursor.getLong(cursor.getColumnIndexOrThrow(StringDecoder.decode(new byte[]{}, 232)));
                    String adSource = cursor.getString(cursor.getColumnIndexOrThrow(StringDecoder.decode(new byte[]{}, 179)));
                    String extInfo = cursor.getString(cursor.getColumnIndexOrThrow(StringDecoder.decode(new byte[]{}, 5)));
                    String region = cursor.getString(cursor.getColumnIndexOrThrow(StringDecoder.decode(new byte[]{}, 251)));
                    long eventTime = cursor.getLong(cursor.getColumnIndexOrThrow(StringDecoder.decode(new byte[]{}, 134)));
                    int count = cursor.getInt(cursor.getColumnIndexOrThrow(StringDecoder.decode(new byte[]{}, 250)));
                    int resultCode = cursor.getInt(cursor.getColumnIndexOrThrow(StringDecoder.decode(new byte[]{}, 216)));
                    int refererType = cursor.getInt(cursor.getColumnIndexOrThrow(StringDecoder.decode(new byte[]{}, 8)));
                    // Negative stored counts become 5 before the increment, so -1 gives a flag of
                    // 6, 0 gives 1 and 3 gives 4.
                    count = count < 0 ? 5 : count;
                    count++;
                    ReportRequest request = new ReportRequest(adId, waterFall);
                    request.setId(id);
                    // The stored type is read as a long and narrowed to int.
                    request.setType((int) type);
                    request.setStatus(resultCode);
                    request.setFlag(count);
                    request.setAppId(adSource);
                    request.setToken(extInfo);
                    request.setPosId(region);
                    request.setTimestamp(eventTime);
                    request.setSequence(refererType);
                    list.add(request);
                }
            } else {
                LogUtil.error(StringDecoder.decode(new byte[]{}, 232), StringDecoder.decode(new byte[]{}, 121));
            }

        } catch (Exception e) {
            LogUtil.error(StringDecoder.decode(new byte[]{}, 210), StringDecoder.decode(new byte[]{}, 48), e);
        } finally {
            // The cursor is closed before the database reference is released, and a failure while
            // closing it does not stop that release.
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                LogUtil.error(StringDecoder.decode(new byte[]{}, 203), StringDecoder.decode(new byte[]{}, 11), e);
            }
            // Balances the openDatabase call above; it runs even when that open failed.
            closeDatabase();
        }

        String queryLog = StringDecoder.decode(new byte[]{}, 248) + list.size();
        LogUtil.debug(StringDecoder.decode(new byte[]{}, 206), queryLog);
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
                    LogUtil.debug(StringDecoder.decode(new byte[]{}, 191), StringDecoder.decode(new byte[]{}, 104) + request.getRawData()
                            + StringDecoder.decode(new byte[]{}, 184) + request.getAppId()
                            + StringDecoder.decode(new byte[]{}, 215) + request.getId()
                            + StringDecoder.decode(new byte[]{}, 12) + request.getStatus());
                    SQLiteDatabase db = acquireDatabase(DatabaseManager.this);
                    ContentValues contentValues = new ContentValues();
                    contentValues.put(StringDecoder.decode(new byte[]{}, 167), 2);
                    String whereClause = StringDecoder.decode(new byte[]{}, 140) + request.getId();
                    // Removes the row selected by the request's id; the log shows only whether any
                    // row was removed.
                    int count = db.delete(StringDecoder.decode(new byte[]{}, 254), whereClause, null);
                    LogUtil.debug(StringDecoder.decode(new byte[]{}, 97), StringDecoder.decode(new byte[]{}, 200) + request.getId()
                            + StringDecoder.decode(new byte[]{}, 20) + (count > 0));
                } catch (Exception e) {
                    LogUtil.error(StringDecoder.decode(new byte[]{}, 134), StringDecoder.decode(new byte[]{}, 134) + e);
                } finally {
                    releaseDatabase(DatabaseManager.this);
                }

            }
        });
    }

    /**
     * Static bridge that the anonymous runnables use to reach the private buildValues.
     */
    public static ContentValues toValues(DatabaseManager databaseManager, ReportRequest request) {
        return databaseManager.buildValues(request);
    }

    /**
     * 构造数据库参数
     */
    private ContentValues buildValues(ReportRequest request) {
        // Copies each request getter into its column key; a null boxed value such as type or
        // status is stored as SQL NULL.
        ContentValues values = new ContentValues();
        String adId = request.getRawData();
        values.put(StringDecoder.decode(new byte[]{}, 10), adId);
        Integer type = request.getType();
        values.put(StringDecoder.decode(new byte[]{}, 183), type);
        Long time = request.getTimestamp();
        values.put(StringDecoder.decode(new byte[]{}, 80), time);
        Integer resultCode = request.getStatus();
        values.put(StringDecoder.decode(new byte[]{}, 102), resultCode);
        String orderId = request.getAppId();
        values.put(StringDecoder.decode(new byte[]{}, 110), orderId);
        String waterFall = request.getPlacementId();
        values.put(StringDecoder.decode(new byte[]{}, 89), waterFall);
        String region = request.getPosId();
        values.put(StringDecoder.decode(new byte[]{}, 34), region);
        Integer count = request.getFlag();
        values.put(StringDecoder.decode(new byte[]{}, 137), count);
        Integer refererType = request.getSequence();
        values.put(StringDecoder.decode(new byte[]{}, 203), refererType);
        // A null or empty token leaves that column out of the values entirely, so the insert does
        // not set it.
        if (!TextUtils.isEmpty(request.getToken())) {
            String extInfo = request.getToken();
            values.put(StringDecoder.decode(new byte[]{}, 112), extInfo);
        }
        return values;
    }

    /**
     * Builds the selection from three decoded pieces with no bound arguments.
     */
    private Cursor queryRows(SQLiteDatabase db){
        // 获取表的游标
        StringBuffer mBuffer = new StringBuffer();
        mBuffer.append(StringDecoder.decode(new byte[]{}, 115)).append(StringDecoder.decode(new byte[]{}, 58))
                .append(StringDecoder.decode(new byte[]{}, 220));
        // The null projection returns every column; with no grouping or ordering, rows come back
        // in SQLite's own order.
        return db.query(StringDecoder.decode(new byte[]{}, 214),
                null, mBuffer.toString(), null, null, null, null);
    }

    /**
     * Synchronized together with closeDatabase, so the counter and the handle change as one step
     * between the handler thread and query callers.
     */
    private synchronized SQLiteDatabase openDatabase() {
        if (dbHelper == null) {
            LogUtil.info(StringDecoder.decode(new byte[]{}, 201), StringDecoder.decode(new byte[]{}, 133));
            return null;
        }
        // Only the first user opens the handle: 0 to 1 calls getWritableDatabase, while a second
        // user going from 1 to 2 reuses it.
        if (openCounter.incrementAndGet() == 1) {
            // If this throws, the counter stays raised and database stays null; the caller's
            // matching closeDatabase lowers the counter again.
            database = dbHelper.getWritableDatabase();
        }
        return  database;
    }

    public static SQLiteDatabase acquireDatabase(DatabaseManager databaseManager) {
        return databaseManager.openDatabase();
    }

    /**
     * Must be called once for each openDatabase call, including calls that failed, or the counter
     * drifts and the handle is never closed.
     */
    private synchronized void closeDatabase() {
        if (dbHelper == null) {
            LogUtil.info(StringDecoder.decode(new byte[]{}, 61), StringDecoder.decode(new byte[]{}, 79));
            return;
        }

        if (database == null) {
            LogUtil.info(StringDecoder.decode(new byte[]{}, 86), StringDecoder.decode(new byte[]{}, 50));
            // the open that raised the counter failed: take it back, so the next open tries again
            openCounter.decrementAndGet();
            return;
        }
        try {
            // For example, going from 2 to 1 keeps the handle open for the remaining user, and
            // going from 1 to 0 closes it and clears the field so the next open reopens it.
            if (openCounter.decrementAndGet() == 0) {
                database.close();
                database = null;
            }
        } catch (Exception e) {

        }
    }

    /**
     * Static bridge the runnables use to release the handle they acquired.
     */
    public static void releaseDatabase(DatabaseManager databaseManager) {
        databaseManager.closeDatabase();
    }

}
