package analytics;

import android.os.Build;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

import app.device.DeviceInfo;
import app.device.net.AppSettings;

// The common head of every analytics upload: the app's saved common parameters, the device, an empty event list.
public class ReportBuilder {
    private static final ReportBuilder INSTANCE = new ReportBuilder();

    public static ReportBuilder getInstance() {
        return INSTANCE;
    }

    public JSONObject buildPayload() throws JSONException {
        JSONObject payload = new JSONObject();
        for (Map.Entry<String, Object> e : AppSettings.getInstance().savedParams.entrySet()) {
            payload.put(e.getKey(), e.getValue());
        }
        payload.put("model", Build.MODEL);
        payload.put("os", Build.VERSION.RELEASE);
        payload.put("uuid", DeviceInfo.getInstance().uuid);
        payload.put("events", new JSONArray());
        return payload;
    }
}
