package de.veldalin.bosch.toolbox2.boschdevice.internal.repository;

import java.lang.reflect.Type;

/**
 * Declaration of the required methods to create Serializers.
 */
public interface Serializer {
    /**
     * Serialize the passed in object
     *
     * @param src the object to serialize
     * @return The serialized object string
     */
     String serialize(Object src);

    /**
     * Deserialize the passed in string
     *
     * @param json the string to deserialize
     * @param type expected type
     * @param <T>  the class type to deserialize
     * @return the instance of the deserialized type
     */
     <T> T deserialize(String json, Type type);

    /**
     * Deserialize the passed in string
     *
     * @param json the string to deserialize
     * @param type expected class
     * @param <T>  the class type to deserialize
     * @return the instance of the deserialized class
     */
     <T> T deserialize(String json, Class<T> type);
}
