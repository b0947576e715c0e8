/*
 * Shows the bundled terms page from the app's assets in a WebView inside a dialog with a close
 * button. The screen orientation is locked before the dialog appears and unlocked by its dismiss
 * listener, so the orientation stays fixed while the dialog is open.
 */
package net.telrario.barcode.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.webkit.WebView;

import com.afollestad.materialdialogs.MaterialDialog;

import net.telrario.barcode.R;
import net.telrario.barcode.utils.OrientationUtils;

public class TermAndUseFactory {
  public static void show(final Activity activity) {
    MaterialDialog dialog =
        new MaterialDialog.Builder(activity)
            .customView(R.layout.common_webview_layout, true)
            .positiveText(R.string.lbl_close)
            .build();

    WebView webview = (WebView) dialog.getCustomView().findViewById(R.id.common_webview_layout_wv);
    webview.getSettings().setJavaScriptEnabled(true);
    webview.loadUrl("file:///android_asset/barcode_terms.html");
    // A transparent WebView lets the dialog's own background show behind the page.
    webview.setBackgroundColor(Color.TRANSPARENT);

    // The listener is attached before show(), so closing by the button or any other way restores
    // the orientation.
    dialog.setOnDismissListener(
        new DialogInterface.OnDismissListener() {
          @Override
          public void onDismiss(DialogInterface dialog) {
            OrientationUtils.unlockOrientation(activity);
          }
        });

    OrientationUtils.lockOrientation(activity);

    dialog.show();
  }
}
