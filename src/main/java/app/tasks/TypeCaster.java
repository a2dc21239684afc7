package app.tasks;

import java.util.HashMap;
import java.util.Map;

/**
 * Gives the class to cast a parsed value with: a primitive type becomes its wrapper class, so a
 * boxed value casts cleanly; any other type comes back as it is.
 */
public final class TypeCaster {

    private static final Map<Class<?>, Class<?>> WRAPPERS = new HashMap<Class<?>, Class<?>>();

    static {
        WRAPPERS.put(boolean.class, Boolean.class);
        WRAPPERS.put(byte.class, Byte.class);
        WRAPPERS.put(char.class, Character.class);
        WRAPPERS.put(double.class, Double.class);
        WRAPPERS.put(float.class, Float.class);
        WRAPPERS.put(int.class, Integer.class);
        WRAPPERS.put(long.class, Long.class);
        WRAPPERS.put(short.class, Short.class);
        WRAPPERS.put(void.class, Void.class);
    }

    private TypeCaster() {}

    /** Returns the wrapper class of a primitive type, or the type itself. */
    @SuppressWarnings("unchecked")
    public static <T> Class<T> wrap(Class<T> type) {
        Class<T> wrapped = (Class<T>) WRAPPERS.get(type);
        return (wrapped == null) ? type : wrapped;
    }

    public static <T> Class<T> wrapperOf(Class<T> type) {
        return wrap(type);
    }

    public static <T> Class<T> typeOf(Class<T> type) {
        return wrap(type);
    }

    public static <T> Class<T> forClass(Class<T> type) {
        return wrap(type);
    }
}
