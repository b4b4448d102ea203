/*
 * Keeps built-in fallback content in a static map filled once when the class loads, keyed by name.
 * The only entry is the placement-advert reply, which getDefaultGetAllPlaceAdvertResponse parses
 * through JsonUtil into a GetAllPlaceAdvertResponse, for example when no server copy is available.
 * Callers get either a parsed object or null, never an exception.
 */
package com.evmeria.raymanga.cache;

import android.support.v4.util.ArrayMap;

import com.evmeria.raymanga.api.response.GetAllPlaceAdvertResponse;
import com.evmeria.raymanga.utils.JsonUtil;

import java.util.Map;

/**
 * 默认属性项
 */
public class DefaultValue {

    /**
     * Static and written only by the static block, so every caller shares one map.
     */
    private static Map<String,String> mDefaultValues = new ArrayMap<>();

    private static final String GET_ALL_PLACE_ADVERT_KEY="GetAllPlaceAdvert";

    static {
        // The value has the shape of a server reply: a code, a place_advert_list whose entries
        // each pair a place_info with an ally_advert_list of SDK entries, and a timestamp of 0.
        mDefaultValues.put(GET_ALL_PLACE_ADVERT_KEY,"{\"code\":1,\"place_advert_list\":[{\"ally_advert_list\":[{\"extend_1\":\"\",\"extend_2\":\"\",\"extend_3\":\"\",\"prop\":10,\"sdk_id\":7,\"unit_id\":\"ca-app-pub-0000000000000000/0000000001\"}],\"place_info\":{\"ad_type\":2,\"interval_time\":3,\"local\":0,\"place_id\":12,\"pos\":0,\"stint_count\":20}},{\"ally_advert_list\":[{\"extend_1\":\"\",\"extend_2\":\"\",\"extend_3\":\"\",\"prop\":10,\"sdk_id\":7,\"unit_id\":\"ca-app-pub-0000000000000000/0000000002\"}],\"place_info\":{\"ad_type\":3,\"interval_time\":0,\"local\":1,\"place_id\":21,\"pos\":99,\"stint_count\":0}},{\"ally_advert_list\":[{\"extend_1\":\"\",\"extend_2\":\"\",\"extend_3\":\"\",\"prop\":10,\"sdk_id\":7,\"unit_id\":\"ca-app-pub-0000000000000000/0000000003\"}],\"place_info\":{\"ad_type\":3,\"interval_time\":0,\"local\":1,\"place_id\":22,\"pos\":0,\"stint_count\":0}},{\"ally_advert_list\":[{\"extend_1\":\"\",\"extend_2\":\"\",\"extend_3\":\"\",\"prop\":10,\"sdk_id\":7,\"unit_id\":\"ca-app-pub-0000000000000000/0000000004\"}],\"place_info\":{\"ad_type\":3,\"interval_time\":0,\"local\":1,\"place_id\":23,\"pos\":99,\"stint_count\":0}},{\"ally_advert_list\":[{\"extend_1\":\"2\",\"extend_2\":\"8\",\"extend_3\":\"\",\"prop\":80,\"sdk_id\":1,\"unit_id\":\"ca-app-pub-0000000000000000/0000000005\"},{\"extend_1\":\"2\",\"extend_2\":\"8\",\"extend_3\":\"\",\"prop\":1,\"sdk_id\":3,\"unit_id\":\"YOUR_SDK3_UNIT_ID\"},{\"extend_1\":\"2\",\"extend_2\":\"8\",\"extend_3\":\"\",\"prop\":1,\"sdk_id\":5,\"unit_id\":\"YOUR_SDK5_UNIT_ID\"},{\"extend_1\":\"2\",\"extend_2\":\"8\",\"extend_3\":\"\",\"prop\":1,\"sdk_id\":6,\"unit_id\":\"YOUR_SDK6_UNIT_ID\"}],\"place_info\":{\"ad_type\":4,\"interval_time\":0,\"local\":2,\"place_id\":30,\"pos\":0,\"stint_count\":0}},{\"ally_advert_list\":[{\"extend_1\":\"\",\"extend_2\":\"\",\"extend_3\":\"\",\"prop\":10,\"sdk_id\":7,\"unit_id\":\"ca-app-pub-0000000000000000/0000000006\"}],\"place_info\":{\"ad_type\":2,\"interval_time\":3,\"local\":0,\"place_id\":11,\"pos\":0,\"stint_count\":20}},{\"ally_advert_list\":[{\"extend_1\":\"\",\"extend_2\":\"\",\"extend_3\":\"\",\"prop\":10,\"sdk_id\":7,\"unit_id\":\"ca-app-pub-0000000000000000/0000000007\"}],\"place_info\":{\"ad_type\":3,\"interval_time\":0,\"local\":1,\"place_id\":20,\"pos\":3,\"stint_count\":0}}],\"timestamp\":0}");
    }


    /**
     * Returns null for an unknown key instead of throwing.
     */
    private static String getDefault(String key){
        if (mDefaultValues.containsKey(key)){
            return mDefaultValues.get(key);
        }
        return null;
    }

    public static GetAllPlaceAdvertResponse getDefaultGetAllPlaceAdvertResponse(){
        String content = getDefault(GET_ALL_PLACE_ADVERT_KEY);
        GetAllPlaceAdvertResponse response = null;
        // Any parse exception is swallowed, so the caller receives null and must handle that
        // itself; the string is parsed again on every call.
        try{
            response = JsonUtil.parseObject(content, GetAllPlaceAdvertResponse.class);
        }catch(Exception e){}
        return response;
    }

}
