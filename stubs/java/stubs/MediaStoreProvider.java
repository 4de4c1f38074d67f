package stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the system's media store (authority "media"), which Robolectric does not have: it
 * keeps the rows inserted, deletes them by the _data selection and answers getType from a row's
 * mime_type. Tests and runs register it with Robolectric.setupContentProvider.
 */
public class MediaStoreProvider extends ContentProvider {

	private final Map<Long, ContentValues> rows = new LinkedHashMap<Long, ContentValues>();
	private long nextId = 1;

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = nextId++;
		rows.put(id, new ContentValues(values));
		return ContentUris.withAppendedId(uri, id);
	}

	/** The selection is MainActivity's "_data=?". */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int before = rows.size();
		rows.values().removeIf(row -> selectionArgs[0].equals(row.getAsString(MediaStore.MediaColumns.DATA)));
		return before - rows.size();
	}

	@Override
	public String getType(Uri uri) {
		ContentValues row = rows.get(ContentUris.parseId(uri));
		return row == null ? null : row.getAsString(MediaStore.MediaColumns.MIME_TYPE);
	}

	/** The row that uri names, with every column it was inserted with. */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// Ignores projection, selection and sortOrder, which the real media store applies.
		ContentValues row = rows.get(ContentUris.parseId(uri));
		if (row == null) {
			return null;
		}
		MatrixCursor cursor = new MatrixCursor(row.keySet().toArray(new String[0]));
		MatrixCursor.RowBuilder builder = cursor.newRow();
		for (String column : row.keySet()) {
			builder.add(row.get(column));
		}
		return cursor;
	}

	/**
	 * Updates nothing, unlike the real media store, which updates matching rows.
	 */
	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
