/*
 * Builds a crash report for a throwable and returns it as a JSON string. The singleton from
 * getInstance reads VivoAntiFraud.option once, when it is created, so a later reassignment of that
 * static field is not seen. buildErrorReport fills a ReportPayload with fixed code, tag and source
 * values, the OS release and device model, the app and media IDs when an option exists, three IDs
 * from DeviceIdManager, and a trimmed stack trace. It turns the payload into JSON, encodes those
 * bytes with IoUtil and wraps the result in an outer JSON object.
 */
package com.vivo.mobilead.antifraud.report;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.os.Build;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.deviceid.ReportPayload;
import com.vivo.mobilead.antifraud.deviceid.DeviceIdManager;
import com.vivo.mobilead.antifraud.debugcodec.IoUtil;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONObject;

public final class CrashReporter {
    /**
     * May be null; every use checks it first, and the app and media fields are then left unset.
     */
    private VivoAntiFraud.VivoOption option = VivoAntiFraud.option;

    public static CrashReporter getInstance() {
        return SingletonHolder.getInstance();
    }

    private ReportPayload createBaseReport() {
        ReportPayload report = new ReportPayload();
        report.setReportCode(TextDecoding.decode(new byte[]{}, 51));
        report.setReportTag(StringDecoder.decode(new byte[]{}, 11));
        report.setReportSource(TextDecoding.decode(new byte[]{}, 70));
        report.setOsVersion(Build.VERSION.RELEASE);
        report.setModel(Build.MODEL);
        if (this.option != null) {
            report.setAppId(this.option.getAppId());
            report.setMediaId(this.option.getMediaId());
        }

        report.setPrimaryId(DeviceIdManager.getInstance().getPrimaryId());
        report.setFileId(DeviceIdManager.getInstance().getFileId());
        report.setAnyId(DeviceIdManager.getInstance().getAnyId());
        return report;
    }

    /**
     * Prints the trace of the error and then of each cause in turn into one buffer, and keeps at
     * most the first 4096 characters. For example, a 6000-character result is cut to 4096. A null
     * error or any exception while printing gives an empty string.
     */
    private static String getStackTrace(Throwable error) {
        if (error == null) {
            return "";
        }
        try {
            StringWriter writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            do {
                error.printStackTrace(printWriter);
                error = error.getCause();
            } while (error != null);
            // Closing flushes the PrintWriter, so the StringWriter holds all the printed text
            // before it is read.
            printWriter.close();
            String stackText = writer.toString();
            if (stackText.length() > 4096) {
                return stackText.substring(0, 4096);
            }
            return stackText;
        } catch (Exception e) {
            return "";
        }
    }

    public final String buildErrorReport(Throwable error) {
        try {
            ReportPayload report = new ReportPayload();
            report.setReportCode(TextDecoding.decode(new byte[]{}, 204));
            report.setReportTag(TextDecoding.decode(new byte[]{}, 136));
            report.setReportSource(StringDecoder.decode(new byte[]{}, 108));
            report.setOsVersion(Build.VERSION.RELEASE);
            report.setModel(Build.MODEL);
            if (this.option != null) {
                report.setAppId(this.option.getAppId());
                report.setMediaId(this.option.getMediaId());
            }
            report.setPrimaryId(DeviceIdManager.getInstance().getPrimaryId());
            report.setFileId(DeviceIdManager.getInstance().getFileId());
            report.setAnyId(DeviceIdManager.getInstance().getAnyId());
            // The stack trace is set last, after all the device and option fields.
            report.setStackTrace(getStackTrace(error));

            // The whole payload is turned into JSON text, then its bytes are encoded, and that
            // encoded text becomes one field of the outer object.
            String encoded = IoUtil.encodeBytes(IoUtil.toJson(report).toString().getBytes());
            final JSONObject result = new JSONObject();
            // The outer object repeats the any ID and, when an option exists, the media ID, so
            // these can be read without decoding the payload.
            result.put(StringDecoder.decode(new byte[]{}, 59), report.getAnyId());
            result.put(StringDecoder.decode(new byte[]{}, 189), TextDecoding.decode(new byte[]{}, 106));
            if (option != null) {
                result.put(StringDecoder.decode(new byte[]{}, 16), option.getMediaId());
            }
            result.put(StringDecoder.decode(new byte[]{}, 241), 1);
            result.put(StringDecoder.decode(new byte[]{}, 28), encoded);
            result.put(TextDecoding.decode(new byte[]{}, 219), "");
            result.put(StringDecoder.decode(new byte[]{}, 224), "");
            return result.toString();
        } catch (Throwable e) {
            // Any Throwable, including a JSON failure, is caught here, so the caller gets the
            // error's text instead of an exception.
            return e.toString();
        }
    }

    private CrashReporter() {
    }

    /**
     * The holder's static field is created when getInstance first touches the holder class, so the
     * instance is made lazily and only once.
     */
    public static final class SingletonHolder {
        private static final CrashReporter instance = new CrashReporter();

        private SingletonHolder() {
        }

        public static CrashReporter getInstance() {
            return instance;
        }
    }
}
