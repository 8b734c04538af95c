package com.vivo.ad.identifier;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class IdFetcher {

    private static ExecutorService executor;

    public static void requestId(Context context, String id, IdPrefs idPrefs) {
        queryProvider(context, id, idPrefs);
    }

    private static void queryProvider(Context context, String id, IdPrefs idPrefs) {
        boolean updated = false;
        try {
            Uri uri = Uri.parse(StringDecoder.decode(new byte[] {
                    -14,-4,112,-55,33,0,57,-29,-66,-63,62,-109,-37,-56,75,-100,-78,-37,-83,34,-124,49,-28,-89,-24,91,37,-91,78,-61,-121,13,-82,-99,67,89,62,-16,-95
            }, 170));
            Bundle extra = new Bundle();
            extra.putString(TextDecoding.decode(new byte[] {
                    99,62,-2,66,23,-30,107
            }, 44), id);
            Bundle bundle = context.getContentResolver().call(uri, StringDecoder.decode(new byte[] {
                    20,-45,-83,9
            }, 231), null, extra);
            if (bundle != null) {
                String value = bundle.getString(TextDecoding.decode(new byte[] {
                        -105,-49,4,9,124,-21,-124,42,22,101,-16,-83,16,103,88,-18,52,74,63,-3,-101,28,21,-71,-33,-57,54,-65,113,19
                }, 159));
                DebugLog.info(TextDecoding.decode(new byte[] {
                        38,66,64,102,112,-115,-60,-37,-80,106
                }, 107), TextDecoding.decode(new byte[] {
                        -51,-59,-95,124,116,29,-22,-94,-100,100,-23,-46,44,-98,9,-21,-64,-33,0,117,-78,-8,-52,63
                }, 44) + value);
                if (!TextUtils.isEmpty(value)) {
                    // a non-empty response counts as handled, even if it fails to parse
                    updated = true;
                    long validDuration = 0;
                    long refreshThreshold = 0;
                    try {
                        JSONObject jsonObject = new JSONObject(value);
                        int code = jsonObject.optInt(StringDecoder.decode("K7M".getBytes(), 13));
                        String respId = jsonObject.optString(StringDecoder.decode("?&QW`".getBytes(), 45));
                        validDuration = jsonObject.optLong(TextDecoding.decode(new byte[] {
                                -60,-97,82,39,114,-12,-86,83,-67
                        }, 218), -1);
                        refreshThreshold = jsonObject.optLong(StringDecoder.decode(",F".getBytes(), 69), -1);
                        idPrefs.saveTimes(validDuration, refreshThreshold);
                        DebugLog.info(TextDecoding.decode(new byte[] {
                                95,15,0,62,56,-40,11,18,-59,-66,-6,-34,26,25,36,121,-75,-37,109,77,90,64,92,91,49,-127,-18,-33,-97,35,-64
                        }, 180), StringDecoder.decode("G~CI".getBytes(), 18) + code + TextDecoding.decode(new byte[] {
                                -117,71,-104,17,105,-98,123,74,-93,-56,-117,-57,-36,51,-4,29,88,-35,46,-39
                        }, 79) + respId + TextDecoding.decode(new byte[] {
                                -65,85,-46,98,103
                        }, 30) + validDuration + StringDecoder.decode("D\u0001Y".getBytes(), 87) + refreshThreshold);
                    } catch (JSONException e) {
                        DebugLog.error(StringDecoder.decode("@JA".getBytes(), 79), TextDecoding.decode(new byte[] {
                                -57,46,24,35,91,-36,39,13,114,105,27
                        }, 245), e);
                    }
                }
            }
        } catch (Exception e) {
            DebugLog.error(TextDecoding.decode("JS".getBytes(), 247), TextDecoding.decode(new byte[] {
                    -70,29,86,41,48,-83,83,-112,-104,45,35,9,-126,85,38,-77,-124,-12,-16,53,3,34,-30,22,-79,-112,2,62,122
            }, 243), e);
        }
        if(!updated) {
            DebugLog.info(TextDecoding.decode("ZK".getBytes(), 167), TextDecoding.decode(new byte[] {
                    -60
            }, 27));
        }
    }

    public static String generateId(final Context context, final IdPrefs idPrefs, long now) {
        final String id = Integer.toString(Math.abs(new Random().nextInt()));
        idPrefs.saveId(id, now);
        if (executor == null) {
            executor = new ThreadPoolExecutor(0, 1,
                    3L, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>());
        }
        executor.submit(new Runnable() {
            @Override
            public void run() {
                requestId(context, id, idPrefs);
            }
        });
        return id;
    }

}
