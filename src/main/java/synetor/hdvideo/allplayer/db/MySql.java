/*
 * Static helpers that read and change the app's favorites, playlists and recently viewed lists
 * through the content resolver and MyProvider's URIs, and that delete or retitle videos in the
 * device's MediaStore. Playlist membership lives in the favorites table, where each row carries a
 * playlist_name. Renaming or dropping a playlist therefore changes the playlist table first and
 * the favorites rows second. addToPlaylist and both removeFavorite methods also update the
 * application's in-memory favorite map and send the ACTION_UPDATE_MAIN_FAVORITE broadcast. Several
 * methods catch exceptions and return false.
 */
package synetor.hdvideo.allplayer.db;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;

import synetor.hdvideo.allplayer.Model.Track;
import synetor.hdvideo.allplayer.MyApplication;

public class MySql {

    /**
     * Returns false for an empty or null path, a file that does not exist, or a delete the file
     * system refuses; it returns true only when the file was removed.
     */
    private static boolean deleteFile(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists()) {
                return file.delete();
            }
        }
        return false;
    }

    /**
     * Order matters: the file is deleted first, and only if that works are the MediaStore row and
     * then the favorites rows removed. A missing file therefore leaves the MediaStore entry and
     * the favorites in place and returns false.
     */
    public static boolean removeMedia(Context context, String mediaId, String path) {
        // The row's own uri, which every media store takes (a host may take no other for a delete).
        Uri uri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, mediaId);
        boolean result = false;
        if (deleteFile(path)) {
            int success = context.getContentResolver().delete(uri, MediaStore.Video.VideoColumns._ID + "=?",
                    new String[]{String.valueOf(mediaId)});
            result = success > 0;

            if (result) {
                // mediaId serves as the favorites track_id here, so every favorites row of the
                // deleted video goes, whatever playlist it was in.
                removeFavorite(context, mediaId);
            }
        }
        return result;
    }

    /**
     * Overwrites playlist_name on every favorites row with the track's id, so a track stored under
     * several playlists ends up under playlistName in all its rows. Any exception is swallowed and
     * reported as false.
     */
    public static boolean moveToPlaylist(Context context, Track track, String playlistName) {
        boolean success = false;
        ContentResolver contentResolver = context.getContentResolver();
        ContentValues contentValues = new ContentValues();
        contentValues.put("playlist_name", playlistName);
        String where = "track_id" + " = ?";

        String[] selectionArgs = {track.getId()};
        try {
            int i = contentResolver.update(MyProvider.FAVORITE_URI, contentValues, where, selectionArgs);
            if (i > 0) {
                success = true;
            }
        } catch (Exception ignored) {
        }
        return success;
    }

    /**
     * The provider returns null when the insert fails. Because playlist_name is UNIQUE, creating a
     * name that already exists returns false here.
     */
    public static boolean createPlaylist(Context context, String playlistName) {
        boolean success = false;

        ContentResolver contentResolver = context.getContentResolver();
        ContentValues contentValues = new ContentValues(1);
        contentValues.put("playlist_name", playlistName);

        try {
            Uri result = contentResolver.insert(MyProvider.PLAYLIST_URI, contentValues);
            if (result != null) {
                success = true;
            }
        } catch (Exception ignored) {
        }
        return success;
    }

    /**
     * Stores a snapshot of the track's fields in a new favorites row tagged with playlistName. The
     * schema has no unique key on track_id, so each call adds another row, even for a track
     * already present.
     */
    public static boolean addToPlaylist(Context context, Track track, String playlistName) {
        boolean success = false;

        ContentResolver contentResolver = context.getContentResolver();
        ContentValues contentValues = new ContentValues();
        contentValues.put("playlist_name", playlistName);

        contentValues.put("track_id", track.getId());
        contentValues.put("track_name", track.getName());
        contentValues.put("stream", track.getPath());
        contentValues.put("artwork", track.getThumbnailURL());
        contentValues.put("channel_id", track.getChannelId());
        contentValues.put("channel_title", track.getChannelTitle());
        contentValues.put("type", track.getType());
        contentValues.put("publishedAt", track.getPublishedAt());
        contentValues.put("track_duration", track.getDuration());

        try {
            Uri result = contentResolver.insert(MyProvider.FAVORITE_URI, contentValues);
            if (result != null) {
                success = true;
            }

            // The favorite map and the broadcast follow only a stored row, which keeps them in
            // step with the table.
            if (success) {
                MyApplication.getInstance().addToFavoriteMap(track);
                Intent intent = new Intent("ACTION_UPDATE_MAIN_FAVORITE").putExtra("update_adapter", true);
                context.sendBroadcast(intent);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }

    /**
     * Inserts only the track id; _id and date_added come from the table, and each repeat view adds
     * a new row rather than updating an existing one.
     */
    public static boolean addToLastView(Context context, Track track) {
        boolean success = false;

        ContentResolver contentResolver = context.getContentResolver();
        ContentValues contentValues = new ContentValues();
        contentValues.put("track_id", track.getId());

        try {
            Uri result = contentResolver.insert(MyProvider.LAST_VIEW_URI, contentValues);
            if (result != null) {
                success = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }

    /**
     * Deletes the playlist row, then, only if one was removed, deletes every favorites row tagged
     * with that name. The result is true only when the second delete also removes rows, so an
     * empty playlist is deleted yet reports false.
     */
    public static boolean deletePlaylist(Context context, String playlistName) {
        // delete playlist
        boolean success = false;

        if (TextUtils.isEmpty(playlistName)) {
            return success;
        }

        ContentResolver contentResolver = context.getContentResolver();
        String deleteWhere = "playlist_name" + " = ?";
        String[] deleteArgs = {playlistName};

        int delete = contentResolver.delete(MyProvider.PLAYLIST_URI, deleteWhere, deleteArgs);
        if (delete > 0) {
            delete = contentResolver.delete(MyProvider.FAVORITE_URI, deleteWhere, deleteArgs);
        }

        if (delete > 0) {
            success = true;
        }
        return success;
    }

    /**
     * Renames the playlist row, then retags the favorites rows that carried the old name. Success
     * needs both updates to change rows, so renaming a playlist with no tracks returns false even
     * though its row was renamed. An empty or null newName returns false before anything is
     * written.
     */
    public static boolean renamePlaylist(Context context, String playlistName, String newName) {
        boolean success = false;

        if (newName == null || newName.length() <= 0) {
            return success;
        }

        Uri playlistUri = MyProvider.PLAYLIST_URI;
        ContentResolver contentResolver = context.getContentResolver();
        ContentValues contentValues = new ContentValues(1);
        contentValues.put("playlist_name", newName);

        String where = "playlist_name" + " = ?";
        String[] args = {playlistName};
        int i = contentResolver.update(playlistUri, contentValues, where, args);

        if (i > 0) {
            i = contentResolver.update(MyProvider.FAVORITE_URI, contentValues, where, args);
        }
        if (i > 0) {
            success = true;
        }
        return success;
    }

    /**
     * With an empty playlistName every favorites row of the track goes; otherwise only its row in
     * that playlist does. Example: for a track in playlists A and B, a call with "A" deletes the A
     * row and keeps the B row.
     */
    public static boolean removeFavorite(Context context, Track track, String playlistName) {
        boolean success = false;

        try {
            Log.i("removeFavorite", track.getId());
            String where = "track_id" + " = ?";
            String[] selectionArgs = {track.getId()};

            if (!TextUtils.isEmpty(playlistName)) {
                where = "track_id" + " = ?" + " AND " + "playlist_name" + " = ?";
                selectionArgs = new String[]{track.getId(), playlistName};
            }

            int i = context.getContentResolver().delete(MyProvider.FAVORITE_URI, where, selectionArgs);
            success = i > 0;

            if (success) {
                MyApplication.getInstance().removeFromFavoriteMap(track);
                Intent intent = new Intent("ACTION_UPDATE_MAIN_FAVORITE").putExtra("update_adapter", true);
                context.sendBroadcast(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }

    /**
     * Deletes every favorites row with this track id, whatever its playlist; removeMedia calls
     * this after a video is deleted. String concatenation sends a null id as the text "null"
     * rather than as null.
     */
    public static boolean removeFavorite(Context context, String trackId) {
        boolean success = false;

        try {
            Log.i("removeFavorite", "" + trackId);
            String where = "track_id" + " = ?";
            String[] selectionArgs = {"" + trackId};
            int i = context.getContentResolver().delete(MyProvider.FAVORITE_URI, where, selectionArgs);
            success = i > 0;

            if (success) {
                MyApplication.getInstance().removeFromFavoriteMap(trackId);
                Intent intent = new Intent("ACTION_UPDATE_MAIN_FAVORITE").putExtra("update_adapter", true);
                context.sendBroadcast(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }

    /**
     * Renames the track in every favorites row with its id and broadcasts if any row changed. It
     * then sets the same title on the MediaStore video with that id. The MediaStore update's
     * result is ignored, so the return value reflects only the favorites update.
     */
    public static boolean renameFavorite(Context context, Track track, String playlistName, String newName) {
        boolean success = false;
        Log.i("editFavorite", track.getId());

        try {
            if (!TextUtils.isEmpty(newName)) {
                String[] selectionArgs = {track.getId()};
                String where = "track_id" + " = ?";
                ContentValues contentValues = new ContentValues();
                contentValues.put("track_name", newName);

                ContentResolver resolver = context.getContentResolver();
                int result = resolver.update(MyProvider.FAVORITE_URI, contentValues, where, selectionArgs);

                if (result > 0) {
                    Intent intent = new Intent("ACTION_UPDATE_MAIN_FAVORITE").putExtra("update_adapter", true);
                    context.sendBroadcast(intent);
                }

                ContentValues values = new ContentValues();
                values.put(MediaStore.Video.Media.TITLE, newName);
                String selection = MediaStore.Video.Media._ID + " = ?";
                // selectionArgs is reused because it already holds the track id that the _id
                // placeholder needs.
                resolver.update(Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, track.getId()),
                        values, selection, selectionArgs);
                success = result > 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return success;
    }

    /**
     * Builds a Track from the cursor's current row. The cursor must sit on a row and carry every
     * column read here, since getColumnIndex returns -1 for a missing one. Each track is flagged
     * as a video, track_name becomes its title, and position, playlist_name and _id are not read.
     */
    public static Track initTrack(Cursor cursor) {
        Track track = new Track();
        String publishedAt = cursor.getString(cursor.getColumnIndex("publishedAt"));

        String trackId = cursor.getString(cursor.getColumnIndex("track_id"));
        String name = cursor.getString(cursor.getColumnIndex("track_name"));
        String path = cursor.getString(cursor.getColumnIndex("stream"));

        String type = cursor.getString(cursor.getColumnIndex("type"));
        String thumb = cursor.getString(cursor.getColumnIndex("artwork"));

        String duration = cursor.getString(cursor.getColumnIndex("track_duration"));

        String channelId = cursor.getString(cursor.getColumnIndex("channel_id"));
        String channelTitle = cursor.getString(cursor.getColumnIndex("channel_title"));

        track.setId(trackId);
        track.setVideo(true);
        track.setDuration(duration);

        track.setPath(path);
        track.setType(type);
        track.setThumbnailURL(thumb);
        track.setTitle(name);

        track.setChannelId(channelId);
        track.setChannelTitle(channelTitle);
        track.setPublishedAt(publishedAt);

        return track;
    }

    /**
     * list holds favorites _id values in display order, and each element's index becomes its new
     * position. Example: list [12, 5, 9] with playlist "Road" sets position_playlist to 0 for row
     * 12, 1 for row 5 and 2 for row 9. All updates reach the provider in one applyBatch call, and
     * failures are only logged.
     */
    public static void setNewPosition(Context context, LinkedList<String> list, String currentPlaylist) {

        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            String id = list.get(i);

            // position_video when no playlist is given or for the marker name, and
            // position_playlist otherwise: the two position columns of the favorites table.
            String column = "position_video";
            if (!TextUtils.isEmpty(currentPlaylist) && !currentPlaylist.equals("---studiovideo---")) {
                column = "position_playlist";
            }

            operations.add(ContentProviderOperation.newUpdate(MyProvider.FAVORITE_URI)
                    .withValue(column, String.valueOf(i))
                    .withSelection("_id = ?", new String[]{String.valueOf(id)})
                    .build());
        }

        try {
            ContentProviderResult[] results = context.getContentResolver().applyBatch(MyProvider.AUTHORITY, operations);

            // Each result's count is the number of rows its update changed; 0 means no row had
            // that _id.
            for (ContentProviderResult result : results) {
                Log.i("setNewPosition()", "" + result.count);
            }

        } catch (RemoteException | OperationApplicationException e) {
            e.printStackTrace();
        }

    }


    /**
     * Has the same steps and result as deletePlaylist: the favorites delete runs only after a
     * playlist row is removed. deletedElements starts from the playlist count, so a missing
     * playlist returns false.
     */
    public static boolean removePlaylist(Context context, String playlistName) {
        boolean success = false;
        if (TextUtils.isEmpty(playlistName)) {
            return success;
        }

        ContentResolver contentResolver = context.getContentResolver();
        String deleteWhere = "playlist_name" + " = ? ";
        String[] args = {playlistName};

        int deletedPlaylist = contentResolver.delete(MyProvider.PLAYLIST_URI, deleteWhere, args);

        int deletedElements = deletedPlaylist;
        if (deletedPlaylist > 0) {
            deletedElements = contentResolver.delete(MyProvider.FAVORITE_URI, deleteWhere, args);
        }

        if (deletedElements > 0) {
            success = true;
        }
        return success;
    }

    /**
     * Deletes the playlist row but keeps its tracks: their favorites rows stay, and their
     * playlist_name becomes the empty string. Since playlist_name is UNIQUE, the cursor normally
     * holds one row and the update runs once. A playlist without tracks changes no favorites row,
     * so the method returns false even though the playlist was deleted.
     */
    public static boolean removePlaylistWithoutElements(Context context, String playlistName) {
        boolean success = false;
        if (TextUtils.isEmpty(playlistName)) {
            return success;
        }

        ContentResolver contentResolver = context.getContentResolver();
        String deleteWhere = "playlist_name" + " = ? ";
        String[] args = {playlistName};

        // Read before the delete with the same filter, so the loop below still finds the playlist
        // and clears its name from the favorites rows.
        Cursor query = contentResolver.query(MyProvider.PLAYLIST_URI, null, deleteWhere, args, null);
        boolean hasPlaylist = query != null && query.moveToFirst();

        int deletedPlaylistCount = contentResolver.delete(MyProvider.PLAYLIST_URI, deleteWhere, args);
        success = deletedPlaylistCount > 0;

        if (hasPlaylist) {
            try {
                do {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("playlist_name", "");

                    // the result of the last update decides the outcome
                    success = contentResolver.update(MyProvider.FAVORITE_URI, contentValues, deleteWhere, args) > 0;
                } while (query.moveToNext());
            } catch (Exception ignored) {
            }
        }
        // Runs after the loop on every path, including when the loop threw, because the try
        // catches every Exception.
        if (query != null) {
            query.close();
        }
        return success;
    }
}
