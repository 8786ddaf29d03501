/*
 * Exposes three SQLite tables (playlists, favorites and recently viewed tracks) through a content
 * provider whose URIs name a table, optionally followed by a numeric row segment. A static
 * UriMatcher maps each URI to one of six codes. getType, query, insert, update and delete switch
 * on that code to pick the table, and query, update and delete also filter on the path number for
 * single-row URIs. The nested SQLiteOpenHelper is built in onCreate and creates the tables.
 * Insert, update and delete notify observers of the calling URI, and query registers its cursor on
 * that URI so those notifications reach it.
 */
package synetor.hdvideo.allplayer.db;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.util.Arrays;

public class MyProvider extends ContentProvider {

    /**
     * Routes resolver calls to this provider; the matcher, the public URIs and the applyBatch call
     * in MySql all use it, so it must equal the authority the provider is registered under.
     */
    public static final String AUTHORITY = "marvella.studiovideo.timeline.authorities_my_provider";
    /**
     * Base URI with a trailing slash; insert builds returned row URIs from this and the table name,
     * so they match the table's single-row pattern below.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/");
    /**
     * Whole-table URIs match the ALL_* codes, so an update or delete through them reaches every
     * row the caller's selection picks.
     */
    public static final Uri PLAYLIST_URI = Uri.parse("content://" + AUTHORITY + "/" + MyProvider.TABLE_PLAYLIST);
    public static final Uri FAVORITE_URI = Uri.parse("content://" + AUTHORITY + "/" + MyProvider.TABLE_FAVORITE);
    public static final Uri LAST_VIEW_URI = Uri.parse("content://" + AUTHORITY + "/" + MyProvider.TABLE_LAST_VIEW);

    /**
     * Match codes returned by sUriMatcher: each odd value addresses a whole table, and the even
     * value after it addresses one row of that table.
     */
    public static final int ALL_FAVORITE = 1;
    public static final int SINGLE_FAVORITE = 2;
    public static final int ALL_PLAYLIST = 3;
    public static final int SINGLE_PLAYLIST = 4;
    public static final int ALL_LAST_VIEW = 5;
    public static final int SINGLE_LAST_VIEW = 6;

    private static final String TAG = "AppProvider";

    /**
     * Table names double as the first path segment of every URI, so renaming one also changes the
     * public URIs built from it.
     */
    private static final String TABLE_PLAYLIST = "table_playlist";
    private static final String TABLE_FAVORITE = "table_favorite";
    private static final String TABLE_LAST_VIEW = "table_last_view";

    /**
     * A URI that was not registered matches as NO_MATCH (-1), which reaches the default branch of
     * each switch and throws IllegalArgumentException.
     */
    private static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    /**
     * Column names shared by the schema and the single-row filters: delete picks favorites and
     * recently viewed rows by track_id and playlists by _id.
     */
    private static final String TRACK_ID = "track_id";
    private static final String _ID = "_id";

    /**
     * Created in onCreate; query, insert, update and delete all open their database through this
     * helper.
     */
    private AppDB mDatabase;

    public MyProvider() {
    }

    static {
        // '#' matches only a numeric segment, so table_favorite/42 yields SINGLE_FAVORITE, while
        // table_favorite/abc matches nothing and is rejected.
        sUriMatcher.addURI(AUTHORITY, TABLE_FAVORITE, ALL_FAVORITE);
        sUriMatcher.addURI(AUTHORITY, TABLE_FAVORITE + "/#", SINGLE_FAVORITE);

        sUriMatcher.addURI(AUTHORITY, TABLE_PLAYLIST, ALL_PLAYLIST);
        sUriMatcher.addURI(AUTHORITY, TABLE_PLAYLIST + "/#", SINGLE_PLAYLIST);

        sUriMatcher.addURI(AUTHORITY, TABLE_LAST_VIEW, ALL_LAST_VIEW);
        sUriMatcher.addURI(AUTHORITY, TABLE_LAST_VIEW + "/#", SINGLE_LAST_VIEW);
    }

    /**
     * Returns a directory MIME type for table URIs and an item type for single-row URIs, both
     * built on the resolver's cursor base types; any other URI throws.
     */
    @Override
    public String getType(Uri uri) {
        switch (sUriMatcher.match(uri)) {
            case ALL_FAVORITE:
                return ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.endcodedev.all_favorite";
            case SINGLE_FAVORITE:
                return ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd.endcodedev.single_favorite";

            case ALL_PLAYLIST:
                return ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.endcodedev.all_playlist";
            case SINGLE_PLAYLIST:
                return ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd.endcodedev.single_playlist";

            case ALL_LAST_VIEW:
                return ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.endcodedev.all_last_view";
            case SINGLE_LAST_VIEW:
                return ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd.endcodedev.single_last_view";

            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }
    }

    /**
     * Resolves the table and, for single-row URIs, ANDs the path number onto the caller's
     * selection. selectionArgs pass through unchanged, so every placeholder must sit in the
     * caller's part of the selection.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db;
        int rowsDeleted = 0;
        String id;
        String table;

        switch (sUriMatcher.match(uri)) {
            case SINGLE_FAVORITE:
                table = TABLE_FAVORITE;
                id = uri.getLastPathSegment();
                // Example: a URI ending in table_favorite/42 with selection "playlist_name = ?"
                // becomes "playlist_name = ? AND track_id = 42"; with no selection it is just
                // "track_id = 42".
                if (TextUtils.isEmpty(selection))
                    selection = TRACK_ID + " = " + id;
                else
                    selection = selection + " AND " + TRACK_ID + " = " + id;
                break;

            case SINGLE_LAST_VIEW:
                table = TABLE_LAST_VIEW;
                id = uri.getLastPathSegment();
                if (TextUtils.isEmpty(selection))
                    selection = TRACK_ID + " = " + id;
                else
                    selection = selection + " AND " + TRACK_ID + " = " + id;
                break;

            case SINGLE_PLAYLIST:
                table = TABLE_PLAYLIST;
                id = uri.getLastPathSegment();
                if (TextUtils.isEmpty(selection))
                    selection = _ID + " = " + id;
                else
                    selection = selection + " AND " + _ID + " = " + id;
                break;

            // Whole-table URIs keep the caller's selection as given; with a null selection,
            // SQLiteDatabase.delete removes every row of the table.
            case ALL_FAVORITE:
                table = TABLE_FAVORITE;
                break;
            case ALL_PLAYLIST:
                table = TABLE_PLAYLIST;
                break;
            case ALL_LAST_VIEW:
                table = TABLE_LAST_VIEW;
                break;
            default:
                throw new IllegalArgumentException("Wrong URI: " + uri);
        }

        db = mDatabase.getWritableDatabase();
        rowsDeleted = db.delete(table, selection, selectionArgs);

        // Observers of the URI are notified even when no row was deleted.
        getContext().getContentResolver().notifyChange(uri, null);
        return rowsDeleted;
    }

    @Override
    public boolean onCreate() {
        Log.d(TAG, "on create DB");

        // Only constructs the helper; SQLiteOpenHelper opens the file and runs its onCreate on the
        // first getWritableDatabase or getReadableDatabase call.
        mDatabase = new AppDB(getContext());
        return true;
    }

    /**
     * Single-row URIs are accepted, but their path number is ignored: the row goes into the
     * matched table with exactly the values the caller gave.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // A null ContentValues is rejected before the database is opened.
        if (values == null)
            throw new NullPointerException();
        SQLiteDatabase db = mDatabase.getWritableDatabase();
        long id;
        String table;

        switch (sUriMatcher.match(uri)) {
            case SINGLE_FAVORITE:
            case ALL_FAVORITE:
                table = TABLE_FAVORITE;
                break;
            case SINGLE_LAST_VIEW:
            case ALL_LAST_VIEW:
                table = TABLE_LAST_VIEW;
                break;
            case SINGLE_PLAYLIST:
            case ALL_PLAYLIST:
                table = TABLE_PLAYLIST;
                break;
            default:
                throw new IllegalArgumentException("Invalid Uri: " + uri);
        }

        // SQLiteDatabase.insert returns -1 when the row cannot be stored, for instance a playlist
        // whose playlist_name already exists, which breaks that column's UNIQUE constraint; the
        // else branch then returns null.
        id = db.insert(table, null, values);
        if (id > 0) {
            Uri uriInserted = ContentUris.withAppendedId(Uri.withAppendedPath(CONTENT_URI, table), id);
            getContext().getContentResolver().notifyChange(uri, null);
            Log.i(TAG, "INSERTED");
            return uriInserted;
        } else {
            Log.i(TAG, "NOT INSERTED");
            return null;
        }
    }

    /**
     * For single-row URIs the switch adds an _id filter, then falls through without a break into
     * the whole-table case that sets the table. The builder ANDs that filter with the caller's
     * selection. For favorites the row number is compared with _id here, not with track_id as in
     * delete and update.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        Cursor cursor;
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        String table;

        switch (sUriMatcher.match(uri)) {
            case SINGLE_FAVORITE:
                queryBuilder.appendWhere("_id =" + uri.getLastPathSegment());
            case ALL_FAVORITE:
                table = TABLE_FAVORITE;
                break;
            case SINGLE_LAST_VIEW:
                queryBuilder.appendWhere("_id =" + uri.getLastPathSegment());
            case ALL_LAST_VIEW:
                table = TABLE_LAST_VIEW;
                break;
            case SINGLE_PLAYLIST:
                queryBuilder.appendWhere("_id =" + uri.getLastPathSegment());
            case ALL_PLAYLIST:
                table = TABLE_PLAYLIST;
                break;
            default:
                throw new IllegalArgumentException("Invalid Uri: " + uri);
        }

        Log.i("query", table);
        // The selection and its arguments are logged only when both are present.
        if (selection != null && selectionArgs != null) {
            Log.i("query", selection);
            Log.i("query", Arrays.toString(selectionArgs));
        }

        queryBuilder.setTables(table);
        cursor = queryBuilder.query(mDatabase.getReadableDatabase(), projection, selection, selectionArgs, null, null,
                sortOrder);
        // Registering the cursor on the request URI lets a later notifyChange on that same URI
        // reach it.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    /**
     * Works like delete: single-row favorite URIs filter by track_id, while playlist and recently
     * viewed ones filter by _id. Each filter is ANDed onto the caller's selection, and the values
     * are written to every matching row.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db;
        int rowsUpdated = 0;
        String table;
        switch (sUriMatcher.match(uri)) {
            case SINGLE_FAVORITE:
                table = TABLE_FAVORITE;
                String id = uri.getLastPathSegment();
                if (TextUtils.isEmpty(selection))
                    selection = TRACK_ID + " = " + id;
                else
                    selection = selection + " AND " + TRACK_ID + " = " + id;
                break;

            case SINGLE_PLAYLIST:
                // As in delete, a single playlist is addressed by _id.
                table = TABLE_PLAYLIST;
                String idPlaylist = uri.getLastPathSegment();
                if (TextUtils.isEmpty(selection))
                    selection = _ID + " = " + idPlaylist;
                else
                    selection = selection + " AND " + _ID + " = " + idPlaylist;
                break;

            case SINGLE_LAST_VIEW:
                table = TABLE_LAST_VIEW;
                String itemId = uri.getLastPathSegment();
                if (TextUtils.isEmpty(selection))
                    selection = " _id = " + itemId;
                else
                    selection = selection + " AND _id = " + itemId;
                break;

            // With a whole-table URI and no selection, every row of the table gets the new values.
            case ALL_FAVORITE:
                table = TABLE_FAVORITE;
                break;
            case ALL_PLAYLIST:
                table = TABLE_PLAYLIST;
                break;
            case ALL_LAST_VIEW:
                table = TABLE_LAST_VIEW;
                break;
            default:
                throw new IllegalArgumentException("Wrong URI: " + uri);
        }

        db = mDatabase.getWritableDatabase();
        rowsUpdated = db.update(table, values, selection, selectionArgs);

        // As in delete, the notification is sent whether or not a row changed.
        getContext().getContentResolver().notifyChange(uri, null);
        return rowsUpdated;
    }

    /**
     * Opens the database file named below; onCreate builds the tables the first time that file is
     * opened.
     */
    private static class AppDB extends SQLiteOpenHelper {

        public static final String DATABASE_NAME = "db_watch_video";

        /**
         * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open.
         */
        public static final int DATABASE_VERSION = 1;

        public AppDB(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        /**
         * playlist_name is UNIQUE only in the playlist table. In favorites the same name repeats
         * for every track tagged with it, and nothing stops one track_id from appearing in several
         * rows. When a row is inserted without date_added, SQLite fills it with the current time,
         * and the position columns start at 0.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            // playlist
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_PLAYLIST + " ( "
                    + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "playlist_name" + " VARCHAR UNIQUE);");

            // favorite
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_FAVORITE + " ( "
                    + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "

                    + "position_video" + " INTEGER DEFAULT 0, "
                    + "position_playlist" + " INTEGER DEFAULT 0, "
                    + "other" + " VARCHAR, "

                    + "playlist_name" + " VARCHAR, "
                    + "type" + " VARCHAR, "

                    + "channel_id" + " VARCHAR, "
                    + "channel_title" + " VARCHAR, "

                    + TRACK_ID + " VARCHAR, "
                    + "track_name" + " VARCHAR, "
                    + "track_duration" + " VARCHAR, "

                    + "stream" + " VARCHAR, "
                    + "artwork" + " VARCHAR, "
                    + "publishedAt" + " VARCHAR, "

                    + "date_added" + " DATETIME DEFAULT CURRENT_TIMESTAMP);");

            // last view
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_LAST_VIEW + " ( "
                    + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "other" + " VARCHAR, "
                    + TRACK_ID + " VARCHAR, "
                    + "date_added" + " DATETIME DEFAULT CURRENT_TIMESTAMP);");

        }

        /**
         * Reruns onCreate, whose statements use IF NOT EXISTS, so tables already in the file keep
         * their columns and rows and only missing tables are added.
         */
        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
            Log.i(TAG, "on upgrade table");
            onCreate(sqLiteDatabase);
        }
    }
}
