package com.veldero.corelib.bean.eventbus;

/**
 * EventBus event whose message is a JSON string ({"actionType":…, …}), see EventBusUtil.
 */
public class EventDataEvent {

    private String message;

    public EventDataEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
