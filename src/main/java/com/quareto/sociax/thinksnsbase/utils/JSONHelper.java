/*
 * Checks class types through reflection and serializes objects to JSON with a new Gson instance on
 * each call.
 */
package com.quareto.sociax.thinksnsbase.utils;

import com.google.gson.Gson;

import java.util.Collection;

public class JSONHelper {

    public static boolean isArray(Class<?> clazz) {
        return clazz.isArray();
    }

    public static boolean isCollection(Class<?> clazz) {
        return Collection.class.isAssignableFrom(clazz);
    }

    /**
     * Works for boxed types only: Integer.class passes, int.class does not.
     */
    public static boolean isNumber(Class<?> clazz) {
        return Number.class.isAssignableFrom(clazz);
    }

    public static String toJSON(Object object) {
        return new Gson().toJson(object);
    }
}
