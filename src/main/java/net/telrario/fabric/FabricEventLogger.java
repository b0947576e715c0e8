/*
 * Logs custom Answers events named by a string resource or raw text, skipping null contexts or
 * empty names.
 */
package net.telrario.fabric;

import android.content.Context;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import net.telrario.barcode.utils.ObjectUtil;

public class FabricEventLogger {

    public static void event(Context context, int id) {
        if (ObjectUtil.isNull(context)) {
            return;
        }

        // The event name is the resource text in the context's current locale.
        Answers.getInstance().logCustom(new CustomEvent(context.getString(id)));
    }

    private static void event(String event) {
        if (ObjectUtil.isEmpty(event)) {
            return;
        }

        Answers.getInstance().logCustom(new CustomEvent(event));
    }
}
