/*
 * Lists the stored playlists and moves the track from the "EXTRA_TRACK" extra into the one the
 * user taps. Playlists load through a CursorLoader on MyProvider.PLAYLIST_URI into a
 * SimpleCursorAdapter. The move runs MySql.moveToPlaylist on a background thread, then posts back
 * to the UI thread to set RESULT_OK or RESULT_CANCELED and finish, and the calling menu reads that
 * result. The new button opens FirtsvMakePlaylistActivity; a returned name is created off-thread,
 * and the loader restarts so the new playlist appears.
 */
package synetor.hdvideo.allplayer;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.Toast;

import synetor.hdvideo.allplayer.Model.Track;
import synetor.hdvideo.allplayer.db.MyProvider;
import synetor.hdvideo.allplayer.db.MySql;

public class FirtsvMoveToOtherPlaylistActivity extends Activity
		implements LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener {

	private ListView list;
	private String mediaType;
	protected CustomCursorAdapter adapter;
	private Track track;
	private LinearLayout prompt;
	private ImageView newButton; 
	/**
	 * Request code for the create-playlist screen, checked in onActivityResult.
	 */
	protected static final int REQ_CREATE_PLAYLIST = 3340;
	/**
	 * Created while the activity is initialised on the main thread, so runnables posted from
	 * worker threads run where Toast, setResult, finish and restartLoader may be called.
	 */
	private Handler handler = new Handler();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		track = getIntent().getParcelableExtra("EXTRA_TRACK");
		// Without a track there is nothing to move, so the activity closes before inflating its
		// layout; the return keeps the rest of onCreate from running.
		if (track == null) {
			finish();
			return;
		}
		mediaType = track.getType();
		setContentView(R.layout.firstvactivity_move_to_other_playlist);
		list = findViewById(R.id.grid);
		prompt = findViewById(R.id.promptSec);

		Button cancel = findViewById(R.id.cancel);
		cancel.setOnClickListener(this);
		newButton = findViewById(R.id.newButton);

		newButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(FirtsvMoveToOtherPlaylistActivity.this, FirtsvMakePlaylistActivity.class);
				startActivityForResult(intent, REQ_CREATE_PLAYLIST);
			}
		});
		
		initList();


	}

	private void initList() {
		
		String[] from = { "playlist_name" };
        int[] to = { R.id.title };
		// Starts with no cursor, and onLoadFinished supplies one. The "playlist_name" column fills
		// the R.id.title view in each row.
		adapter = new CustomCursorAdapter(this, R.layout.firstvrow_add_to_playlist, null,
				from, to, 0);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {
				// For a cursor adapter the item is the shared cursor already moved to the tapped
				// row, so the name is read from that position.
				final Cursor cursor = (Cursor) parent.getItemAtPosition(position);
				if (cursor != null) {
					String playlist_name = cursor.getString(cursor.getColumnIndex("playlist_name"));
					addToPlaylist(playlist_name);
				}
			}
		});

		// The same loader id is used in restartLoader after a playlist is created, so that call
		// replaces this loader's query.
		getLoaderManager().initLoader(12345, null, this);
	}

	private void addToPlaylist(final String playlist_name) {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				final boolean moved = MySql.moveToPlaylist(getApplicationContext(), track, playlist_name);
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						if(moved){
							Toast.makeText(FirtsvMoveToOtherPlaylistActivity.this, track.getName()+" "+getResources().getString(R.string.moved_to_playlist)+" "+playlist_name, Toast.LENGTH_SHORT).show();
							setResult(RESULT_OK);
						}else {
							setResult(RESULT_CANCELED);
						}
						finish();
						
					}
				});
			}
		}).start();
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		return new CursorLoader(this, MyProvider.PLAYLIST_URI, null, null, null, null);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		// A null cursor leaves the current list showing.
		if (adapter != null && data != null) {
			adapter.swapCursor(data); 
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		if (adapter != null) {
			// Drops the adapter's reference to the cursor the loader is about to close.
			adapter.swapCursor(null); 
		}
	}

	/**
	 * bindView only calls super, so rows bind exactly as in SimpleCursorAdapter.
	 */
	protected class CustomCursorAdapter extends SimpleCursorAdapter {

		public CustomCursorAdapter(Context context, int layout, Cursor c,
				String[] from, int[] to, int flags) {
			super(context, layout, c, from, to, flags);
		}

		@Override
		public void bindView(View view, Context context,
				Cursor cursor) {
			super.bindView(view, context, cursor);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(resultCode, requestCode, data);
		if(resultCode == RESULT_OK && requestCode == REQ_CREATE_PLAYLIST){
			final String name = data.getStringExtra("EXTRA_ALBUM_TITLE");
			final Context activity = this;
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					final boolean created = MySql.createPlaylist(getApplicationContext(), name);
					handler.post(new Runnable() {

						@Override
						public void run() {
							// A successful create re-queries the provider so the new row appears;
							// a failure shows a long toast and leaves the list as it is.
							if(created){
								getLoaderManager().restartLoader(12345, null, FirtsvMoveToOtherPlaylistActivity.this);
							}else {
								Toast.makeText(activity, R.string.playlist_created_fail, Toast.LENGTH_LONG).show();
							}
						}
					});
				}
			}).start();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			// Finishing without setResult gives the caller RESULT_CANCELED, so the menu that
			// opened this screen stays open.
			finish();
			break;
		case R.id.ok:
			addToPlaylist("");
			break;
		default:
			break;
		}
	}
}
