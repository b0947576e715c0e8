/*
 * Sends history operations to one of two SQLite helpers, chosen by an integer history type, and
 * builds a new helper from the stored context on every call. Besides delete, deleteAll, exist,
 * count and listing, it turns scan results or created barcodes into BarcodeRecord objects. It
 * parses the content type with ZXing's ResultParser, saves or copies a thumbnail image through
 * ThumbnailManager, and inserts the record. Database exceptions are caught here, so callers get
 * booleans, empty results or the built record instead of exceptions.
 */
package net.telrario.barcode.service;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResultType;
import com.google.zxing.client.result.ResultParser;
import com.journeyapps.barcodescanner.BarcodeResult;

import java.util.ArrayList;
import java.util.List;

import net.telrario.barcode.QrBarcodeApp;
import net.telrario.barcode.manager.ThumbnailManager;
import net.telrario.barcode.service.models.BarcodeRecord;
import net.telrario.barcode.ui.items.BarcodeItem;
import net.telrario.barcode.utils.NLogger;
import net.telrario.barcode.utils.ObjectUtil;
import net.telrario.barcode.utils.TypeCheckUtil;

// historyType: 0 = read history, 1 = create history
public class DataService {

	/**
	 * Set only through newInstance; every helper is opened with it.
	 */
	private Context mContext;

	public static DataService newInstance(Context context) {
		DataService dataService = new DataService();
		dataService.mContext = context;

		return dataService;
	}

	/**
	 * Returns the helper's result for types 0 and 1. Any other type returns true without touching
	 * a database, and an exception from the helper gives false.
	 */
	public boolean delete(int historyType, long id) {
		try {
			if (historyType == 0) {
				return new BarcodeReadHistoryHelper(mContext).delete(id);

			} else if (historyType == 1) {
				return new BarcodeCreateHistoryHelper(mContext).delete(id);
			}

			return true;

		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Failures are swallowed, so the caller cannot tell whether the history was cleared.
	 */
	public void deleteAll(int historyType) {

		try {
			if (historyType == 0) {
				new BarcodeReadHistoryHelper(mContext).deleteAll();

			} else if (historyType == 1) {
				new BarcodeCreateHistoryHelper(mContext).deleteAll();
			}

		} catch (Exception e) {
		}
	}

	/**
	 * Returns false for an unknown type and for any exception, which is logged.
	 */
	public boolean exist(int historyType, String barcodeContent) {
		try {

			if (historyType == 0) {
				return new BarcodeReadHistoryHelper(mContext)
						.exist(barcodeContent);

			} else if (historyType == 1) {
				return new BarcodeCreateHistoryHelper(mContext)
						.exist(barcodeContent);
			}
		} catch (Exception e) {
			NLogger.e(e);
		}

		return false;
	}

	/**
	 * Counts by loading every record and taking the list size. For a type other than 0 or 1 the
	 * list is still null when it reaches the empty check.
	 */
	public int getBarcodeRecordCount(int historyType) {
		List<BarcodeRecord> list = null;
		if (historyType == 0) {
			list = new BarcodeReadHistoryHelper(mContext).records();
		}

		if (historyType == 1) {
			list = new BarcodeCreateHistoryHelper(mContext).records();
		}

		if (ObjectUtil.isEmpty(list)) {
			return 0;
		}

		return list.size();
	}

	/**
	 * An unknown type gets a new empty list rather than null.
	 */
	public List<BarcodeRecord> getBarcodeRecords(int historyType) {

		if (historyType == 0) {
			return new BarcodeReadHistoryHelper(mContext).records();
		}

		if (historyType == 1) {
			return new BarcodeCreateHistoryHelper(mContext).records();
		}

		return new ArrayList<BarcodeRecord>();
	}

	/**
	 * Builds the record from a decoded ZXing Result and an image path, then stores it in the
	 * chosen history. A path starting with "content" is kept as is; any other path is copied by
	 * ThumbnailManager and the copy's path is stored. The returned record has the result's
	 * timestamp but no database ID, and it is returned even when the insert fails.
	 */
	public BarcodeRecord save(int historyType, Result result,
			String sourceBitmapImagePath) {
		if (ObjectUtil.isAnyNull(mContext, result)) {
			return null;
		}

		// ResultParser classifies the text (for example URI or TEXT), and the enum name is stored
		// as the content type.
		ParsedResultType type = ResultParser.parseResult(result).getType();

		BarcodeRecord item = new BarcodeRecord();
		item.setBarcodeContent(result.getText());
		item.setBarcodeContentType(type.name());
		item.setBarcodeContentFormat(result.getBarcodeFormat().name());

		if (sourceBitmapImagePath.startsWith("content")) {
			item.setBarcodeThumbnailPath(sourceBitmapImagePath);
		} else {
			String barcodeThumbnailPath = ThumbnailManager
					.copyBarcodeBitmap(sourceBitmapImagePath);
			item.setBarcodeThumbnailPath(barcodeThumbnailPath);
		}

		item.setBarcodeTimestamp(result.getTimestamp());

		// Update DB
		try {
			if (historyType == 0) {
				new BarcodeReadHistoryHelper(mContext).add(item);
			}

			if (historyType == 1) {
				new BarcodeCreateHistoryHelper(mContext).add(item);
			}
		} catch (Exception ignore) {
		}

		return item;
	}

	/**
	 * Same flow for a scanner BarcodeResult. Here the captured bitmap is written to a new
	 * thumbnail by ThumbnailManager instead of reusing an existing path.
	 */
	public BarcodeRecord save(int historyType, BarcodeResult result) {

		if (ObjectUtil.isAnyNull(mContext, result)) {
			return null;
		}

		ParsedResultType type = ResultParser.parseResult(result.getResult())
				.getType();

		BarcodeRecord item = new BarcodeRecord();
		item.setBarcodeContent(result.getText());
		item.setBarcodeContentType(type.name());
		item.setBarcodeContentFormat(result.getBarcodeFormat().name());

		String barcodeThumbnailPath = ThumbnailManager.saveBarcodeBitmap(result
				.getBitmap());

		item.setBarcodeThumbnailPath(barcodeThumbnailPath);
		item.setBarcodeTimestamp(result.getTimestamp());

		// Update DB
		try {
			if (historyType == 0) {
				new BarcodeReadHistoryHelper(mContext).add(item);
			}

			if (historyType == 1) {
				new BarcodeCreateHistoryHelper(mContext).add(item);
			}
		} catch (Exception ignore) {
		}

		return item;
	}

	/**
	 * Stores a barcode the app generated. The item name becomes the content, TypeCheckUtil
	 * supplies the type name and the item supplies the format. Returns false only when the item or
	 * bitmap is null; after that it returns true whether or not the insert succeeded.
	 */
	public boolean save(int historyType, BarcodeItem barcodeItem,
			Bitmap createdBarcode) {
		if (ObjectUtil.isAnyNull(barcodeItem, createdBarcode)) {
			return false;
		}

		BarcodeRecord item = new BarcodeRecord();
		item.setBarcodeContent(barcodeItem.getItemName());
		item.setBarcodeContentType(TypeCheckUtil.getBarcodeTypeName(
				QrBarcodeApp.getInstance(), barcodeItem.getItemName()));
		item.setBarcodeContentFormat(barcodeItem.getItemFormat().name());

		String barcodeThumbnailPath = ThumbnailManager
				.saveBarcodeBitmap(createdBarcode);

		item.setBarcodeThumbnailPath(barcodeThumbnailPath);
		// The timestamp is the moment of saving, since a created barcode carries no scan time.
		item.setBarcodeTimestamp(System.currentTimeMillis());

		// Update DB
		try {
			if (historyType == 0) {
				new BarcodeReadHistoryHelper(mContext).add(item);
			}

			if (historyType == 1) {
				new BarcodeCreateHistoryHelper(mContext).add(item);
			}

		} catch (Exception e) {
		}

		return true;
	}
}
