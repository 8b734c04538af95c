/*
 * Holds static helpers for a payment flow. getSimType sorts the SIM into group 1, 2 or 3, or 0.
 * buildSignedQuery builds a sorted key=value string and returns an upper-case hash of it.
 * toInfoModel copies a product descriptor into a PaymentParams.
 */
package pay.order;

import app.util.HashUtils;
import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import app.model2.Descriptor;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.sztz.agh.xxy.wqe.xxx.Utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TreeMap;

/**
 * 辅助方法
 *
 */
public class DeviceInfoUtil {
    public static int getSimType(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(TextDecoding.decode(new byte[]{}, 81));

        // When this is non-null, only its prefix is checked. An unmatched operator returns 0
        // without looking at the serial number.
        String simOper = tm.getSimOperator();

        if (simOper != null) {

            if (simOper.startsWith(TextDecoding.decode(new byte[]{}, 210))
                    || simOper.startsWith(TextDecoding.decode(new byte[]{}, 113))
                    || simOper.startsWith(TextDecoding.decode(new byte[]{}, 239)))
                return 1;
            else if (simOper.startsWith(TextDecoding.decode(new byte[]{}, 86))
                    || simOper.startsWith(TextDecoding.decode(new byte[]{}, 63))
                    || simOper.startsWith(StringDecoder.decode(new byte[]{}, 220)))
                return 2;
            else if (simOper.startsWith(TextDecoding.decode(new byte[]{}, 110))
                    || simOper.startsWith(TextDecoding.decode(new byte[]{}, 94))
                    || simOper.startsWith(TextDecoding.decode(new byte[]{}, 248)))
                return 3;
        } else {
            String codeID = tm.getSimSerialNumber();
            // The trimmed serial must be at least 7 characters, and only its first six are
            // compared.
            if (codeID != null && codeID.trim().length() > 6) {
                String simCode = codeID.trim().substring(0, 6);

                if (simCode.equals(StringDecoder.decode(new byte[]{}, 174)))
                    return 1;
                else if (simCode.equals(StringDecoder.decode(new byte[]{}, 214)))
                    return 2;
                else if (simCode.equals(StringDecoder.decode(new byte[]{}, 203)))
                    return 3;
            }
        }

        return 0;
    }

    /**
     * 生成签名
     *
     * @param params 待签名的参数
     * @return 按参数名排序拼接后计算出的大写签名
     */
    public static String buildSignedQuery(HashMap<String, String> params) {

        // The TreeMap orders keys in natural String order so the signed text does not depend on
        // HashMap order; a null key in params would make this throw.
        Map<String, String> result = new TreeMap<String, String>(params);


        StringBuffer buffer = new StringBuffer();
        Set<Entry<String, String>> sets = result.entrySet();
        Iterator<Entry<String, String>> it = sets.iterator();


        Entry<String, String> entry = null;
        Object objKey = null;
        String strKey = null;
        while (it.hasNext()) {

            entry = it.next();
            // Entries whose value is null or empty are left out of the signed text.
            if ((entry.getValue() == null) || (entry.getValue().length() <= 0))
                continue;
            objKey = entry.getKey();
            // One decoded key is always excluded from the signed text.
            if (TextDecoding.decode(new byte[]{}, 63).equals(objKey))
                continue;
            strKey = ((String) objKey);
            buffer.append(strKey);
            buffer.append(TextDecoding.decode(new byte[]{}, 246));
            buffer.append(entry.getValue());
            buffer.append(TextDecoding.decode(new byte[]{}, 200));

        }


        // After all pairs, a decoded suffix and the value from Utils.eFJiwE() are appended, and
        // the whole string is hashed.
        buffer.append(TextDecoding.decode(new byte[]{}, 248)).append(Utils.eFJiwE());

        String str = HashUtils.hashString(buffer.toString()).toUpperCase();
        return str;
    }

    public static PaymentParams toInfoModel(Descriptor productModel) {
        PaymentParams params = new PaymentParams();
        params.setTradeNo(productModel.getIdent());
        params.setSubject(productModel.getName());
        params.setRate(productModel.getPrice());
        return params;
    }

}
