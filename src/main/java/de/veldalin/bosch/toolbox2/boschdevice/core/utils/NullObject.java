/*
 * Builds dynamic proxies for an interface whose methods do nothing and return a default value.
 * Primitive return types get false or zero from a shared map, and everything else, including void,
 * gets null. The map is filled once in a static initializer and only read afterwards. clazz must
 * be an interface: Proxy rejects classes, and that failure is rethrown as
 * IllegalArgumentException.
 */
package de.veldalin.bosch.toolbox2.boschdevice.core.utils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import androidx.collection.ArrayMap;

public class NullObject {

    /**
     * The capacity of 8 matches the eight primitive types stored below.
     */
    private static final ArrayMap<Class<?>, Object> DEFAULT_RETURN_VALUES = new ArrayMap<>(8);

    static {
        DEFAULT_RETURN_VALUES.put(boolean.class, false);
        DEFAULT_RETURN_VALUES.put(byte.class, (byte) 0);
        DEFAULT_RETURN_VALUES.put(char.class, (char) 0);
        DEFAULT_RETURN_VALUES.put(double.class, (double) 0);
        DEFAULT_RETURN_VALUES.put(float.class, (float) 0);
        DEFAULT_RETURN_VALUES.put(int.class, 0);
        DEFAULT_RETURN_VALUES.put(long.class, (long) 0);
        DEFAULT_RETURN_VALUES.put(short.class, (short) 0);
    }

    private NullObject() {
    }

    private static ArrayMap<Class<?>, Object> getDefaultReturnValues() {
        return DEFAULT_RETURN_VALUES;
    }

    public static <D> D produceNullObject(final Class<D> clazz) {
        try {
            InvocationHandler nullObjectInvocationHandler = new InvocationHandler() {
                @Override
                public Object invoke(Object o, Method method, Object[] objects) throws Throwable {
                    // Return types missing from the map give null, which covers void and all
                    // reference types. Object methods go through here too, so equals returns
                    // false, hashCode returns 0 and toString returns null.
                    return getDefaultReturnValues().get(method.getReturnType());
                }
            };
            // The proxy implements only clazz and uses clazz's class loader, so the cast cannot
            // fail.
            return clazz.cast(Proxy.newProxyInstance(clazz.getClassLoader(),
                    new Class[]{clazz}, nullObjectInvocationHandler));
        } catch (Exception e) {
            throw new IllegalArgumentException("There could not be created a NullObject", e);
        }
    }
}
