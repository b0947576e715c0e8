package net.telrario.barcode.actors;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import net.telrario.barcode.utils.ObjectUtil;

/**
 * Opens a web address in the browser; an address without a scheme is opened as http.
 */
public class OpenWebActor implements Actionable {

    private Context mContext;
    private String mUrl;

    public static OpenWebActor newInstance(Context context, String url) {
        OpenWebActor actor = new OpenWebActor();
        actor.mContext = context;
        actor.mUrl = url;
        return actor;
    }

    @Override
    public void act() {
        if (ObjectUtil.isAnyEmpty(mContext, mUrl)) return;
        String url = mUrl.trim();
        if (!url.contains("://")) url = "http://" + url;
        try {
            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception ex) {
            //Ignore exceptions
        }
    }
}
