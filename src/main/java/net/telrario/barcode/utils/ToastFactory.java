/*
 * Shows messages in four looks, three of them rounded StyleableToasts: error with deep-orange
 * text, plain with black text, and warning with an orange background. The fourth is a standard
 * long Toast. Resource-id overloads resolve the string and pass it to the text overloads.
 */
package net.telrario.barcode.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.muddzdev.styleabletoast.StyleableToast;

import net.telrario.barcode.R;

public class ToastFactory {
    public static void error(Context context, int stringResId) {
        // A null context returns before getString; unlike show, the error path does not skip an
        // empty message.
        if(context==null) return;
        error(context, context.getString(stringResId));
    }

    public static void error(Context context, String message) {
        if(context==null) return;
        new StyleableToast.Builder(context)
                .text(message)
                .textColor(ContextCompat.getColor(context, R.color.md_deep_orange_600))
                .cornerRadius(30)
                .backgroundColor(ContextCompat.getColor(context, R.color.md_grey_300))
                .show();
    }

    public static void show(Context context, int stringResId) {
        if(context==null) return;
        show(context, context.getString(stringResId));
    }

    public static void show(Context context, String message) {
        if(context==null) return;
        if(TextUtils.isEmpty(message)) return;
        new StyleableToast.Builder(context)
                .text(message)
                .textColor(Color.BLACK)
                .cornerRadius(30)
                .backgroundColor(ContextCompat.getColor(context, R.color.md_grey_300))
                .show();
    }

    /**
     * Uses the platform Toast at LENGTH_LONG instead of StyleableToast, so it carries none of the
     * custom colors or corner radius.
     */
    public static void showLong(Context context, int stringResId) {
        if(context==null) return;
        Toast.makeText(context, context.getString(stringResId), Toast.LENGTH_LONG).show();
    }

    public static void showLong(Context context, String message) {
        if(context==null) return;
        if(TextUtils.isEmpty(message)) return;
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void warn(Context context, int stringResId) {
        // getString runs before any null check, so the context must not be null here. The string
        // overload then relies on ObjectUtil.isAnyEmpty to skip an empty context or message.
        String message = context.getString(stringResId);
        warn(context, message);
    }

    public static void warn(Context context, String message) {
        if(ObjectUtil.isAnyEmpty(context, message)) return;

        // Colors are read from resources with a null theme, so theme attributes do not change
        // them.
        int backgroundColor = ResourcesCompat.getColor(context.getResources(), R.color.md_deep_orange_400, null);
        int textColor = ResourcesCompat.getColor(context.getResources(), R.color.colorPrimary, null);

        new StyleableToast.Builder(context)
                .text(message)
                .textColor(textColor)
                .backgroundColor(backgroundColor)
                .cornerRadius(30)
                .show();
    }
}
