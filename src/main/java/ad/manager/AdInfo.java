/*
 * Holds one ad's material and serializes it to JSON. The constructor fills the package, icon,
 * extra and token fields, and populate fills the description, title, URL and type afterwards.
 * toJson then writes all eight fields under keys produced by decode calls.
 */
package ad.manager;

import org.json.JSONException;
import org.json.JSONObject;
import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

public class AdInfo {
    public int type;

    public String adToken;
    public String adDesc;
    public String adTitle;
    public String adUrl;
    public String adPackage;
    public String adIcon;
    public String adExtra;

    /**
     * The arguments map in order to adPackage, adIcon, adExtra and adToken; the other fields stay
     * null and type stays 0 until populate runs.
     */
    public AdInfo(String p,String url,String extra,String token){
        this.adPackage = p;
        this.adIcon = url;
        this.adExtra = extra;
        this.adToken = token;
    }

    public String getAdIcon(){
        return this.adIcon;
    }

    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(TextDecoding.decode(new byte[]{}, 120), this.type);
            jsonObject.put(StringDecoder.decode(new byte[]{}, 254), this.adDesc);
            jsonObject.put(StringDecoder.decode(new byte[]{}, 35), this.adTitle);
            jsonObject.put(StringDecoder.decode(new byte[]{}, 208), this.adUrl);
            jsonObject.put(StringDecoder.decode(new byte[]{}, 70), this.adPackage);
            jsonObject.put(StringDecoder.decode(new byte[]{}, 31), this.adIcon);
            jsonObject.put(TextDecoding.decode(new byte[]{}, 139), this.adExtra);
            jsonObject.put(TextDecoding.decode(new byte[]{}, 132), this.adToken);
        }catch (JSONException e){
            e.printStackTrace();
            return "";
        }
        return jsonObject.toString();
    }

    public void populate(String desc,String title,String url,int type) {
        this.adDesc = desc;
        this.adTitle = title;
        this.adUrl = url;
        this.type = type;
    }
}
