package com.vivo.mobilead.manager;

import com.vivo.ad.model.AdConfigItem;
import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.model.AdRequestModel;
import com.vivo.mobilead.parser.BaseParser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Holds the media's mediation config (AdRequestModel), parsed from the server's answer. */
public class AdManager {

    private static final AdManager INSTANCE = new AdManager();

    private volatile AdRequestModel requestModel;
    private String mediaId;

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public AdRequestModel getRequestModel() {
        return requestModel;
    }

    public String getMediaId() {
        return mediaId;
    }

    /**
     * Reads the config and makes it the current one: "mediaId", "configs" [{id, description}],
     * "positions" {posId: [{id, level, weight, probability, state}]}, "timeouts" {adType: millis}.
     */
    public AdRequestModel parseRequestModel(JSONObject data) {
        AdRequestModel model = new AdRequestModel();
        if (data != null) {
            mediaId = data.optString("mediaId", mediaId);
            JSONArray configs = data.optJSONArray("configs");
            for (int i = 0; configs != null && i < configs.length(); i++) {
                JSONObject c = configs.optJSONObject(i);
                if (c != null) {
                    AdConfigItem item = new AdConfigItem();
                    item.adId = c.optInt("id");
                    item.description = c.optString("description");
                    model.adConfigs.add(item);
                }
            }
            JSONObject positions = data.optJSONObject("positions");
            if (positions != null) {
                JSONArray names = positions.names();
                for (int i = 0; names != null && i < names.length(); i++) {
                    String posId = names.optString(i);
                    JSONArray entries = positions.optJSONArray(posId);
                    List<AdItem2> list = new ArrayList<>();
                    for (int j = 0; entries != null && j < entries.length(); j++) {
                        JSONObject e = entries.optJSONObject(j);
                        if (e != null) {
                            AdItem2 item = new AdItem2();
                            item.mediatorId = e.optInt("id");
                            item.level = e.optInt("level");
                            item.weight = (float) e.optDouble("weight", 0);
                            item.probability = e.optDouble("probability", 0);
                            item.state = e.optInt("state", 1);
                            item.placementId = posId;
                            list.add(item);
                        }
                    }
                    model.adItemGroups.put(posId, list);
                }
            }
            JSONObject timeouts = data.optJSONObject("timeouts");
            if (timeouts != null) {
                JSONArray names = timeouts.names();
                for (int i = 0; names != null && i < names.length(); i++) {
                    String type = names.optString(i);
                    model.timeoutMap.put(Integer.valueOf(type), timeouts.optLong(type));
                }
            }
            model.status = BaseParser.ResponseStatus.OK;
        }
        requestModel = model;
        return model;
    }
}
