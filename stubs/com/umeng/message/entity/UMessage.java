/*
 * Stand-in for the Umeng push SDK's com.umeng.message.entity.UMessage (one push message).
 * Read from the message's JSON text, fields at the top level:
 * {"display_type": "notification"|"custom", "builder_id": 1, "title": "...", "text": "...",
 *  "after_open": "go_custom", "custom": "..."}
 */
package com.umeng.message.entity;

import org.json.JSONObject;

public class UMessage {
    /**
     * Umeng's UMessage also carries url, activity, extra.
     */
    public int builder_id;
    public String title;
    public String text;
    public String custom;
    public String display_type;
    public String after_open;

    private final JSONObject raw;

    public UMessage(JSONObject json) {
        raw = json;
        builder_id = json.optInt("builder_id");
        title = json.optString("title");
        text = json.optString("text");
        custom = json.optString("custom");
        display_type = json.optString("display_type");
        after_open = json.optString("after_open");
    }

    /** The JSON the message was read from. */
    public JSONObject getRaw() {
        return raw;
    }
}
