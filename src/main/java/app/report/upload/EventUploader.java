/*
 * Keeps analytics events in three SQLite stores and uploads each store in batches as
 * gzip-compressed JSON. Rows are added through insertRow, insertCacheRow and insertRecord. They
 * are read on a background executor, deleted before the network call, and written back when the
 * call or the server's reply fails. uploadAsync drains the event store, moves rows whose recorded
 * IP or UUID differs from the device into the queue store, retries through a second endpoint, and
 * applies server settings on success. uploadPendingEvents and uploadQueuedEvents drain the cache
 * and queue stores the same way, reportEvent sends one event at once, and initDatabases must run
 * before any of these.
 */
package app.report.upload;

import app.util.Logger;
import app.util.MmkvStore;
import app.util.AdInfo;
import app.util.StringConstants;
import app.config.AdNetworkClient;
import app.config.HttpResponse;
import app.device.DeviceInfo;
import app.core.state.StateHolder;
import app.device.net.AppSettings;
import app.device.net.HttpClient;
import app.concurrent.BackgroundExecutor;
import analytics.ReportBuilder;
import analytics.StatsManager;
import app.launch.AdManager;
import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.SystemClock;
import android.text.TextUtils;

import java.util.Map;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shared uploader reached through getInstance; its fields are read both on the calling thread and
 * inside the runnables it posts to BackgroundExecutor.
 */
public class EventUploader {

    public static EventUploader instance;
    /**
     * Is 1 while uploadAsync's batch is in flight and 0 otherwise. isUploadBlocked refuses a new
     * batch while it is 1, and the runnable and postPayload set it back to 0 when they finish a
     * batch.
     */
    public int uploadState = 0;

    /**
     * Store drained by uploadAsync and refilled by insertRow, insertBatch and reportEvent's
     * fallback; isUploadBlocked treats a null helper here as a reason to skip the round.
     */
    public CacheDbHelper eventHelper;
    /**
     * Store drained by uploadPendingEvents and filled by insertCacheRow, either directly or
     * through restoreBatch when that upload fails.
     */
    public CacheDbHelper cacheHelper;
    /**
     * Store drained by uploadQueuedEvents and filled by insertRecord, which updateConfigIfChanged
     * and insertRecords both use.
     */
    public CacheDbHelper queueHelper;

    /**
     * Creates the instance on the first call and returns the same one afterwards; its three
     * helpers stay null until initDatabases runs on it.
     */
    public static EventUploader getInstance() {
        if (instance == null) {
            instance = new EventUploader();
        }
        return instance;
    }

    /**
     * Writes one row into the queue store, passing key and jsonData as bind arguments to the
     * decoded statement so their text is not spliced into the SQL. A null helper, meaning
     * initDatabases has not run yet, or a failing write is only logged and the row is dropped.
     */
    public void insertRecord(String key, String jsonData) {

        Logger.debugWithStack(TextDecoding.decode(new byte[]{}, 25), StringDecoder.decode(new byte[]{}, 18) + key);

        if (queueHelper == null) {

            Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 211), TextDecoding.decode(new byte[]{}, 156));
            return;
        }

        try {

            SQLiteOpenHelper helper = queueHelper;
            String sql = StringDecoder.decode(new byte[]{}, 253);

            String[] params = {
                key,
                jsonData
            };

            helper.getWritableDatabase().execSQL(sql, params);

        } catch (Throwable t) {
            t.printStackTrace();
            Logger.debug(TextDecoding.decode(new byte[]{}, 69), t.getMessage());
        }
    }

    /**
     * Same as insertRecord, but it targets the event store that uploadAsync reads; reportEvent and
     * insertBatch put rows here for a later batch.
     */
    public void insertRow(String key, String jsonData) {

        Logger.debugWithStack(TextDecoding.decode(new byte[]{}, 226), StringDecoder.decode(new byte[]{}, 198) + key);

        if (eventHelper == null) {
            Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 198), TextDecoding.decode(new byte[]{}, 78));
            return;
        }

        try {

            SQLiteOpenHelper helper = eventHelper;
            String sql = TextDecoding.decode(new byte[]{}, 47);

            String[] params = {
                key,
                jsonData
            };

            helper.getWritableDatabase().execSQL(sql, params);

        } catch (Throwable t) {
            t.printStackTrace();
            Logger.debug(StringDecoder.decode(new byte[]{}, 212), t.getMessage());
        }
    }

    /**
     * Same pattern for the cache store; restoreBatch relies on it to put back rows whose upload
     * failed.
     */
    public void insertCacheRow(String key, String jsonData) {

        Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 19), TextDecoding.decode(new byte[]{}, 154) + key);

        if (cacheHelper == null) {

            Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 145), StringDecoder.decode(new byte[]{}, 225));
            return;
        }

        try {

            SQLiteOpenHelper helper = cacheHelper;
            String sql = TextDecoding.decode(new byte[]{}, 175);

            String[] params = {
                key,
                jsonData
            };

            helper.getWritableDatabase().execSQL(sql, params);

        } catch (Throwable t) {
            t.printStackTrace();
            Logger.debug(StringDecoder.decode(new byte[]{}, 165), t.getMessage());
        }
    }

    /**
     * Deletes rows from the cache store, not the event store, by splicing ids between two decoded
     * SQL fragments. ids is the separator-joined id list that uploadPendingEvents builds from the
     * rows it just read from this same store; nothing is bound here.
     */
    public final void deleteEvents(String ids) {

        if (cacheHelper == null) {

            Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 144), StringDecoder.decode(new byte[]{}, 182));
            return;
        }

        try {

            SQLiteOpenHelper helper = cacheHelper;
            String sql = StringDecoder.decode(new byte[]{}, 111) + ids + TextDecoding.decode(new byte[]{}, 222);

            helper.getWritableDatabase().execSQL(sql);

            Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 103),
                    TextDecoding.decode(new byte[]{}, 63) + ids + StringDecoder.decode(new byte[]{}, 45));

        } catch (Throwable t) {
            t.printStackTrace();
            Logger.debug(StringDecoder.decode(new byte[]{}, 90), t.getMessage());
        }
    }

    /**
     * Queue-store counterpart of deleteEvents, called by uploadQueuedEvents before sending; once
     * removed, those rows come back only through insertRecords when the upload fails.
     */
    public final void deleteQueued(String ids) {
        if (queueHelper == null) {

            Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 253), StringDecoder.decode(new byte[]{}, 230));
            return;
        }
        try {

            SQLiteOpenHelper helper = queueHelper;
            String sql = StringDecoder.decode(new byte[]{}, 5) + ids + StringDecoder.decode(new byte[]{}, 2);

            helper.getWritableDatabase().execSQL(sql);

            Logger.debugWithStack(TextDecoding.decode(new byte[]{}, 109), TextDecoding.decode(new byte[]{}, 63) + ids + StringDecoder.decode(new byte[]{}, 68));

        } catch (Throwable t) {
            t.printStackTrace();
            Logger.debug(TextDecoding.decode(new byte[]{}, 146), t.getMessage());
        }
    }

    // Uploads are skipped while one is running, when offline, before time sync or without device data.
    public boolean isUploadBlocked() {

        // The checks run in this order, so a batch already in flight is reported before the
        // network, time-sync and device-data checks are tried.
        if (uploadState == 1) {

            Logger.debugWithStack(TextDecoding.decode(new byte[]{}, 109), TextDecoding.decode(new byte[]{}, 182));
            return true;
        }

        boolean networkUp = AppSettings.getInstance().isNetworkAvailable(StatsManager.getInstance().context);

        if (!networkUp) {

            Logger.debugWithStack(TextDecoding.decode(new byte[]{}, 91), StringDecoder.decode(new byte[]{}, 161));
            return true;
        }

        // When the time source has not synced, a sync is started and this round is skipped. The
        // batch stamps events with getCurrentDate, so it waits until synced is true.
        if (!AdInfo.getInstance().synced) {
            AdInfo.getInstance().syncWithServers();

            Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 37), TextDecoding.decode(new byte[]{}, 78));
            return true;
        }

        long now = System.currentTimeMillis();
        // sequence is subtracted from wall-clock milliseconds below, so it is treated as a
        // millisecond timestamp here, and 0 means it was never set.
        long lastSecond = StateHolder.getInstance().sequence;

        // With no sequence yet, an empty language or an empty channel code blocks the upload
        // outright.
        if (lastSecond == 0 && (TextUtils.isEmpty(DeviceInfo.getInstance().getLanguage())
                || TextUtils.isEmpty(DeviceInfo.getInstance().getChannelCode()))) {

            Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 124),
                  TextDecoding.decode(new byte[]{}, 166) + lastSecond + StringDecoder.decode(new byte[]{}, 226));
            return true;
        }

        // Within 60*1000 = 60000 ms of sequence, the same empty-field check blocks. For example,
        // with sequence 30000 ms ago and an empty language, 30000 <= 60000 blocks; at 90000 ms ago
        // the batch goes out even with the field empty.
        if ((now - lastSecond) <= 60*1000 && (TextUtils.isEmpty(DeviceInfo.getInstance().getLanguage())
                || TextUtils.isEmpty(DeviceInfo.getInstance().getChannelCode()))) {

            Logger.debugWithStack(TextDecoding.decode(new byte[]{}, 132), StringDecoder.decode(new byte[]{}, 58));
            return true;
        }

        // Checked last, so a missing event store only blocks once the other conditions pass; the
        // runnable in uploadAsync dereferences this helper directly.
        if (eventHelper == null) {

            Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 13), StringDecoder.decode(new byte[]{}, 82));
            return true;
        }

        return false;
    }

    /**
     * synchronized makes the blocked check and the setting of uploadState to 1 one step for
     * callers of this method, so two calls cannot both start a batch. The work itself runs on
     * BackgroundExecutor after the method returns, and the runnable clears the state.
     */
    public synchronized void uploadAsync() {

        if (isUploadBlocked()){
            return;
        }

        uploadState = 1;

        BackgroundExecutor.getInstance().execute2(new Runnable() {

            @Override
            public void run() {

                StringBuffer idBuilder = new StringBuffer();
                JSONArray deleted = null;
                // The report interval from AppSettings is appended to the decoded query text, so
                // its value becomes part of the SQL that selects the batch.
                String query = StringDecoder.decode(new byte[]{}, 112) + AppSettings.getInstance().getReportInterval();

                Cursor data = eventHelper.getWritableDatabase().rawQuery(query, null);

                try {
                    int rowCount = data.getCount();

                    // With no rows the flag is reset, and the finally block still closes the
                    // cursor.
                    if (rowCount == 0) {

                        uploadState = 0;
                        Logger.debugWithStack(TextDecoding.decode(new byte[]{}, 216), StringDecoder.decode(new byte[]{}, 18));
                        return;
                    }

                    // buildPayload must return an object that already holds the events array read
                    // below. Otherwise getJSONArray throws, and the catch resets the state without
                    // touching the rows.
                    JSONObject payload = ReportBuilder.getInstance().buildPayload();

                    String channel = DeviceInfo.getInstance().getChannelCode();

                    payload.put(StringDecoder.decode(new byte[]{}, 66), channel);
                    payload.put(TextDecoding.decode(new byte[]{}, 60), DeviceInfo.getInstance().getLanguage());
                    payload.put(TextDecoding.decode(new byte[]{}, 239), AdInfo.getInstance().getCurrentDate().getTime());
                    // rowCount counts every row read, including rows that updateConfigIfChanged
                    // later moves to the queue store, so it can exceed the number of events
                    // actually sent.
                    payload.put(TextDecoding.decode(new byte[]{}, 245), rowCount);

                    JSONArray events = payload.getJSONArray(StringDecoder.decode(new byte[]{}, 192));

                    while (data.moveToNext()) {

                        int rowId = data.getInt(data.getColumnIndex(TextDecoding.decode(new byte[]{}, 144)));

                        String eventData = data.getString(data.getColumnIndex(TextDecoding.decode(new byte[]{}, 249)));

                        // A row whose recorded IP or UUID differs from this device is written to
                        // the queue store and left out of the payload. Its id is still collected,
                        // so purgeTable also removes it from the event store.
                        boolean configUpdated = updateConfigIfChanged(payload, eventData);

                        if (!configUpdated) {
                            events.put(parseRecord(payload, eventData));
                        }

                        // Each id is followed by a decoded separator; for rows 3, 7 and 9 the
                        // builder holds each id with a separator after it, and the trailing
                        // character is cut below.
                        idBuilder.append(rowId + TextDecoding.decode(new byte[]{}, 28));
                    }

                    // Closed here to release the cursor before the network call; the finally block
                    // closes it again for the early-return and exception paths.
                    data.close();

                    if (idBuilder.length() > 0) {
                        idBuilder.deleteCharAt(idBuilder.length() - 1);
                    }

                    // Rows leave the event store before the upload is attempted. From here on,
                    // deleted holds the events, so a failure in the catch puts them back through
                    // insertBatch.
                    purgeTable(idBuilder.toString());
                    deleted = events;

                    int eventCount = events.length();
                    // Zero events means every row read was moved to the queue store. Those rows
                    // are already purged, so the runnable only resets the state and stops.
                    if (eventCount == 0){

                        uploadState = 0;
                        Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 99), TextDecoding.decode(new byte[]{}, 35));
                        return;
                    }

                    String jsonPayload = payload.toString();
                    Logger.debugWithStack(TextDecoding.decode(new byte[]{}, 233), StringDecoder.decode(new byte[]{}, 41) + jsonPayload);

                    // The same gzip bytes are reused by postPayload, so the payload is compressed
                    // once per batch.
                    byte[] compressed = AppSettings.getInstance().gzip(jsonPayload);
                    String uploadUrl = AppSettings.getInstance().getAppKey();

                    HttpResponse response = AdNetworkClient.getInstance().post(uploadUrl, compressed);
                    String body = response.getBody();

                    Logger.debugWithStack(TextDecoding.decode(new byte[]{}, 93),
                            TextDecoding.decode(new byte[]{}, 200) + uploadUrl + TextDecoding.decode(new byte[]{}, 163) + body);

                    int statusCode = response.getCode();

                    // The HTTP status is turned into text and compared with a decoded constant.
                    // Only a match leads to parsing the body as JSON, and a body that is not JSON
                    // throws into the catch, which restores the events.
                    if (StringDecoder.decode(new byte[]{}, 142).equals("" + statusCode)) {

                        JSONObject result = new JSONObject(body);

                        int code = result.optInt(StringDecoder.decode(new byte[]{}, 58));
                        String message = result.optString(StringDecoder.decode(new byte[]{}, 172));

                        // Only a code of 200 in the response body counts as accepted, and then
                        // applyServerConfig stores any settings the reply carries. Any other code,
                        // or a non-matching HTTP status, sends the same bytes through postPayload
                        // instead.
                        if (code == 200){

                            applyServerConfig(result);
                            uploadState = 0;
                            Logger.debugWithStack(TextDecoding.decode(new byte[]{}, 67),
                                    TextDecoding.decode(new byte[]{}, 229) + code + TextDecoding.decode(new byte[]{}, 91) + message);

                        } else {

                            postPayload(compressed, events);
                        }

                    } else {

                        postPayload(compressed, events);
                    }

                } catch (Throwable e) {
                    e.printStackTrace();
                    uploadState = 0;
                    Logger.debug(StringDecoder.decode(new byte[]{}, 228), StringDecoder.decode(new byte[]{}, 35) + e);
                    // deleted is null until the rows have been purged, so events are reinserted
                    // only when they were actually removed; an error before that point leaves the
                    // rows in place.
                    if (deleted != null) {
                        insertBatch(deleted);
                    }

                } finally {

                    if (data != null){
                        data.close();
                    }
                }
            }
        });
    }

    /**
     * Second attempt for a batch the primary endpoint refused: sends the already compressed bytes
     * with HttpClient.post3 to the target from AppSettings.getChannel. HTTP 200 ends the batch,
     * while any other status or an exception writes the events back through insertBatch. Each of
     * the three paths resets uploadState, and applyServerConfig is not called here.
     */
    public void postPayload(byte[] compressed, JSONArray events){

        try {

            String channel = AppSettings.getInstance().getChannel();

            Response response = HttpClient.getInstance().post3(channel, compressed);

            int statusCode = response.code();

            if (statusCode == java.net.HttpURLConnection.HTTP_OK) {

                uploadState = 0;
                Logger.debugWithStack(TextDecoding.decode(new byte[]{}, 50), StringDecoder.decode(new byte[]{}, 153));

            } else {


                Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 160),
                                         StringDecoder.decode(new byte[]{}, 204) + statusCode + TextDecoding.decode(new byte[]{}, 156) + response.message());

                uploadState = 0;
                insertBatch(events);
            }

        } catch (Throwable t) {

            uploadState = 0;
            t.printStackTrace();

            Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 87), TextDecoding.decode(new byte[]{}, 28) + t);
            insertBatch(events);
        }
    }

    /**
     * Writes each event back to the event store as its JSON text under one decoded key. The events
     * are parseRecord's output, so retried rows carry any timestamp it converted and lack the
     * fields it removed. The loop stops at the first element that is not a JSONObject, such as the
     * null parseRecord returns for unparsable text, and rows written before it stay.
     */
    public void insertBatch(JSONArray events) {

        Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 167), TextDecoding.decode(new byte[]{}, 99));

        try {

            for (int i = 0; i < events.length(); i++) {

                JSONObject event = events.getJSONObject(i);

                insertRow(TextDecoding.decode(new byte[]{}, 136), event.toString());
            }

        } catch (Throwable t) {

            t.printStackTrace();
            Logger.debugWithStack(TextDecoding.decode(new byte[]{}, 85), StringDecoder.decode(new byte[]{}, 226) + t);
        }
    }

    /**
     * Runs the decoded query on the event store and returns the first column of its first row. An
     * empty result, a null helper or a query error is logged and becomes -1, so a failure can be
     * told apart from a count of 0. It shares the instance lock with uploadAsync.
     */
    public synchronized int countCachedRows(){

        String query = TextDecoding.decode(new byte[]{}, 241);

        Cursor cursor = null;

        try {

            cursor = eventHelper.getWritableDatabase().rawQuery(query, null);
            cursor.moveToFirst();

            return cursor.getInt(0);

        } catch (Throwable t) {

            Logger.debug(TextDecoding.decode(new byte[]{}, 106), StringDecoder.decode(new byte[]{}, 254) + t.getMessage());

        } finally {

            if (cursor != null) {
                cursor.close();
            }
        }

        return -1;
    }

    /**
     * Sends a single event right away in its own payload instead of storing it first. The event
     * name is put into the caller's map, so that map is changed and must accept puts; a map that
     * rejects them throws into the catch. A rejected upload stores the event for uploadAsync,
     * while an exception such as a failed post is only logged and nothing is stored.
     */
    public void reportEvent(String eventName, Map<String, Object> eventParams){
        BackgroundExecutor.getInstance().execute2(new Runnable() {

            @Override
            public void run() {

                try {

                    JSONObject finalPayload = ReportBuilder.getInstance().buildPayload();

                    finalPayload.put(TextDecoding.decode(new byte[]{}, 201), DeviceInfo.getInstance().getChannelCode());
                    finalPayload.put(TextDecoding.decode(new byte[]{}, 130), DeviceInfo.getInstance().getLanguage());
                    finalPayload.put(StringDecoder.decode(new byte[]{}, 231), AdInfo.getInstance().getCurrentDate().getTime());
                    // Unlike the batch uploaders, this payload also gets a fixed decoded value
                    // under its own key.
                    finalPayload.put(StringDecoder.decode(new byte[]{}, 68), StringDecoder.decode(new byte[]{}, 113));

                    eventParams.put(TextDecoding.decode(new byte[]{}, 121), eventName);

                    JSONArray eventArray = finalPayload.getJSONArray(StringDecoder.decode(new byte[]{}, 219));
                    eventArray.put(new JSONObject(eventParams));

                    String eventJson = finalPayload.toString();

                    Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 212), TextDecoding.decode(new byte[]{}, 240) + eventJson);

                    byte[] eventBytes = AppSettings.getInstance().gzip(eventJson);

                    String channel = AppSettings.getInstance().getAppKey();

                    HttpResponse response = AdNetworkClient.getInstance().post(channel, eventBytes);
                    String body = response.getBody();

                    Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 78),
                            StringDecoder.decode(new byte[]{}, 225) + channel + StringDecoder.decode(new byte[]{}, 116) + body);

                    int code = response.getCode();

                    // Same two-stage acceptance as uploadAsync: a matching HTTP status and then a
                    // body code of 200.
                    if (TextDecoding.decode(new byte[]{}, 53).equals("" + code)) {

                        JSONObject responseJson = new JSONObject(body);

                        int status = responseJson.optInt(TextDecoding.decode(new byte[]{}, 43));
                        String message = responseJson.optString(TextDecoding.decode(new byte[]{}, 27));

                        if (status == 200) {
                            Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 29), TextDecoding.decode(new byte[]{}, 111) + status + StringDecoder.decode(new byte[]{}, 178) + message);
                        } else {

                            // The stored copy is the parameter map rather than the payload, so
                            // uploadAsync later wraps it with freshly built device fields.
                            EventUploader.getInstance().insertRow(eventName, new JSONObject(eventParams).toString());
                            Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 31), StringDecoder.decode(new byte[]{}, 85) + status + TextDecoding.decode(new byte[]{}, 100) + message);
                        }
                    } else {

                        EventUploader.getInstance().insertRow(eventName, new JSONObject(eventParams).toString());
                        Logger.debugWithStack(TextDecoding.decode(new byte[]{}, 214), StringDecoder.decode(new byte[]{}, 203));
                    }

                } catch (Throwable t) {

                    t.printStackTrace();
                    Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 33), TextDecoding.decode(new byte[]{}, 247) + t);
                }
            }
        });
    }

    /**
     * Turns one stored row into the object placed in the events array. If the row's text cannot be
     * parsed as JSON, null is returned, and callers add it to the array as it is.
     */
    public JSONObject parseRecord(JSONObject payload, String eventData) {

        JSONObject eventJson = null;
        try {

            eventJson = new JSONObject(eventData);

            int callKey = eventJson.optInt(StringDecoder.decode(new byte[]{}, 184));
            // optInt yields 0 for a missing key too, so rows without that field also go through
            // the timestamp conversion.
            if (callKey == 0) {

                long eventTimestamp = eventJson.optLong(StringDecoder.decode(new byte[]{}, 149));
                long currentTimestamp = SystemClock.elapsedRealtime();

                // Convert an elapsed-realtime stamp into synced wall-clock time.
                if (eventTimestamp > 0 && eventTimestamp < currentTimestamp) {

                    // For example, a stamp of 50000 with elapsedRealtime at 80000 gives elapsed
                    // 30000, so the stored time becomes the synced clock minus 30000 ms. A stamp
                    // of 0, or one not below the current elapsedRealtime, as after a reboot resets
                    // that clock, is left unchanged.
                    long elapsed = currentTimestamp - eventTimestamp;
                    long realTimestamp = AdInfo.getInstance().getCurrentDate().getTime() - elapsed;

                    eventJson.put(TextDecoding.decode(new byte[]{}, 137), realTimestamp);
                }
            }

            // These keys are dropped from the uploaded event, and removing a key that is absent
            // has no effect.
            eventJson.remove(TextDecoding.decode(new byte[]{}, 99));
            eventJson.remove(StringDecoder.decode(new byte[]{}, 249));

            eventJson.remove(StringDecoder.decode(new byte[]{}, 0));
            eventJson.remove(StringDecoder.decode(new byte[]{}, 61));

            eventJson.remove(StringDecoder.decode(new byte[]{}, 107));
            eventJson.remove(StringDecoder.decode(new byte[]{}, 28));
            eventJson.remove(TextDecoding.decode(new byte[]{}, 217));

        } catch (Throwable t) {
            t.printStackTrace();
            Logger.debug(TextDecoding.decode(new byte[]{}, 18), StringDecoder.decode(new byte[]{}, 253) + t);
        }

        return eventJson;
    }

    /**
     * Queue-store version of parseRecord: it does the same timestamp conversion, but it also
     * copies five values from the event onto the shared payload and strips several keys from the
     * event.
     */
    public JSONObject mapRecordFields(JSONObject payload, String eventData) {

        JSONObject eventJson = null;

        try {

            eventJson = new JSONObject(eventData);

            int callKey = eventJson.optInt(TextDecoding.decode(new byte[]{}, 113));
            if (callKey == 0) {

                long eventTimestamp = eventJson.optLong(StringDecoder.decode(new byte[]{}, 156));
                long currentTimestamp = SystemClock.elapsedRealtime();

                // Convert an elapsed-realtime stamp into synced wall-clock time.
                if (eventTimestamp > 0 && eventTimestamp < currentTimestamp) {

                    long elapsed = currentTimestamp - eventTimestamp;
                    long realTimestamp = AdInfo.getInstance().getCurrentDate().getTime() - elapsed;

                    eventJson.put(TextDecoding.decode(new byte[]{}, 145), realTimestamp);
                }
            }

            eventJson.remove(TextDecoding.decode(new byte[]{}, 82));
            eventJson.remove(TextDecoding.decode(new byte[]{}, 7));

            // These writes go to the payload shared by all rows of the batch, so each row
            // overwrites the previous row's values; with three rows the payload ends up with the
            // third row's. optString gives an empty string for a missing key, and that empty
            // string is written as is.
            payload.put(StringDecoder.decode(new byte[]{}, 133), eventJson.optString(StringDecoder.decode(new byte[]{}, 42)));
            payload.put(TextDecoding.decode(new byte[]{}, 185), eventJson.optString(TextDecoding.decode(new byte[]{}, 200)));
            payload.put(StringDecoder.decode(new byte[]{}, 22), eventJson.optString(StringDecoder.decode(new byte[]{}, 119)));
            payload.put(TextDecoding.decode(new byte[]{}, 60), eventJson.optString(TextDecoding.decode(new byte[]{}, 7)));
            payload.put(StringDecoder.decode(new byte[]{}, 242), eventJson.optString(StringDecoder.decode(new byte[]{}, 65)));

            eventJson.remove(StringDecoder.decode(new byte[]{}, 99));
            eventJson.remove(StringDecoder.decode(new byte[]{}, 52));
            eventJson.remove(StringDecoder.decode(new byte[]{}, 90));
            eventJson.remove(TextDecoding.decode(new byte[]{}, 50));
            eventJson.remove(StringDecoder.decode(new byte[]{}, 14));

        } catch (Throwable t) {
            t.printStackTrace();
            Logger.debug(StringDecoder.decode(new byte[]{}, 62), StringDecoder.decode(new byte[]{}, 250) + t);
        }

        return eventJson;
    }

    /**
     * Puts a failed queue batch back into the queue store, each event under one decoded key in its
     * mapRecordFields form. The first element that is not a JSONObject ends the loop.
     */
    public final void insertRecords(JSONArray events){

        Logger.debugWithStack(TextDecoding.decode(new byte[]{}, 222), StringDecoder.decode(new byte[]{}, 244));

        try {

            for (int i = 0; i < events.length(); i++) {

                JSONObject event = events.getJSONObject(i);

                insertRecord(TextDecoding.decode(new byte[]{}, 57), event.toString());
            }

        } catch (Throwable t) {

            t.printStackTrace();
            Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 145), TextDecoding.decode(new byte[]{}, 5) + t);
        }
    }

    /**
     * Cache-store counterpart of insertBatch, used when uploadPendingEvents is rejected or fails.
     */
    public final void restoreBatch(JSONArray events){

        Logger.debugWithStack(TextDecoding.decode(new byte[]{}, 94), TextDecoding.decode(new byte[]{}, 244));

        try {

            for (int i = 0; i < events.length(); i++) {

                JSONObject event = events.getJSONObject(i);

                String eventName = StringDecoder.decode(new byte[]{}, 32);

                insertCacheRow(eventName, event.toString());
            }

        } catch (Throwable t) {

            t.printStackTrace();
            Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 153), StringDecoder.decode(new byte[]{}, 215) + t);
        }
    }

    /**
     * Called only from uploadAsync, after the primary endpoint accepted a batch with body code
     * 200.
     */
    public void applyServerConfig(JSONObject responseJson){

        Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 96), TextDecoding.decode(new byte[]{}, 158));

        String sixthKey = StringConstants.sixthConstant;
        String existingSixth = MmkvStore.getString(sixthKey, "");

        // Each of the three stored strings is written only while MMKV has no value for it and the
        // reply carries a non-empty one, so the first such value is kept and this method never
        // replaces it.
        if (TextUtils.isEmpty(existingSixth)){

            String jsonSixth = responseJson.optString(TextDecoding.decode(new byte[]{}, 123));
            if (!TextUtils.isEmpty(jsonSixth)) {
                MmkvStore.putString(sixthKey, jsonSixth);
                Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 243), TextDecoding.decode(new byte[]{}, 54) + jsonSixth);
            }
        }

        String fifthKey = StringConstants.fifthConstant;
        String existingFifth = MmkvStore.getString(fifthKey, "");
        if (TextUtils.isEmpty(existingFifth)){

            String jsonFifth = responseJson.optString(TextDecoding.decode(new byte[]{}, 171));

            if (!TextUtils.isEmpty(jsonFifth)) {
                MmkvStore.putString(fifthKey, jsonFifth);
                Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 168), TextDecoding.decode(new byte[]{}, 0) + jsonFifth);
            }
        }

        String seventhKey = StringConstants.seventhConstant;
        String existingSeventh = MmkvStore.getString(seventhKey, "");
        if (TextUtils.isEmpty(existingSeventh)){

            String jsonSeventh = responseJson.optString(TextDecoding.decode(new byte[]{}, 119));
            if (!TextUtils.isEmpty(jsonSeventh)) {
                MmkvStore.putString(seventhKey, jsonSeventh);
                Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 2), StringDecoder.decode(new byte[]{}, 193) + jsonSeventh);
            }
        }

        // While AppSettings.isEnabled is false and the reply holds both dltChannel and dltAppid,
        // two flags are stored in MMKV and AdManager.reportInstallAttempt is called with the two
        // values and 0. If either value is empty, nothing happens.
        boolean dltStatus = AppSettings.getInstance().isEnabled();
        if (!dltStatus){

            String dltChannel = responseJson.optString(StringDecoder.decode(new byte[]{}, 63));
            String dltAppid = responseJson.optString(StringDecoder.decode(new byte[]{}, 233));

            if (!TextUtils.isEmpty(dltChannel) && !TextUtils.isEmpty(dltAppid)) {
                MmkvStore.putInt(TextDecoding.decode(new byte[]{}, 129), 1);
                AdManager.getInstance().reportInstallAttempt(dltChannel, dltAppid, 0);

                MmkvStore.putBoolean(TextDecoding.decode(new byte[]{}, 30), true);
                Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 71), TextDecoding.decode(new byte[]{}, 13) + dltAppid + StringDecoder.decode(new byte[]{}, 72) + dltChannel);
            }
        }
    }

    // Events recorded under other device identifiers are moved to the queue instead of being uploaded.
    public final boolean updateConfigIfChanged(JSONObject payload, String eventData){

        // Returns true only when the row was handed to insertRecord. A parse error, a missing name
        // key, or an empty recorded IP or UUID ends in false, and the row is then uploaded
        // normally.
        try {

            JSONObject eventJson = new JSONObject(eventData);

            String internalIP = DeviceInfo.getInstance().ipAddress;
            String eventIp = eventJson.optString(TextDecoding.decode(new byte[]{}, 183));

            String internalUuid = DeviceInfo.getInstance().uuid;
            String eventUuid = eventJson.optString(StringDecoder.decode(new byte[]{}, 129));

            // getString throws when the name key is missing, so such a row is never moved, even if
            // its IP and UUID differ.
            String eventName = eventJson.getString(TextDecoding.decode(new byte[]{}, 121));

            // Both recorded values must be present. For example, a row whose IP and UUID match the
            // device, or whose UUID is empty, stays in the batch, while one whose IP differs from
            // DeviceInfo.ipAddress is moved.
            if (!TextUtils.isEmpty(eventIp) && !TextUtils.isEmpty(eventUuid)) {

                if (!TextUtils.equals(internalIP, eventIp) || !TextUtils.equals(internalUuid, eventUuid)) {

                    insertRecord(eventName, eventData);
                    return true;
                }
            }

        } catch (Throwable t) {

            t.printStackTrace();
            Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 158), StringDecoder.decode(new byte[]{}, 43) + t);
        }
        return false;
    }

    /**
     * Event-store counterpart of deleteEvents. It removes every row uploadAsync has just read,
     * including the ones moved to the queue store.
     */
    public void purgeTable(String ids){

        if (eventHelper == null) {

            Logger.debugWithStack(TextDecoding.decode(new byte[]{}, 67), TextDecoding.decode(new byte[]{}, 182));
            return;
        }

        try {

            SQLiteOpenHelper helper = eventHelper;
            String sql = TextDecoding.decode(new byte[]{}, 207) + ids + StringDecoder.decode(new byte[]{}, 182);

            helper.getWritableDatabase().execSQL(sql);

            Logger.debugWithStack(TextDecoding.decode(new byte[]{}, 199),
                    TextDecoding.decode(new byte[]{}, 5) + ids + StringDecoder.decode(new byte[]{}, 194));

        } catch (Throwable t) {
            t.printStackTrace();
            Logger.debug(StringDecoder.decode(new byte[]{}, 12), t.getMessage());
        }
    }

    /**
     * Drains the cache store the way uploadAsync drains the event store, but without
     * isUploadBlocked or uploadState, so it does not wait for another upload. Rows go through
     * parseRecord with no IP or UUID check, there is no fallback endpoint, and server settings are
     * not applied. A rejected or failed batch goes back to the cache store through restoreBatch.
     */
    public void uploadPendingEvents() {

        BackgroundExecutor.getInstance().execute2(new Runnable() {

            @Override
            public void run() {

                StringBuffer idBuilder = new StringBuffer();
                JSONArray deleted = null;
                String query = StringDecoder.decode(new byte[]{}, 81) + AppSettings.getInstance().getReportInterval();

                // cacheHelper is used without a null check, so initDatabases must have run before
                // this runnable executes.
                Cursor dataset = cacheHelper.getWritableDatabase().rawQuery(query, null);

                try {
                    int rowCount = dataset.getCount();

                    if (rowCount == 0) {

                        Logger.debugWithStack(TextDecoding.decode(new byte[]{}, 72), StringDecoder.decode(new byte[]{}, 86));
                        return;
                    }

                    JSONObject finalPayload = ReportBuilder.getInstance().buildPayload();

                    finalPayload.put(TextDecoding.decode(new byte[]{}, 64), DeviceInfo.getInstance().getChannelCode());
                    finalPayload.put(TextDecoding.decode(new byte[]{}, 25), DeviceInfo.getInstance().getLanguage());
                    finalPayload.put(TextDecoding.decode(new byte[]{}, 32), AdInfo.getInstance().getCurrentDate().getTime());
                    finalPayload.put(TextDecoding.decode(new byte[]{}, 0), rowCount);

                    JSONArray eventArray = finalPayload.getJSONArray(StringDecoder.decode(new byte[]{}, 49));

                    while (dataset.moveToNext()) {

                        int rowId = dataset.getInt(dataset.getColumnIndex(TextDecoding.decode(new byte[]{}, 254)));

                        String rawEvent = dataset.getString(dataset.getColumnIndex(TextDecoding.decode(new byte[]{}, 23)));

                        eventArray.put(parseRecord(finalPayload, rawEvent));
                        idBuilder.append(rowId + StringDecoder.decode(new byte[]{}, 190));
                    }

                    dataset.close();

                    if (idBuilder.length() > 0) {
                        idBuilder.deleteCharAt(idBuilder.length() - 1);
                    }

                    // The rows are deleted before sending, and deleted is set right after, so the
                    // catch restores events only once the rows are gone.
                    deleteEvents(idBuilder.toString());
                    deleted = eventArray;

                    String jsonPayload = finalPayload.toString();
                    Logger.debugWithStack(TextDecoding.decode(new byte[]{}, 89), StringDecoder.decode(new byte[]{}, 113) + jsonPayload);

                    byte[] compressed = AppSettings.getInstance().gzip(jsonPayload);
                    String uploadUrl = AppSettings.getInstance().getAppKey();

                    HttpResponse response = AdNetworkClient.getInstance().post(uploadUrl, compressed);
                    String body = response.getBody();

                    Logger.debugWithStack(TextDecoding.decode(new byte[]{}, 119), TextDecoding.decode(new byte[]{}, 151) + uploadUrl + StringDecoder.decode(new byte[]{}, 247) + body);

                    int code = response.getCode();

                    // Same two-stage acceptance as uploadAsync: a matching HTTP status and then a
                    // body code of 200; anything else puts the events back.
                    if (TextDecoding.decode(new byte[]{}, 183).equals("" + code)) {

                        JSONObject result = new JSONObject(body);

                        int status = result.optInt(StringDecoder.decode(new byte[]{}, 68));
                        String message = result.optString(TextDecoding.decode(new byte[]{}, 215));

                        if (status == 200) {
                            Logger.debugWithStack(TextDecoding.decode(new byte[]{}, 98), TextDecoding.decode(new byte[]{}, 4) + status + StringDecoder.decode(new byte[]{}, 122) + message);
                        } else {

                            restoreBatch(eventArray);
                        }
                    } else {

                        restoreBatch(eventArray);
                    }

                } catch (Throwable t) {
                    t.printStackTrace();
                    Logger.debug(StringDecoder.decode(new byte[]{}, 109), TextDecoding.decode(new byte[]{}, 63) + t);
                    if (deleted != null) {
                        restoreBatch(deleted);
                    }

                } finally {

                    if (dataset != null){
                        dataset.close();
                    }
                }
            }
        });
    }

    /**
     * Drains the queue store, which holds rows moved out by updateConfigIfChanged and failed queue
     * batches. Rows go through mapRecordFields, so per-row fields end up on the shared payload. On
     * rejection or error the events return to the queue store via insertRecords, and uploadState
     * is not involved.
     */
    public void uploadQueuedEvents() {

        BackgroundExecutor.getInstance().execute2(new Runnable() {

            @Override
            public void run() {

                StringBuffer idBuilder = new StringBuffer();
                JSONArray deleted = null;
                String query = TextDecoding.decode(new byte[]{}, 207) + AppSettings.getInstance().getReportInterval();

                // queueHelper is dereferenced directly, so initDatabases must have run before this
                // runnable executes.
                Cursor rows = queueHelper.getWritableDatabase().rawQuery(query, null);

                try {
                    int rowCount = rows.getCount();

                    if (rowCount == 0) {
                        Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 47), StringDecoder.decode(new byte[]{}, 42));
                        return;
                    }

                    JSONObject finalPayload = ReportBuilder.getInstance().buildPayload();

                    finalPayload.put(StringDecoder.decode(new byte[]{}, 187), DeviceInfo.getInstance().getChannelCode());
                    finalPayload.put(TextDecoding.decode(new byte[]{}, 127), DeviceInfo.getInstance().getLanguage());
                    finalPayload.put(TextDecoding.decode(new byte[]{}, 248), AdInfo.getInstance().getCurrentDate().getTime());
                    finalPayload.put(TextDecoding.decode(new byte[]{}, 114), rowCount);

                    JSONArray eventArray = finalPayload.getJSONArray(TextDecoding.decode(new byte[]{}, 202));

                    while (rows.moveToNext()) {

                        int rowId = rows.getInt(rows.getColumnIndex(TextDecoding.decode(new byte[]{}, 138)));

                        String rawEvent = rows.getString(rows.getColumnIndex(StringDecoder.decode(new byte[]{}, 153)));

                        eventArray.put(mapRecordFields(finalPayload, rawEvent));
                        idBuilder.append(rowId + StringDecoder.decode(new byte[]{}, 27));
                    }

                    rows.close();

                    if (idBuilder.length() > 0) {
                        idBuilder.deleteCharAt(idBuilder.length() - 1);
                    }

                    // After deleteQueued, deleted keeps the batch so the catch can put it back; an
                    // error before that point leaves the rows in the queue store.
                    deleteQueued(idBuilder.toString());
                    deleted = eventArray;


                    String jsonPayload = finalPayload.toString();
                    Logger.debugWithStack(TextDecoding.decode(new byte[]{}, 56), StringDecoder.decode(new byte[]{}, 245) + jsonPayload);

                    byte[] compressed = AppSettings.getInstance().gzip(jsonPayload);
                    String uploadUrl = AppSettings.getInstance().getAppKey();

                    HttpResponse response = AdNetworkClient.getInstance().post(uploadUrl, compressed);
                    String body = response.getBody();

                    Logger.debugWithStack(TextDecoding.decode(new byte[]{}, 142), TextDecoding.decode(new byte[]{}, 103) + uploadUrl + StringDecoder.decode(new byte[]{}, 112) + body);

                    int code = response.getCode();

                    if (StringDecoder.decode(new byte[]{}, 194).equals("" + code)) {

                        JSONObject result = new JSONObject(body);

                        int status = result.optInt(StringDecoder.decode(new byte[]{}, 54));
                        String message = result.optString(StringDecoder.decode(new byte[]{}, 20));

                        if (status == 200) {
                            Logger.debugWithStack(TextDecoding.decode(new byte[]{}, 71), TextDecoding.decode(new byte[]{}, 3) + status + TextDecoding.decode(new byte[]{}, 23) + message);

                        } else {

                            insertRecords(eventArray);
                        }

                    } else {

                        insertRecords(eventArray);
                    }

                } catch (Throwable t) {
                    t.printStackTrace();
                    Logger.debug(TextDecoding.decode(new byte[]{}, 155), TextDecoding.decode(new byte[]{}, 170) + t);
                    if (deleted != null) {
                        insertRecords(deleted);
                    }

                } finally {

                    if (rows != null){
                        rows.close();
                    }
                }
            }
        });
    }

    /**
     * Creates each store's helper once, under a different decoded name with schema version 1.
     * Later calls keep the existing helpers, so a different Context passed later has no effect.
     * The insert methods only log while a helper is null, and the upload runnables need these
     * helpers in place.
     */
    public void initDatabases(Context context) {

        if (eventHelper == null) {
            eventHelper = new CacheDbHelper(context, StringDecoder.decode(new byte[]{}, 85), null, 1);
        }

        if (cacheHelper == null) {
            cacheHelper = new CacheDbHelper(context, StringDecoder.decode(new byte[]{}, 86), null, 1);
        }

        if (queueHelper == null) {
            queueHelper = new CacheDbHelper(context, StringDecoder.decode(new byte[]{}, 188), null, 1);
        }
    }
}
