/*
 * Wraps a value in an object holding "type", set to the runtime class name, and "value", set to
 * its serialized fields. Deserialization loads that class by name and delegates to it, so renaming
 * or moving a stored class makes old data fail with JsonParseException.
 */
package de.veldalin.bosch.toolbox2.boschdevice.internal.repository.utils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * Gson adapter to handle deserializing/serializing an interface. In our case, this interface is
 * the {@code Feature} interface. This class use two properties to wrap the
 * interface ({@code type}, {@code value}).
 */
public final class InterfaceAdapter<T> implements JsonSerializer<T>, JsonDeserializer<T> {
    private static final String KEY_TYPE = "type";
    private static final String KEY_VALUE = "value";

    /**
     * Turns a missing member into a JsonParseException that names it, instead of letting a null
     * reach later calls.
     */
    private JsonElement get(JsonObject jsonObject, String memberName) {
        final JsonElement elem = jsonObject.get(memberName);
        if (elem == null) {
            throw new JsonParseException("no '" + memberName
                    + "' member found in what was expected to be an interface wrapper");
        }
        return elem;
    }

    private Type typeForName(JsonElement elem) {
        try {
            // Class.forName resolves the fully qualified name written by serialize.
            return Class.forName(elem.getAsString());
        } catch (ClassNotFoundException e) {
            throw new JsonParseException(e);
        }
    }

    @Override
    public T deserialize(JsonElement elem, Type interfaceType, JsonDeserializationContext context) {
        // The cast assumes the element is a JSON object; any other element throws
        // ClassCastException.
        final JsonObject wrapper = (JsonObject) elem;
        final JsonElement typeName = get(wrapper, KEY_TYPE);
        final Type actualType = typeForName(typeName);
        return context.deserialize(get(wrapper, KEY_VALUE), actualType);
    }

    @Override
    public JsonElement serialize(T src, Type interfaceType, JsonSerializationContext context) {
        final JsonObject wrapper = new JsonObject();
        wrapper.addProperty(KEY_TYPE, src.getClass().getName());
        // context.serialize(src) uses src's runtime class. It does not re-enter this adapter while
        // the adapter is registered only for the interface type and not for the concrete classes.
        wrapper.add(KEY_VALUE, context.serialize(src));
        return wrapper;
    }
}
