package com.evdeno.lefun.newVersion.utils;

import java.util.Map;

/**
 * An EventBus event between screens: a message naming it, and the data it carries.
 */
public class MessageEvent {
    private final String message;
    private final Map<String, Object> data;

    public MessageEvent(String message) {
        this(message, null);
    }

    public MessageEvent(String message, Map<String, Object> data) {
        this.message = message;
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public Map<String, Object> getData() {
        return data;
    }
}
