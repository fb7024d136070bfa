// Stand-in for the LeanCloud storage SDK (not served): an object read from the server, holding
// the fields of its JSON.
package com.avos.avoscloud;

import org.json.JSONObject;

public class AVObject {

    private final JSONObject fields;

    AVObject(JSONObject fields) {
        this.fields = fields;
    }

    /** The field as text, or null when it is missing or JSON null. */
    public String getString(String key) {
        Object value = fields.opt(key);
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        return value.toString();
    }
}
