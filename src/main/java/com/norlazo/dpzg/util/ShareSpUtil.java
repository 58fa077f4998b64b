package com.norlazo.dpzg.util;

import android.content.Context;
import android.text.TextUtils;

import com.veldero.corelib.config.BaseConfigPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Search history kept in BaseConfigPreferences as a JSON array of {"name":…}, newest first.
 */
public class ShareSpUtil {

    /**
     * Puts the keyword object json ({"name":…}) at the front of the history; an earlier entry with
     * the same name is removed, so a repeated keyword moves to the front.
     */
    public static void saveHistoryKeyWorld(Context context, String json) {
        BaseConfigPreferences preferences = BaseConfigPreferences.getInstance(context);
        try {
            JSONObject keyWord = new JSONObject(json);
            String name = keyWord.optString("name");
            JSONArray history = new JSONArray();
            history.put(keyWord);
            String old = preferences.getAppGoodsSearchHistory();
            if (!TextUtils.isEmpty(old)) {
                JSONArray oldArray = new JSONArray(old);
                for (int i = 0; i < oldArray.length(); i++) {
                    JSONObject item = oldArray.optJSONObject(i);
                    if (item != null && !name.equals(item.optString("name"))) {
                        history.put(item);
                    }
                }
            }
            preferences.setAppGoodsSearchHistory(history.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
