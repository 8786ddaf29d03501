/*
 * Lets the user add the track passed in EXTRA_TRACK to a playlist picked from a list. A
 * CursorLoader over MyProvider.PLAYLIST_URI feeds the rows into CustomCursorAdapter, and tapping a
 * row passes its playlist_name to addToPlaylist. The new-playlist icon starts
 * FirtsvMakePlaylistActivity for a result; on RESULT_OK the playlist is created on a worker thread
 * and the loader is restarted so the new row appears. Database work runs on plain threads, and
 * each outcome comes back to the main thread through the shared Handler, which shows a toast and,
 * after an add, finishes.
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
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.Toast;

import synetor.hdvideo.allplayer.Model.Track;
import synetor.hdvideo.allplayer.db.MyProvider;
import synetor.hdvideo.allplayer.db.MySql;

public class FirtsvMoveToPlaylistActivity extends Activity
		implements LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener {

	private ImageView newButton;
	private ListView list;

	/**
	 * Matched in onActivityResult to pick out the reply from the playlist-creation screen.
	 */
	protected static final int REQ_CREATE_PLAYLIST = 3340;
	/**
	 * Built in initList with no cursor; the loader callbacks swap cursors in and out of it.
	 */
	protected CustomCursorAdapter adapter;

	/**
	 * Read once in onCreate; addToPlaylist uses it both for the database write and for the toast
	 * text.
	 */
	private Track track;
	/**
	 * Created with the activity on the main thread, so Runnables posted from worker threads run
	 * there, where toasts, restartLoader and finish belong.
	 */
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature only takes effect before content is added, so it precedes
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		track = getIntent().getParcelableExtra("EXTRA_TRACK");
		if (track == null) {
			finish();
		}
		setContentView(R.layout.firstvactivity_move_to_playlist);
		list = findViewById(R.id.grid);

		newButton = findViewById(R.id.newButton);
		newButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(FirtsvMoveToPlaylistActivity.this, FirtsvMakePlaylistActivity.class);
				startActivityForResult(intent, REQ_CREATE_PLAYLIST);
			}
		});
		Button cancel = findViewById(R.id.cancel);
		Button ok = findViewById(R.id.ok);
		cancel.setOnClickListener(this);
		ok.setOnClickListener(this);
		// initList sets the adapter on list, so it must run after findViewById has filled that
		// field.
		initList();
	}

	private void initList() {
		String from[] = { "playlist_name" };
		int to[] = { R.id.title };
		// From/to map the playlist_name column onto R.id.title in each row; flags 0 asks for no
		// self-requery, because the loader delivers fresh cursors instead.
		adapter = new CustomCursorAdapter(this, R.layout.firstvrow_add_to_playlist, null, from, to, 0);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A cursor adapter hands back its shared cursor moved to the tapped position, so
				// the column read here belongs to that row.
				Cursor cursor = (Cursor) parent.getItemAtPosition(position);
				if (cursor != null) {
					String name = cursor.getString(cursor.getColumnIndex("playlist_name"));
					addToPlaylist(name);
				}
			}
		});
		// The same id 12345 is passed to restartLoader in onActivityResult, so both calls act on
		// one loader.
		getLoaderManager().initLoader(12345, null, this);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// Null projection, selection and sort order: all columns of every playlist row, in the
		// provider's default order.
		return new CursorLoader(this, MyProvider.PLAYLIST_URI, null, null, null, null);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		if (null != adapter && null != cursor) {
			// swapCursor returns the old cursor without closing it; the loader owns the cursors it
			// delivers and closes them itself.
			adapter.swapCursor(cursor);
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		CustomCursorAdapter adapter = this.adapter;
		if (null != adapter) {
			// Drops the adapter's reference before the loader closes the cursor, so no row is
			// bound from a closed cursor.
			adapter.swapCursor(null);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(resultCode, requestCode, data);
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == REQ_CREATE_PLAYLIST) {
				final Context ctx = this;
				// data is dereferenced without a null check, so a RESULT_OK reply must carry an
				// Intent.
				final String name = data.getStringExtra("EXTRA_ALBUM_TITLE");
				// createPlaylist runs off the main thread; only the application context is passed
				// into it.
				new Thread(new Runnable() {

					@Override
					public void run() {
						final boolean result = MySql.createPlaylist(ctx.getApplicationContext(), name);
						handler.post(new Runnable() {

							@Override
							public void run() {
								if (result) {
									// Re-querying makes the new playlist show up as a row; the
									// track is added only when the user then taps it.
									getLoaderManager().restartLoader(12345, null,
											FirtsvMoveToPlaylistActivity.this);
								} else {
									Toast.makeText(ctx, R.string.playlist_created_fail, Toast.LENGTH_LONG).show();
								}
							}
						});
					}
				}).start();

			}
		}
	}

	@Override
	public void onClick(View v) {
		// Any view id other than ok and cancel is ignored.
		switch (v.getId()) {
		case R.id.ok:
			addToPlaylist("");
			break;
		case R.id.cancel:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Writes track into the named playlist on a new thread. On the main thread it toasts the
	 * outcome and finishes either way; only success sets RESULT_OK.
	 */
	private void addToPlaylist(final String name) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// track is read from the worker thread. It is set once in onCreate and not
				// changed afterwards.
				final boolean added = MySql.addToPlaylist(getApplicationContext(), track, name);
				handler.post(new Runnable() {

					@Override
					public void run() {
						if (added) {
							Toast.makeText(FirtsvMoveToPlaylistActivity.this, track.getName() + " " + getResources().getString(R.string.added_in_favorite),
									Toast.LENGTH_SHORT).show();
							setResult(RESULT_OK);
						} else {
							Toast.makeText(FirtsvMoveToPlaylistActivity.this,
									track.getName() + " " + getResources().getString(R.string.cannot_add_into_favorite), Toast.LENGTH_SHORT).show();
						}
						// finish runs on both branches, so a single tap ends the screen whatever
						// the result.
						finish();
					}
				});
			}
		}).start();
	}

	/**
	 * Adds no behavior yet: bindView defers to SimpleCursorAdapter, which fills R.id.title from
	 * playlist_name.
	 */
	protected class CustomCursorAdapter extends SimpleCursorAdapter {

		public CustomCursorAdapter(
				Context context,
				int layout,
				Cursor c,
				String[] from,
				int[] to,
				int flags) {

			super(context, layout, c, from, to, flags);
		}

		@Override
		public void bindView(View v, Context context, Cursor c) {
			super.bindView(v, context, c);

		}

	}
}
