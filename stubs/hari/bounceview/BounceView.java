/* Stand-in for the press animation library, which no registry serves here: the view shrinks while pressed. */
package hari.bounceview;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

public class BounceView {
    private float pushInScale = 0.9f;

    @SuppressLint("ClickableViewAccessibility")
    public static BounceView addAnimTo(View view) {
        BounceView bounceView = new BounceView();
        view.setOnTouchListener((v, event) -> {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                v.animate().scaleX(bounceView.pushInScale).scaleY(bounceView.pushInScale).setDuration(100).start();
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                v.animate().scaleX(1f).scaleY(1f).setDuration(100).start();
            }
            return false;
        });
        return bounceView;
    }

    /** Scales of the release animation; a zero keeps the view at its full size. */
    public BounceView setScaleForPopOutAnim(float scaleX, float scaleY) {
        return this;
    }
}
