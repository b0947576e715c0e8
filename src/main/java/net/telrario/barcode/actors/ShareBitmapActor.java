/*
 * Shares an in-memory barcode bitmap by first inserting it into the device image gallery, then
 * offering the resulting media URI and the content text through the system share chooser.
 */
package net.telrario.barcode.actors;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import net.telrario.barcode.R;
import net.telrario.barcode.utils.ObjectUtil;

public class ShareBitmapActor implements Actionable {

    private Context mContext;
    private String mContent;
    private Bitmap mBitmap;

    public static ShareBitmapActor newInstance(Context context, String content, Bitmap bitmap) {

        ShareBitmapActor actor = new ShareBitmapActor();
        actor.mContext = context;
        actor.mContent = content;
        actor.mBitmap = bitmap;

        return actor;
    }

    private void share(Bitmap image){
        try {
            // The content string becomes the gallery title and the description names the app; the
            // gallery copy remains after sharing.
            String imageUriString = MediaStore.Images.Media.insertImage(mContext.getContentResolver(), image, mContent, "This barcode image created by " + mContext.getString(R.string.app_name));

            // A null URI means the insert failed, so the share is abandoned without feedback.
            if (imageUriString == null) return;

            Uri imageUri = Uri.parse(imageUriString);
            // Asks the media scanner to index the new image so it appears in gallery apps.
            mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri));

            Intent share = new Intent(Intent.ACTION_SEND);
            share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            share.putExtra(Intent.EXTRA_TEXT, mContent);
            share.putExtra(Intent.EXTRA_STREAM, imageUri);
            share.setType("image/*");

            mContext.startActivity(Intent.createChooser(share, mContext.getString(R.string.lbl_share_via)));

        } catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public void act() {
        // Only context and bitmap are required here; content is not checked and may be null.
        if (ObjectUtil.isAnyNull(mContext, mBitmap)) return;

        share(mBitmap);
    }

}
