/*
 * Binds the scan fragment's control buttons and routes all their clicks to one onClick on the
 * fragment. The flash, camera change and screen rotation buttons are stored in fields and given
 * listeners; the image pick button only gets a listener. The binding keeps its own reference to
 * each button so unbind can detach the listeners.
 */
package net.telrario.barcode.ui.fragments.scan;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.telrario.barcode.R;

public class ScanBarcodeFragment_ViewBinding implements Unbinder {

    private ScanBarcodeFragment target;

    /**
     * Held so that unbind can remove the click listeners; the fragment has no field for the image
     * pick button.
     */
    private View imagePickButtonView;
    private View flashButtonView;
    private View cameraChangeButtonView;
    private View screenRotationButtonView;

    public ScanBarcodeFragment_ViewBinding(ScanBarcodeFragment target, View v) {
        this.target = target;

        // Reused for each button: found as a plain View, cast for the field, kept for unbind, then
        // given a listener.
        View v1;

        v1 = Utils.findRequiredView(v, R.id.activity_main_flash_btn, "field 'mFlashButton' and method 'onClick'");
        target.mFlashButton = Utils.castView(v1, R.id.activity_main_flash_btn, "field 'mFlashButton'", AppCompatImageButton.class);
        flashButtonView = v1;
        // The debouncing listener filters rapid repeat clicks. Every button calls the same
        // handler, which must tell them apart by the clicked view.
        v1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        v1 = Utils.findRequiredView(v, R.id.activity_main_camera_rotation_btn, "field 'mCameraChangeButton' and method 'onClick'");
        target.mCameraChangeButton = Utils.castView(v1, R.id.activity_main_camera_rotation_btn, "field 'mCameraChangeButton'", AppCompatImageButton.class);
        cameraChangeButtonView = v1;
        v1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        v1 = Utils.findRequiredView(v, R.id.activity_main_screen_rotation_btn, "field 'mScreenRotationButton' and method 'onClick'");
        target.mScreenRotationButton = Utils.castView(v1, R.id.activity_main_screen_rotation_btn, "field 'mScreenRotationButton'", AppCompatImageButton.class);
        screenRotationButtonView = v1;
        v1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // Sets no field for this button, only the click route, so its description names the method
        // alone.
        v1 = Utils.findRequiredView(v, R.id.activity_main_image_pick_btn, "method 'onClick'");
        imagePickButtonView = v1;
        v1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }


    @Override
    public void unbind() {
        final ScanBarcodeFragment fragment = this.target;
        if (fragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared first, so a repeat unbind throws before touching the already-nulled
        // view references below.
        this.target = null;


        fragment.mFlashButton = null;
        fragment.mCameraChangeButton = null;
        fragment.mScreenRotationButton = null;



        // Removing the listeners drops the anonymous classes, which capture target, so the views
        // stop referencing the fragment.
        flashButtonView.setOnClickListener(null);
        flashButtonView = null;

        cameraChangeButtonView.setOnClickListener(null);
        cameraChangeButtonView = null;

        screenRotationButtonView.setOnClickListener(null);
        screenRotationButtonView = null;

        imagePickButtonView.setOnClickListener(null);
        imagePickButtonView = null;
    }

}
