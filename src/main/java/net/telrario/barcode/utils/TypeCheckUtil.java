package net.telrario.barcode.utils;

import android.content.Context;
import android.util.Patterns;

import com.google.zxing.Result;
import com.google.zxing.client.result.ResultParser;

public class TypeCheckUtil {

    public static boolean isUrl(String content) {
        return content != null && Patterns.WEB_URL.matcher(content.trim()).matches();
    }

    /**
     * The ZXing content type of a text, named as scanned records store it: URI, TEXT, EMAIL_ADDRESS
     * and so on.
     */
    public static String getBarcodeTypeName(Context context, String content) {
        return ResultParser.parseResult(new Result(content, null, null, null)).getType().name();
    }
}
