/*
 * Keeps a history of created barcodes in the CREATE_HISTORY table of its own SQLite file,
 * barcodes.db. Each public operation gets the database through SQLiteOpenHelper, runs one
 * statement or query, and closes the database and any cursor in a finally block, so no handle is
 * held between calls. add writes rows, exist looks rows up by content, delete and deleteAll remove
 * one row or every row, and records reads them back newest first as BarcodeRecord objects. records
 * depends on the column order set up in onCreate.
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

public class BarcodeCreateHistoryHelper extends SQLiteOpenHelper {
	/**
	 * Differs by one letter from the read history's file name, so the two histories live in
	 * separate database files.
	 */
	static final String DB_NAME = "barcodes.db";
	static final int DB_VERSION = 1;

	static final String TABLE_NAME = "CREATE_HISTORY";
	static final String KEY_ID = "ID";
	static final String KEY_BARCODE_CONTENT = "BARCODE_CONTENT";
	static final String KEY_BARCODE_CONTENT_TYPE = "BARCODE_CONTENT_TYPE";
	static final String KEY_BARCODE_FORMAT = "BARCODE_FORMAT";
	static final String KEY_BARCODE_THUMBNAIL_PATH = "BARCODE_THUMBNAIL_PATH";
	static final String KEY_BARCODE_TIMESTAMP = "BARCODE_TIMESTAMP";

	public BarcodeCreateHistoryHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	/**
	 * Closes a database or cursor after use. A null argument is skipped and IOException is
	 * swallowed, so it can run in finally blocks without hiding the exception already in flight.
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
	 * Returns false for a null record without opening the database. insert returns the new row ID,
	 * or -1 when SQLite rejects the row (for example a null content, which the table declares NOT
	 * NULL), so only a positive ID counts as success.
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
			// The stored timestamp is the insert time, not the record's own timestamp, and
			// records() sorts by this value.
			values.put(KEY_BARCODE_TIMESTAMP, System.currentTimeMillis());

			// Inserting Row
			long id = db.insert(TABLE_NAME, null, values);

			return id > 0;
		} finally {
			close(db);
		}
	}

	/**
	 * Removes the row with this ID, bound as text (42 becomes "42"). Returns true only if a row
	 * was actually deleted, so an unknown ID gives false.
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
	 * Empties the history by dropping the table and rebuilding it with onCreate on the same
	 * connection. Dropping the table also discards its AUTOINCREMENT counter, so ID numbering
	 * starts again.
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
	 * Reports whether any row has exactly this content; only the row count is used. String.valueOf
	 * turns a null message into the text "null", which is then matched like any other string.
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

		// This column order fixes the positions 0 to 5 that records() reads by index, so a new
		// column must go at the end or those reads must change. Content type and format may be
		// null in this table, unlike in the read history.
		String query = "CREATE TABLE " + TABLE_NAME + "(" + KEY_ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL UNIQUE,"
				+ KEY_BARCODE_CONTENT + " TEXT NOT NULL,"
				+ KEY_BARCODE_CONTENT_TYPE + " TEXT NULL,"
				+ KEY_BARCODE_FORMAT + " TEXT NULL,"
				+ KEY_BARCODE_THUMBNAIL_PATH + " TEXT NULL,"
				+ KEY_BARCODE_TIMESTAMP + " INTEGER NOT NULL" + ");";

		NLogger.d("-----------------");
		NLogger.d(query);
		NLogger.d("-----------------");

		db.execSQL(query);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops the table and recreates it, so all saved history is lost.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(db);
	}

	/**
	 * Never throws. Any exception is logged and the rows collected so far are returned, so a
	 * failure can look like a short or empty history.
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
					// Reads each column by position; the ID is narrowed to int here.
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
