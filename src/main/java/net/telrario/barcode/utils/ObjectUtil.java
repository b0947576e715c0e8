package net.telrario.barcode.utils;

import java.util.Collection;
import java.util.Map;

/**
 * Null and emptiness checks. Empty means null, or a char sequence, collection, map or array with
 * no elements; any other object counts as not empty.
 */
public class ObjectUtil {

    public static boolean isNull(Object object) {
        return object == null;
    }

    public static boolean isNotNull(Object object) {
        return object != null;
    }

    public static boolean isAnyNull(Object... objects) {
        for (Object object : objects) {
            if (object == null) return true;
        }
        return false;
    }

    public static boolean isEmpty(Object object) {
        if (object == null) return true;
        if (object instanceof CharSequence) return ((CharSequence) object).length() == 0;
        if (object instanceof Collection) return ((Collection<?>) object).isEmpty();
        if (object instanceof Map) return ((Map<?, ?>) object).isEmpty();
        if (object instanceof Object[]) return ((Object[]) object).length == 0;
        return false;
    }

    public static boolean isNotEmpty(Object object) {
        return !isEmpty(object);
    }

    public static boolean isAnyEmpty(Object... objects) {
        for (Object object : objects) {
            if (isEmpty(object)) return true;
        }
        return false;
    }
}
