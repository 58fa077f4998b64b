package com.veldero.corelib.util;

import com.google.gson.JsonObject;
import com.veldero.corelib.config.BaseConfigPreferences;

public class UriParseUtil {

    /**
     * The JSON handed to the H5 pages: the stored token and user id, e.g.
     * {"token":"abc","userId":42}.
     */
    public static String getCommonJson() {
        BaseConfigPreferences preferences = BaseConfigPreferences.getInstance(Global.getContext());
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("token", preferences.getUserToken());
        jsonObject.addProperty("userId", preferences.getAppUserId());
        return jsonObject.toString();
    }
}
