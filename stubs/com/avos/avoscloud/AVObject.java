// Stand-in for the LeanCloud storage SDK (not served): an object read from the server,
// holding its class name, object id and the fields of its JSON.
package com.avos.avoscloud;

import org.json.JSONObject;

public class AVObject {

    private final String className;
    private final String objectId;
    private final JSONObject fields;

    public AVObject(String className) {
        this(className, null, new JSONObject());
    }

    AVObject(String className, String objectId, JSONObject fields) {
        this.className = className;
        this.objectId = objectId;
        this.fields = fields;
    }

    public String getClassName() {
        return className;
    }

    public String getObjectId() {
        return objectId;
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
