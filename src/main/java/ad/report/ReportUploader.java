/*
 * Sends a delayed report describing an ad model, gated by a remote configuration switch. isEnabled
 * fetches a remote config string, parses it as JSON and returns true only when its flag field
 * equals 1. scheduleReport checks that gate, then posts a task through MainThread with a 1000 ms
 * delay that builds a map of ad fields and hands it to DataReporter. The static pendingCount is
 * added to the report when nonzero and reset once reporting succeeds.
 */
package ad.report;

import app.di.AppContextHelper;
import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;
import app.util.DataReporter;
import app.util.Logger;
import app.util.MainThread;

import android.text.TextUtils;

import com.config.RemoteConfig;
import com.vivo.ad.model.b;
import com.vivo.ad.model.y;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportUploader {

    public static HashMap<String, String> params = new HashMap<String, String>();
    /**
     * Shared static counter; the report task includes it only when nonzero and clears it after
     * DataReporter.report returns.
     */
    public static int pendingCount = 0;


    /**
     * 远程开关控制是否开启
     */
    public static boolean isEnabled() {
        String val = RemoteConfig.fetchConfig(StringDecoder.decode(new byte[]{}, 223));
        boolean result = false;

        // TextUtils.isEmpty treats null and empty alike, so a missing config value takes the else
        // branch and returns false.
        if (!TextUtils.isEmpty(val)) {

            try {
                JSONObject jsonObject = new JSONObject(val);
                if (jsonObject.has(StringDecoder.decode(new byte[]{}, 33))) {
                    // getInt throws JSONException when the value is not numeric; the catch below
                    // lets the method fall through to return false.
                    int flag = jsonObject.getInt(TextDecoding.decode(new byte[]{}, 195));
                    Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 55), TextDecoding.decode(new byte[]{}, 226) + flag);
                    // Any value other than 1, such as 0 or 2, disables reporting.
                    return flag == 1;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 56), StringDecoder.decode(new byte[]{}, 2));
            return false;
        }


        return result;
    }

    public static void scheduleReport(final b adModel) {
        // The switch is read once at scheduling time, not again when the delayed task runs.
        if (!isEnabled()) return;
        MainThread.postDelayed2(new Runnable() {
            @Override
            public void run() {
                try {
                    HashMap<String, String> params = new HashMap<>();
                    params.put(TextDecoding.decode(new byte[]{}, 96), adModel.M());
                    params.put(StringDecoder.decode(new byte[]{}, 31), adModel.n() + "");
                    params.put(StringDecoder.decode(new byte[]{}, 115), adModel.l() + "");
                    params.put(TextDecoding.decode(new byte[]{}, 227), adModel.i0() ? StringDecoder.decode(new byte[]{}, 169) : StringDecoder.decode(new byte[]{}, 63));
                    // Optional fields are each null-checked; an exception here, for example when
                    // u() is not valid JSON, skips the remaining optional fields but the report
                    // still goes out with the fields already added.
                    try {
                        if (adModel.K() != null) {
                            y displayConfig = adModel.K();
                            // optString yields an empty string when the key is absent, so the
                            // field is still added.
                            JSONObject jsonObject = new JSONObject(displayConfig.u());
                            params.put(TextDecoding.decode(new byte[]{}, 129), jsonObject.optString(TextDecoding.decode(new byte[]{}, 140)));
                        }

                        if (adModel.g() != null) {
                            params.put(TextDecoding.decode(new byte[]{}, 111), adModel.g().e());
                        }

                        if (adModel.f() != null) {
                            params.put(TextDecoding.decode(new byte[]{}, 31), adModel.f().toString());
                        }
                    } catch (Exception e) {
                    }

                    if (pendingCount != 0) {
                        params.put(TextDecoding.decode(new byte[]{}, 212), pendingCount + "");
                    }

                    DataReporter.report(AppContextHelper.getInstance().getContext(), TextDecoding.decode(new byte[]{}, 83), params);
                    // If report throws, the outer catch logs and this reset is skipped, so the
                    // count carries over to the next report.
                    pendingCount = 0;
                } catch (Exception e) {
                    Logger.debugWithStack(TextDecoding.decode(new byte[]{}, 15), TextDecoding.decode(new byte[]{}, 170));
                }
            }
        }, 1000L);
    }

}
