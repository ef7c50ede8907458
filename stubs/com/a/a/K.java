package com.a.a;

import com.google.gson.Gson;

/**
 * Stand-in for a JSON library that the code uses under a scrambled name (com.a.a.K). It hands
 * every call on to Gson: a(Object) is Gson.toJson, a(String, Class) is Gson.fromJson.
 */
public final class K {
    private final Gson gson = new Gson();

    public final String a(Object value) {
        return gson.toJson(value);
    }

    public final <T> T a(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }
}
