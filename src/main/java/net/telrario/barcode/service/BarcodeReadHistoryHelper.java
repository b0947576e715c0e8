/*
 * Stores scanned barcodes in the READ_HISTORY table of barcode.db, which uses the same pattern as
 * the create history but a different file and a stricter schema. Every public method gets the
 * database from SQLiteOpenHelper, performs a single insert, delete, drop or query, then closes the
 * cursor and database in finally. add writes a row stamped with the current time, and exist checks
 * for matching content. delete and deleteAll remove rows, and records maps every row, newest
 * first, to a BarcodeRecord by column position.
 */
package net.telrario.barcode.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;

import net.telrario.barcode.service.models.BarcodeRecord;
import net.telrario.barcode.utils.NLogger;
import net.telrario.barcode.utils.ObjectUtil;

public class BarcodeReadHistoryHelper extends SQLiteOpenHelper {
	/**
	 * One letter shorter than the create history's file name, so the two histories never share a
	 * database file.
	 */
	static final String DB_NAME = "barcode.db";
	static final int DB_VERSION = 1;

	static final String TABLE_NAME = "READ_HISTORY";
	static final String KEY_ID = "ID";
	static final String KEY_BARCODE_CONTENT = "BARCODE_CONTENT";
	static final String KEY_BARCODE_CONTENT_TYPE = "BARCODE_CONTENT_TYPE";
	static final String KEY_BARCODE_FORMAT = "BARCODE_FORMAT";
	static final String KEY_BARCODE_THUMBNAIL_PATH = "BARCODE_THUMBNAIL_PATH";
	static final String KEY_BARCODE_TIMESTAMP = "BARCODE_TIMESTAMP";

	public BarcodeReadHistoryHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	/**
	 * A close for finally blocks that accepts null. IOException is ignored so cleanup cannot
	 * replace an exception already thrown.
	 */
	public static void close(Closeable closeable) {
		if (ObjectUtil.isNull(closeable)) {
			return;
		}

		try {
			closeable.close();
		} catch (IOException ignore) {
		}
	}

	/**
	 * Under this table's schema, a record that lacks content, content type or format breaks a NOT
	 * NULL constraint. insert then returns -1, and this method returns false instead of throwing.
	 */
	public boolean add(BarcodeRecord data) throws Exception {
		if (ObjectUtil.isNull(data)) {
			return false;
		}

		SQLiteDatabase db = null;
		try {
			db = this.getWritableDatabase();

			// Insert into database
			ContentValues values = new ContentValues();
			values.put(KEY_BARCODE_CONTENT, data.getBarcodeContent());
			values.put(KEY_BARCODE_CONTENT_TYPE, data.getBarcodeContentType());
			values.put(KEY_BARCODE_FORMAT, data.getBarcodeContentFormat());
			values.put(KEY_BARCODE_THUMBNAIL_PATH,
					data.getBarcodeThumbnailPath());
			// The insert time overrides the record's timestamp, and this value is what orders
			// records().
			values.put(KEY_BARCODE_TIMESTAMP, System.currentTimeMillis());

			// Inserting Row
			long id = db.insert(TABLE_NAME, null, values);

			return id > 0;
		} finally {
			close(db);
		}
	}

	/**
	 * The ID goes in as a string argument. A true result means a row was actually removed.
	 */
	public boolean delete(long id) throws Exception {
		SQLiteDatabase db = null;
		try {
			db = this.getWritableDatabase();

			int deleteCount = db.delete(TABLE_NAME, KEY_ID + "= ? ",
					new String[] { "" + id });

			return deleteCount > 0;
		} finally {
			close(db);
		}
	}

	/**
	 * Dropping and recreating empties the table in one step. onCreate must follow in the same
	 * call, or later queries would find no table.
	 */
	public void deleteAll() throws Exception {
		SQLiteDatabase db = null;
		try {
			db = this.getWritableDatabase();

			db.execSQL("drop table " + TABLE_NAME);

			onCreate(db);
		} finally {
			close(db);
		}
	}

	/**
	 * True when the query returns one or more rows with equal content. A null cursor counts as no
	 * match.
	 */
	public boolean exist(String message) throws Exception {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = this.getReadableDatabase();

			String selectQuery = "SELECT * FROM " + TABLE_NAME + " WHERE "
					+ KEY_BARCODE_CONTENT + "= ?";

			cursor = db.rawQuery(selectQuery,
					new String[] { String.valueOf(message) });

			if (ObjectUtil.isNull(cursor)) {
				return false;
			}

			if (cursor.getCount() == 0) {
				return false;
			}

			return true;

		} finally {
			close(cursor);
			close(db);
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		// Content type and format are NOT NULL here, so records saved into this history need both.
		// records() depends on this column order.
		String query = "CREATE TABLE " + TABLE_NAME + "(" + KEY_ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL UNIQUE,"
				+ KEY_BARCODE_CONTENT + " TEXT NOT NULL,"
				+ KEY_BARCODE_CONTENT_TYPE + " TEXT NOT NULL,"
				+ KEY_BARCODE_FORMAT + " TEXT NOT NULL,"
				+ KEY_BARCODE_THUMBNAIL_PATH + " TEXT NULL,"
				+ KEY_BARCODE_TIMESTAMP + " INTEGER NOT NULL" + ");";

		db.execSQL(query);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Schema upgrades keep no data: the table is dropped and rebuilt.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(db);
	}

	/**
	 * Returns an empty list, never null, when the table is empty or the query fails. Failures are
	 * only logged.
	 */
	public ArrayList<BarcodeRecord> records() {
		ArrayList<BarcodeRecord> barcodeItems = new ArrayList<BarcodeRecord>();

		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {

			String selectQuery = "SELECT * FROM " + TABLE_NAME + " ORDER BY "
					+ KEY_BARCODE_TIMESTAMP + " DESC";

			db = this.getReadableDatabase();

			cursor = db.rawQuery(selectQuery, null);

			// looping through all rows and adding to list
			if (!ObjectUtil.isNull(cursor) && cursor.getCount() != 0) {
				while (cursor.moveToNext()) {
					// Indexes 0 to 5 follow the CREATE TABLE order: ID, content, type, format,
					// thumbnail path, timestamp.
					int id = cursor.getInt(0);
					String barcodeContent = cursor.getString(1);
					String barcodeContentType = cursor.getString(2);
					String barcodeContentFormat = cursor.getString(3);
					String barcodeThumbnailPath = cursor.getString(4);
					long barcodeTimestamp = cursor.getLong(5);

					BarcodeRecord qrItem = new BarcodeRecord();
					qrItem.setId(id);
					qrItem.setBarcodeContent(barcodeContent);
					qrItem.setBarcodeContentType(barcodeContentType);
					qrItem.setBarcodeContentFormat(barcodeContentFormat);
					qrItem.setBarcodeThumbnailPath(barcodeThumbnailPath);
					qrItem.setBarcodeTimestamp(barcodeTimestamp);

					barcodeItems.add(qrItem);
				}
			}
		} catch (Exception e) {
			NLogger.e(e);
		} finally {
			close(cursor);
			close(db);
		}

		return barcodeItems;

	}
}
