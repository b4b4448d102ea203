package com.evmeria.raymanga.ads;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evmeria.raymanga.TestServer;

import java.lang.reflect.Field;


/**
 * Shared set-up of the ad tests: placements and in-house advert groups in the stub server's JSON
 * form, whether AdHelper holds a placement, and a view search by class.
 */
public final class AdsTestSupport {

    private AdsTestSupport() {
    }

    /** A place_advert_list entry: the place and its channels (see ally). */
    public static String placement(int placeId, int adType, int stintCount, int intervalMinutes, int delayMinutes,
                                   int local, int pos, String... allies) {
        return "{\"place_info\":{\"place_id\":" + placeId + ",\"ad_type\":" + adType + ",\"stint_count\":" + stintCount
                + ",\"interval_time\":" + intervalMinutes + ",\"delay_time\":" + delayMinutes + ",\"local\":" + local
                + ",\"pos\":" + pos + "},\"ally_advert_list\":[" + String.join(",", allies) + "]}";
    }

    /** One channel of a placement: sdk 7 AdMob mediation, 917 in-house (unit id = advert group id). */
    public static String ally(int sdkId, int prop, String unitId) {
        return "{\"sdk_id\":" + sdkId + ",\"prop\":" + prop + ",\"unit_id\":\"" + unitId
                + "\",\"extend_1\":\"\",\"extend_2\":\"\",\"extend_3\":\"\"}";
    }

    /** An in-house advert group holding one advert of the given type (1 splash, 2 dialog, 3 banner). */
    public static String diyGroup(int groupId, int adId, int type, String title, String url, int linkType, String linkContext) {
        return "{\"group_id\":" + groupId + ",\"select_mode\":1,\"ad_list\":[{\"ad_id\":" + adId + ",\"type\":" + type
                + ",\"version_start\":0,\"version_end\":0,\"reg_start\":0,\"reg_end\":0,\"reg_limit\":0,\"is_vip\":0,"
                + "\"is_verify\":0,\"title\":\"" + title + "\",\"count\":0,\"interval_time\":0,\"power\":1,"
                + "\"start_date\":1600000000000,\"end_date\":4102444800000,\"end_time\":5,\"url\":\"" + url + "\","
                + "\"ln_tp\":" + linkType + ",\"ln_context\":\"" + linkContext + "\",\"regular\":0,\"is_close\":1,"
                + "\"btn\":1,\"width\":600,\"height\":800,\"btn_color\":\"#FF5722\",\"btn_text_color\":\"#FFFFFF\","
                + "\"btn_text\":\"Go\",\"btn_x\":50,\"btn_y\":85}]}";
    }

    /** Whether AdHelper's placement table (defaults, then the server's answer) holds this place. */
    public static boolean hasPlacement(int placeId) {
        try {
            Field field = AdHelper.class.getDeclaredField("mPlaceAdvertDtoMap");
            field.setAccessible(true);
            return ((SparseArray<?>) field.get(AdHelper.getInstance())).get(placeId) != null;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The advert of the first advert row in a shown list under root, or null. */
    public static Advert advertInList(View root) {
        RecyclerView list = TestServer.find(root, RecyclerView.class, view -> view.isShown() && advertRow(view) != null);
        return list == null ? null : advertRow(list);
    }

    /** The advert of the list's first advert row, or null. */
    private static Advert advertRow(RecyclerView list) {
        if (list.getAdapter() instanceof BaseQuickAdapter) {
            for (Object item : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
                if (item instanceof RecyclerViewDataModel && ((RecyclerViewDataModel) item).getAdvert() != null) {
                    return ((RecyclerViewDataModel) item).getAdvert();
                }
            }
        }
        return null;
    }

    /** The first shown view of this class under root, or null. */
    public static <T extends View> T findView(View root, Class<T> type) {
        return TestServer.find(root, type, View::isShown);
    }
}
