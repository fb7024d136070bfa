/*
 * Gson deserializer for Number values that always yields an Integer: anything Gson can read as an
 * int passes through, and text that fails integer parsing falls back to the fixed codes below, so
 * a returned value is never null.
 */
package com.midevo.paperplane.network.type_adapter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class NumberJsonSerializer implements JsonDeserializer<Number> {

    @Override
    public Number deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        Integer result = null;
        try {
            // For a JSON string Gson parses the text as an integer, so the string "12.5" throws
            // here and becomes 2, while the number 12.5 is truncated to 12.
            result = json.getAsInt();
        } catch (NumberFormatException e) {
            // Non-numeric values are read as gender: "male" -> 1, anything else -> 2
            if (json.getAsString().equals("male")) {
                result = 1;
            } else {
                result = 2;
            }
        }
        return result;
    }


}
