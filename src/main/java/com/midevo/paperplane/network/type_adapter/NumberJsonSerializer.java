package com.midevo.paperplane.network.type_adapter;

import com.b.a.j;
import com.b.a.k;
import com.b.a.l;
import com.b.a.p;

import java.lang.reflect.Type;

public class NumberJsonSerializer implements k<Number> {

    /**
     * Always yields an Integer. Only NumberFormatException is caught; any other exception from the
     * read propagates to the caller.
     */
    @Override
    public Number deserialize(l json, Type typeOfT, j context) throws p {
        Integer result = null;
        try {
            result = json.e();
        } catch (NumberFormatException e) {
            // Non-numeric values are read as gender: "male" -> 1, anything else -> 2
            if (json.b().equals("male")) {
                // The match is exact and case-sensitive, so "Male" or " male" maps to 2.
                result = 1;
            } else {
                result = 2;
            }
        }
        return result;
    }


}
