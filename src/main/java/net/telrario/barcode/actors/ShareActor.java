/*
 * Opens the system share chooser for a saved barcode record, sending its text content together
 * with its thumbnail image.
 */
package net.telrario.barcode.actors;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

import net.telrario.barcode.R;
import net.telrario.barcode.service.models.BarcodeRecord;
import net.telrario.barcode.utils.ObjectUtil;
import net.telrario.barcode.utils.UriUtil;

public class ShareActor implements Actionable {

    private Context mContext;
    private BarcodeRecord record;

    public static ShareActor newInstance(Context context, BarcodeRecord record) {

        ShareActor actor = new ShareActor();
        actor.mContext = context;
        actor.record = record;

        return actor;
    }

    @Override
    public void act() {
        // A missing context or record simply skips sharing, and later failures are swallowed.
        if (ObjectUtil.isAnyNull(mContext, record)) return;
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            // The thumbnail file is turned into a URI through UriUtil with the app's file provider
            // authority, not passed as a raw path.
            Uri uri = UriUtil.getFileUri(mContext, "net.telrario.barcode.fileprovider", new File(record.getBarcodeThumbnailPath()));

            shareIntent.putExtra(Intent.EXTRA_TEXT, record.getBarcodeContent());
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.setType("image/*");

            // Grants the receiving app temporary read access to that URI; without it the target
            // could not open the image.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            mContext.startActivity(Intent.createChooser(shareIntent, mContext.getString(R.string.lbl_share_via)));
        } catch (Exception ex) {
            //Ignore exceptions
        }
    }
}
