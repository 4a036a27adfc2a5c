/*
 * Keeps a per-id count of how often each coupon was redeemed, stored as one JSON map under a
 * single key of a private preferences file. saveCouponId reads the whole map, raises one count and
 * writes the whole map back, so every change is a full load and save. createMapFromList builds a
 * map from an older JSON list key, giving each listed id a count of 1, saves it in place of any
 * stored map, and then deletes the list key.
 */
package de.veldalin.bosch.toolbox2.coupon.datahandler;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.veldalin.bosch.toolbox2.coupon.utils.CvGson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CouponStorage {

    /**
     * Name of the preferences file; the other two constants are keys inside that file.
     */
    public static final String PREF_KEY_VELDALIN_BOSCH_COUPON_USED = "de.veldalin.bosch.toolbox2.coupon.used";
    public static final String PREF_KEY_VELDALIN_BOSCH_COUPON_USED_LIST = "de.veldalin.bosch.toolbox2.coupon.used.list";
    public static final String PREF_KEY_VELDALIN_BOSCH_COUPON_USED_MAP = "de.veldalin.bosch.toolbox2.coupon.used.map";

    private SharedPreferences couponPrefs;

    public CouponStorage(Context context) {
        couponPrefs = context.getSharedPreferences(PREF_KEY_VELDALIN_BOSCH_COUPON_USED,
                Context.MODE_PRIVATE);
    }

    /**
     * Save all Coupons from the old list in the new Hashmap and remove the list.
     */
    public void createMapFromList() {
        List<String> couponIdList = loadCouponIdList();
        if (couponIdList != null) {
            if (couponIdList.size() > 0) {
                // Duplicates in the list collapse into one entry and every count starts at 1, so
                // the list ["a","a"] becomes {a=1}.
                HashMap<String, Integer> couponIdMap = new HashMap<String, Integer>();
                for (String couponId: couponIdList) {
                    couponIdMap.put(couponId, 1);
                }
                saveCouponIdMap(couponIdMap);
                // Removing the list key makes a second call do nothing, since the reloaded list is
                // then empty and fails the size check.
                SharedPreferences.Editor prefsEditor = couponPrefs.edit();
                prefsEditor.remove(PREF_KEY_VELDALIN_BOSCH_COUPON_USED_LIST);
                prefsEditor.commit();
            }
        }
    }
    /**
     * Load all previously encashed Coupons.
     *
     * @return ids of the Coupons or empty list.
     */
    public List<String> loadCouponIdList() {
        List<String> resultList = new ArrayList<String>();

        String couponIdListJson = load(PREF_KEY_VELDALIN_BOSCH_COUPON_USED_LIST, "");

        // An absent key yields the default, so nothing is parsed and the empty list is returned.
        if (couponIdListJson != null && !couponIdListJson.equals("")) {
            Gson gson = new Gson();

            Type listType = new TypeToken<ArrayList<String>>() {}.getType();

            ArrayList<String> couponIdList = gson.fromJson(couponIdListJson, listType);

            if (couponIdList != null) {
                resultList.addAll(couponIdList);
            }
        }
        return resultList;
    }

    /**
     * Store the redeem count of every coupon id.
     * @param couponMap
     */
    public void saveCouponIdMap(HashMap<String, Integer> couponMap) {
        if (couponMap != null) {
            String json = CvGson.toJson(couponMap);

            save(PREF_KEY_VELDALIN_BOSCH_COUPON_USED_MAP, json);
        }
    }

    /**
     * Returns the stored id-to-count map, or an empty map when nothing is stored or parsing gives
     * null; the result itself is never null.
     */
    public HashMap<String, Integer> loadCouponHashMap() {
        HashMap<String, Integer> resultMap = new HashMap<>();

        String couponIdMapJson = load(PREF_KEY_VELDALIN_BOSCH_COUPON_USED_MAP, "");

        Type type = new TypeToken<HashMap<String, Integer>>() {}.getType();

        HashMap<String, Integer> couponIdMap = new Gson().fromJson(couponIdMapJson, type);

        if (couponIdMap != null) {
            resultMap.putAll(couponIdMap);
        }
        return resultMap;
    }

    /**
     * Raises the count for couponId, starting at 1 for an unseen id: with {a=2} stored,
     * saveCouponId("a") stores {a=3} and saveCouponId("b") stores {a=2, b=1}.
     */
    public void saveCouponId(String couponId) {
        HashMap<String, Integer> loadCouponIdMap = loadCouponHashMap();
        if (loadCouponIdMap != null) {
            if (loadCouponIdMap.containsKey(couponId)) {
                loadCouponIdMap.put(couponId, loadCouponIdMap.get(couponId) + 1);
            } else {
                loadCouponIdMap.put(couponId, 1);
            }
        }
        saveCouponIdMap(loadCouponIdMap);
    }

    /**
     * commit writes to storage synchronously before returning.
     */
    private void save(String key, String value) {
        SharedPreferences.Editor prefsEditor = couponPrefs.edit();
        prefsEditor.putString(key, value);
        prefsEditor.commit();
    }

    private String load(String key, String defaultValue) {
        return couponPrefs.getString(key, defaultValue);
    }
}
