/*
 * Shows one barcode record in a BCodeDetailFragment. It has two entry routes. newIntent passes a
 * parcelable record. A shared plain-text intent instead runs GenerateBarcodeTask for a QR code.
 * created() then saves the bitmap through DataService, reads back the newest history record and
 * opens it. The record is kept across recreation through onSaveInstanceState.
 */
package net.telrario.barcode.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.zxing.BarcodeFormat;

import net.telrario.advancedasynctask.AdvancedAsyncTaskCompat;
import net.telrario.barcode.R;
import net.telrario.barcode.listeners.BarcodeCreateListener;
import net.telrario.barcode.service.BarcodeCreateHistoryHelper;
import net.telrario.barcode.service.DataService;
import net.telrario.barcode.service.models.BarcodeRecord;
import net.telrario.barcode.tasks.GenerateBarcodeTask;
import net.telrario.barcode.ui.fragments.BCodeDetailFragment;
import net.telrario.barcode.ui.items.BarcodeItem;
import net.telrario.barcode.utils.ObjectUtil;

public class BarcodeDetailActivity extends AbsBaseActivity implements BarcodeCreateListener {

  /**
   * One key serves both the intent extra and the saved-state entry.
   */
  public static String KEYWORD_RECORD = "record";

  private BarcodeRecord record;
  /**
   * Kept from the share intent because created() runs later, on the task's callback.
   */
  private String sharedText;
  private String sharedSubject;
  Toolbar mToolBar;

  public int getLayoutId() {
    return R.layout.activity_detail;
  }

  /**
   * A null record leaves the extra out, so open() later finishes the activity.
   */
  public static Intent newIntent(Context context, BarcodeRecord record) {
    Intent intent = new Intent(context, BarcodeDetailActivity.class);
    if (ObjectUtil.isNotNull(record)) {
      intent.putExtra(KEYWORD_RECORD, record);
    }
    return intent;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    mToolBar = (Toolbar) super.findViewById(R.id.activity_detail_toolbar);
    super.setBaseActionbar(mToolBar, true);

    String action = super.getIntent().getAction();
    String type = super.getIntent().getType();

    // Only plain-text shares are handled. Any other shared type leaves the content area empty. A
    // share recreated after its record was saved reopens that record instead of making another.
    if (Intent.ACTION_SEND.equals(action) && type != null
        && (savedInstanceState == null || !savedInstanceState.containsKey(KEYWORD_RECORD))) {
      if ("text/plain".equals(type)) {
        sharedSubject = super.getIntent().getStringExtra(Intent.EXTRA_SUBJECT);
        sharedText = super.getIntent().getStringExtra(Intent.EXTRA_TEXT);

        // Text wins over subject; a share carrying only a subject still produces a code from the
        // subject.
        String text = ObjectUtil.isEmpty(sharedText) ? sharedSubject : sharedText;

        AdvancedAsyncTaskCompat.executeParallel(
            new GenerateBarcodeTask(mContext, BarcodeFormat.QR_CODE, text, 1024, this));
      }
    } else {
      // The saved record takes priority over the intent extra.
      if (savedInstanceState != null) {
        this.record = savedInstanceState.getParcelable(KEYWORD_RECORD);
      } else {
        this.record = super.getIntent().getParcelableExtra(KEYWORD_RECORD);
      }

      open(record);
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // With no record yet, nothing is stored. A share whose code has not yet been saved therefore
    // goes through the share branch again on recreation.
    if (ObjectUtil.isNull(record)) {
      return;
    }

    outState.putParcelable(KEYWORD_RECORD, record);
  }

  private void open(BarcodeRecord record) {
    if (ObjectUtil.isNull(record)) {
      finish();
      return;
    }
    String content = record.getBarcodeContent();
    // The record content is tag and title, which lets a recreated activity reuse the existing
    // detail fragment.
    Fragment fragment = super.findFragment(content);
    if (ObjectUtil.isNull(fragment)) {
      fragment = BCodeDetailFragment.newInstance(record);
    }

    super.replaceFragment(fragment, R.id.activity_detail_content, content, content, false);
  }

  @Override
  public void created(Bitmap barcode) {
    // A null bitmap returns early, leaving the activity open with an empty content area.
    if (barcode == null) {
      return;
    }

    // Same text-or-subject fallback as in onCreate, so the saved name matches the encoded text.
    String text = sharedText;
    if (ObjectUtil.isEmpty(text)) {
      text = sharedSubject;
    }

    BarcodeItem item = new BarcodeItem();
    item.setItemName(text);
    item.setItemDesc(text);
    item.setItemFormat(BarcodeFormat.QR_CODE);
    boolean success = DataService.newInstance(mContext).save(1, item, barcode);
    // A failed save closes the activity instead of showing anything.
    if (!success) {
      finish();
      return;
    }

    // the newest created record comes first
    BarcodeCreateHistoryHelper helper = new BarcodeCreateHistoryHelper(mContext);
    record = helper.records().get(0);

    if (ObjectUtil.isNotNull(record)) {
      this.open(record);
    }
  }
}
