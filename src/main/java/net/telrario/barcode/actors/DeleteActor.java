/*
 * Asks the user to confirm deleting a barcode record and, on confirmation, passes the record to a
 * delete listener. newInstance captures the context, record and listener, and act builds and shows
 * the confirmation dialog. The removal itself is left to the listener.
 */
package net.telrario.barcode.actors;

import android.content.Context;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import net.telrario.barcode.R;
import net.telrario.barcode.service.models.BarcodeRecord;
import net.telrario.barcode.ui.listeners.OnDeleteListener;
import net.telrario.barcode.utils.DialogUtils;
import net.telrario.barcode.utils.ObjectUtil;

public class DeleteActor implements Actionable {

    private Context mContext;
    private BarcodeRecord record;
    private OnDeleteListener mDeleteListener;

    /**
     * Static factory that fills all three fields; act relies on them having been set here.
     */
    public static DeleteActor newInstance(Context context, BarcodeRecord record, OnDeleteListener listener) {

        DeleteActor instance = new DeleteActor();
        instance.mContext = context;
        instance.record = record;
        instance.mDeleteListener = listener;

        return instance;
    }

    @Override
    public void act() {

        // Without a context or record there is nothing to confirm, so no dialog appears.
        if (ObjectUtil.isAnyNull(mContext, record)) return;

        // A failure while building or showing the dialog is swallowed, and the record stays
        // untouched.
        try {
            MaterialDialog dialog = new MaterialDialog.Builder(mContext)
                    .content(R.string.msg_delete_item)
                    .positiveText(R.string.lbl_delete)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override public void onClick(MaterialDialog dialog, DialogAction which) {
                            // Delete is handed off before dismissing, so the listener runs while
                            // the dialog is still open.
                            mDeleteListener.delete(record);
                            dialog.dismiss();
                        }
                    })

                    .negativeColorRes(R.color.textColorSecondary)
                    .negativeText(R.string.lbl_cancel)
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override public void onClick(MaterialDialog dialog, DialogAction which) {
                            dialog.dismiss();
                        }
                    })
                    .build();

            DialogUtils.showDialogWithOrientationLock(mContext, dialog);
        } catch (Exception e) {
            //ignore exceptions
        }
    }
}
