/*
 * Implements Serializer by handing every call directly to the injected Gson, so the JSON layout is
 * whatever that Gson instance is configured to produce.
 */
package de.veldalin.bosch.toolbox2.boschdevice.internal.repository;

import com.google.gson.Gson;

import java.lang.reflect.Type;

import javax.inject.Inject;

/**
 * Serializer that reads and writes JSON through the app-scope Gson.
 */
public class GsonSerializer implements Serializer {

    private final Gson gson;

    @Inject
    public GsonSerializer(Gson gson) {
        this.gson = gson;
    }

    @Override
    public String serialize(Object src) {
        return gson.toJson(src);
    }

    /**
     * Use this overload for generic types such as a list of devices, which a Class argument cannot
     * express once type arguments are erased.
     */
    @Override
    public <T> T deserialize(String json, Type type) {
        return gson.fromJson(json, type);
    }

    @Override
    public <T> T deserialize(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }
}
