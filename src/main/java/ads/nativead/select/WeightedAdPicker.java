/*
 * Chooses one entry from a JSON object holding two parallel arrays: one of objects that each carry
 * an ad id and a show id, and one of integer weights. The chosen entry's ids come back as a Pair.
 * Every failure path goes through the catch block and ends in the (-1, -1) fallback. This includes
 * bad JSON, a missing array, mismatched lengths and a non-positive weight total.
 */
package ads.nativead.select;

import app.util.Logger;
import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.util.Pair;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeightedAdPicker {

    // Picks one id pair with a probability proportional to its weight; (-1, -1) when nothing can be picked.
    public static Pair<Integer, Integer> pickWeighted(String json) {

        try {
            Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 114), TextDecoding.decode(new byte[]{}, 238) + json);

            JSONObject jsonObject = new JSONObject(json);

            Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 242), StringDecoder.decode(new byte[]{}, 86) + jsonObject);

            // optJSONArray gives null for an absent key, so the length calls below then throw and
            // the method ends with the (-1, -1) fallback.
            JSONArray idPairsObject = jsonObject.optJSONArray(StringDecoder.decode(new byte[]{}, 157));
            JSONArray weightsArray = jsonObject.optJSONArray(TextDecoding.decode(new byte[]{}, 186));

            // Weights are matched to pairs by index, so differing lengths are rejected; the thrown
            // exception is caught below and turns into (-1, -1).
            if (weightsArray.length() != idPairsObject.length()) {
                throw new Exception(TextDecoding.decode(new byte[]{}, 190));
            }

            int size = idPairsObject.length();
            if (size == 0) {
                return new Pair<>(-1, -1);
            } else if (size == 1) {
                JSONObject json1 = idPairsObject.getJSONObject(0);
                int adId = json1.optInt(TextDecoding.decode(new byte[]{}, 218), -1);
                int showId = json1.optInt(StringDecoder.decode(new byte[]{}, 33), -1);
                return new Pair<>(adId, showId);
            } else {
                // The sum of all weights sets the range for the random draw.
                int total = 0;
                for (int i = 0; i < weightsArray.length(); i++) {
                    total += weightsArray.getInt(i);
                }

                // nextInt requires a positive bound; a total of 0 or less throws
                // IllegalArgumentException, which leads to the (-1, -1) result.
                int random2 = new Random().nextInt(total);

                Logger.debugWithStack(TextDecoding.decode(new byte[]{}, 131), TextDecoding.decode(new byte[]{}, 135) + total);
                Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 23), TextDecoding.decode(new byte[]{}, 243) + random2);

                // Walks the running sum and picks the first index whose cumulative weight exceeds
                // the draw. Example: weights [1, 3] give total 4. A draw of 0 picks index 0, and
                // draws 1 to 3 pick index 1, so the odds are 1/4 and 3/4. A zero weight adds
                // nothing to s and is never picked.
                int s = 0;
                for (int i = 0; i < weightsArray.length(); i++) {
                    s += weightsArray.getInt(i);
                    if (random2 < s) {
                        JSONObject json1 = idPairsObject.getJSONObject(i);
                        int adId = json1.optInt(StringDecoder.decode(new byte[]{}, 121), -1);
                        int showId = json1.optInt(StringDecoder.decode(new byte[]{}, 180), -1);

                        Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 26), TextDecoding.decode(new byte[]{}, 196) + adId);
                        Logger.debugWithStack(TextDecoding.decode(new byte[]{}, 30), TextDecoding.decode(new byte[]{}, 41) + showId);
                        Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 155), TextDecoding.decode(new byte[]{}, 47) + i);
                        Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 186), TextDecoding.decode(new byte[]{}, 221) + weightsArray.getInt(i));

                        return new Pair<>(adId, showId);
                    }
                }
            }
        } catch (Exception e) {
            // The exception is logged with its message, and control falls through to the fallback
            // return.
            Logger.error(TextDecoding.decode(new byte[]{}, 209), StringDecoder.decode(new byte[]{}, 3) + e.getMessage(), e);
        }

        // Reached after any caught exception, or if the loop ends without a draw falling under the
        // running sum.
        return new Pair<>(-1, -1);
    }

}
