/*
 * Converts a parameter map to one encoded query string and parses the parameter part of a query
 * back into an ordered map. Building URL-encodes each pair and then the whole joined string;
 * parsing splits on decoded separators and returns null on a duplicate key.
 */
package com.vivo.secboxsdk.util;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.text.TextUtils;

import com.vivo.secboxsdk.SecBoxCipherException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

public final class QueryCodec {

    public static String buildQuery(Map<String,String> params) throws UnsupportedEncodingException {
        // Pairs are emitted in the map's own iteration order.
        List<String> l = new ArrayList<>(params.keySet());
        StringBuilder sb = new StringBuilder();
        for(int i=0;i<l.size();i++){
            String key  = l.get(i);
            String value = params.get(key);
            // Null or empty keys and values skip encoding; a null value is appended as the text
            // "null".
            if (!TextUtils.isEmpty(key)) {
                key = URLEncoder.encode(key,StringDecoder.decode(new byte[]{},34));
            }
            if (!TextUtils.isEmpty(value)) {
                value = URLEncoder.encode(value,TextDecoding.decode(new byte[]{},118));
            }
            // Only the last pair omits the trailing pair separator, so two entries give key1,
            // separator, value1, pair separator, key2, separator, value2.
            if(i == l.size()-1){
                sb.append(key).append(StringDecoder.decode(new byte[]{},181)).append(value);
            }else{
                sb.append(key).append(StringDecoder.decode(new byte[]{},231)).
                        append(value).append(TextDecoding.decode(new byte[]{},225));
            }
        }
        // The joined string is encoded a second time, so any percent escapes from the first pass
        // are encoded again.
        String query = URLEncoder.encode(sb.toString(),StringDecoder.decode(new byte[]{},182));
        return query;
    }



    public static Map<String,String> parseQuery(String query){
        Map<String,String> params = new LinkedHashMap<>();
        if(TextUtils.isEmpty(query)){
            return params;
        }
        Scanner in = null;
        String parameters = null;
        // Without the decoded marker, or with nothing after it, parameters stays null and an empty
        // map is returned.
        if(query.contains(StringDecoder.decode(new byte[]{},193))){
            String [] arr = query.split(StringDecoder.decode(new byte[]{},4),2);
            if(arr != null && 2 == arr.length ){
                parameters = arr[1];
            }
        }
        try{
            if(!TextUtils.isEmpty(parameters)){
                in= new Scanner(parameters);
                in.useDelimiter(StringDecoder.decode(new byte[]{},219));
                while(in.hasNext()){
                    String [] kv = in.next().split(TextDecoding.decode(new byte[]{},80),2);
                    if(kv.length > 2 ){
                        throw new SecBoxCipherException(TextDecoding.decode(new byte[]{},44),-1000);
                    }
                    String key = kv[0];
                    // A token with no value separator maps its key to an empty string; values are
                    // not URL-decoded.
                    String value = kv.length == 1 ? "" : kv[1];
                    if(params.containsKey(key)){
                        throw new SecBoxCipherException(TextDecoding.decode(new byte[]{},173),-1000);
                    } else {
                        params.put(key,value);
                    }
                }
            }
        }catch (Exception e){
            LogHelper.logError(TextDecoding.decode(new byte[]{},41),StringDecoder.decode(new byte[]{},122)+e.getMessage());
            // A duplicate key or any other failure is logged and yields null, distinct from the
            // empty map returned for an empty query.
            params = null;
        }finally {
            if(in != null){
                in.close();
            }
        }
        return params;
    }

}
