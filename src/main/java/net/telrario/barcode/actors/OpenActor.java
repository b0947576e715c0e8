package net.telrario.barcode.actors;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import net.telrario.barcode.utils.ObjectUtil;
import net.telrario.barcode.utils.TypeCheckUtil;

/**
 * Opens a record's content: a web address in the browser, any other uri (tel:, mailto:, geo:...)
 * in the app that handles it.
 */
public class OpenActor implements Actionable {

    private Context mContext;
    private String mContent;

    public static OpenActor newInstance(Context context, String content) {
        OpenActor actor = new OpenActor();
        actor.mContext = context;
        actor.mContent = content;
        return actor;
    }

    @Override
    public void act() {
        if (ObjectUtil.isAnyEmpty(mContext, mContent)) return;
        if (TypeCheckUtil.isUrl(mContent)) {
            OpenWebActor.newInstance(mContext, mContent).act();
            return;
        }
        try {
            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mContent.trim())));
        } catch (Exception ex) {
            //Ignore exceptions
        }
    }
}
