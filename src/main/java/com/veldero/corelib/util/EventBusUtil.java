package com.veldero.corelib.util;

import com.veldero.corelib.bean.eventbus.EventDataEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts an EventDataEvent on the default EventBus. The message is the JSON that the subscribers
 * (CommonWebViewActivity.Event) parse.
 */
public class EventBusUtil {

    /**
     * Asks the page shown for toView to refresh itself: {"actionType":actionType,"toView":toView}.
     */
    public static void notifyEvent(int toView, int actionType) {
        post(actionType, "toView", toView);
    }

    /**
     * Hands msg on to the open pages: {"actionType":actionType,"msg":msg}.
     */
    public static void notifyEvent(int actionType, String msg) {
        post(actionType, "msg", msg);
    }

    private static void post(int actionType, String key, Object value) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("actionType", actionType);
            jsonObject.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EventBus.getDefault().post(new EventDataEvent(jsonObject.toString()));
    }
}
