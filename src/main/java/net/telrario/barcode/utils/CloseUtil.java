/*
 * Closes one or several Closeables and discards any IOException a close throws. The varargs form
 * passes each element to the single form.
 */
package net.telrario.barcode.utils;

import java.io.Closeable;
import java.io.IOException;

public class CloseUtil {
    public static void close(Closeable closeable) {
        if(ObjectUtil.isNull(closeable)) return;
        try {
            closeable.close();
        } catch (IOException ignored) {
            //IGNORE
        }
    }

    public static void close(Closeable... closeables) {
        if(ObjectUtil.isNull(closeables)) return;

        for(Closeable closeable : closeables)
            close(closeable);
    }
}
