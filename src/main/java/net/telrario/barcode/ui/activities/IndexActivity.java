/*
 * Shows a start screen that, once its permission check succeeds, pauses briefly and then opens
 * MainActivity. A stored boolean under APP_TERMS_OF_USE decides the path: if already true, the
 * continue button is hidden and the pause starts as soon as onPermissionAccepted runs; otherwise
 * the button's click saves true and then starts it. DelayTask shows the progress bar and locks
 * orientation, sleeps 400 ms off the main thread, then starts MainActivity and unlocks
 * orientation. The static activity field lets finishActivity close the live instance from
 * elsewhere.
 */
package net.telrario.barcode.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.luseen.logger.Logger;

import net.telrario.advancedasynctask.AdvancedAsyncTask;
import net.telrario.advancedasynctask.AdvancedAsyncTaskCompat;
import net.telrario.barcode.R;
import net.telrario.barcode.utils.OrientationUtils;
import net.telrario.barcode.utils.SharedPrefsUtils;

public class IndexActivity extends AbsBaseActivity {

  /**
   * Preference key recording that the continue button was pressed; it is read with false as the
   * default, so a fresh install shows the button.
   */
  static String APP_TERMS_OF_USE = "APP_TERMS_OF_USE";
  static Activity activity;

  @BindView(R.id.activity_index_bottom_textview)
  AppCompatTextView mBottomTextView;

  @BindView(R.id.activity_index_continue_btn)
  AppCompatButton mContinueButton;

  @BindView(R.id.activity_index_progressBar)
  ProgressBar mProgressBar;

  /**
   * Finishes whichever instance the static field holds, and does nothing before any onCreate or
   * after onDestroy has cleared it.
   */
  public static void finishActivity() {
    if (activity != null) {
      activity.finish();
    }
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_index;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ButterKnife.bind(this);

    // Kept in a static field until onDestroy so finishActivity can reach the current instance.
    activity = this;
    // Hiding the button here, before the permission result arrives, means a returning user never
    // sees it.
    if (SharedPrefsUtils.getBoolean(mContext, APP_TERMS_OF_USE, false)) {
      mContinueButton.setVisibility(View.GONE);
    }

    // The progress bar stays hidden until DelayTask.onPreExecute shows it.
    mProgressBar.setVisibility(View.GONE);

    // Called last, after the views are bound and set up, because onPermissionAccepted below uses
    // the bound button.
    super.checkPermission();
  }

  @Override
  protected void onDestroy() {
    // Let go of this instance, so a destroyed screen is not kept reachable through the field.
    if (activity == this) {
      activity = null;
    }
    super.onDestroy();
  }

  @Override
  protected void onPermissionAccepted(Bundle bundle) {
    super.onPermissionAccepted(bundle);

    // Returning user: go straight to the pause. First run: wait for the click, which saves the
    // flag first so later launches take this branch.
    if (SharedPrefsUtils.getBoolean(mContext, APP_TERMS_OF_USE, false)) {
      AdvancedAsyncTaskCompat.executeParallel(new DelayTask(this), "");

    } else {
      mContinueButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          SharedPrefsUtils.putBoolean(mContext, APP_TERMS_OF_USE, true);
          AdvancedAsyncTaskCompat.executeParallel(new DelayTask(IndexActivity.this), "");
        }
      });
    }
  }

  /**
   * Inner, non-static class, so it can reach the activity's bound views and IndexActivity.this;
   * mContext holds the activity passed in.
   */
  class DelayTask extends AdvancedAsyncTask<String, Integer, String> {
    private Context mContext;

    public DelayTask(Context context) {
      this.mContext = context;
    }

    @Override
    protected String doInBackground(String... params) {

      try {
        // A fixed 400 ms pause while the progress bar is visible; an interruption is only logged,
        // and the task still completes normally.
        Thread.sleep(400);
      } catch (Exception e) {
        Logger.e(Log.getStackTraceString(e));
      }

      return null;
    }

    @Override
    public void onCancelled(String result) {

      // Cancellation takes the same path as completion, so MainActivity is opened either way.
      onFinishLoad();
    }

    @Override
    public void onPostExecute(String result) {

      onFinishLoad();
    }

    @Override
    protected void onPreExecute() {
      super.onPreExecute();

      mContinueButton.setVisibility(View.GONE);
      mProgressBar.setVisibility(View.VISIBLE);
      // Orientation stays locked from here until onFinishLoad, so a rotation does not recreate the
      // screen mid-task.
      OrientationUtils.lockOrientation(IndexActivity.this);
    }

    private void onFinishLoad() {

      mProgressBar.setVisibility(View.GONE);
      try {
        Intent intent = MainActivity.getIntent(mContext);
        // CLEAR_TOP with SINGLE_TOP reuses a MainActivity already in the task and removes anything
        // above it, instead of stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        mContext.startActivity(intent);
      } finally {
        // The finally block unlocks orientation even if building or starting the intent throws.
        OrientationUtils.unlockOrientation(IndexActivity.this);
      }
    }
  }
}
