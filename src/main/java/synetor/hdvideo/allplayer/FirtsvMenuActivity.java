/*
 * Shows a bottom-anchored action menu for one Track passed in by intent, and each row either opens
 * a dialog (rename, remove from playlist, delete media, file info) or starts another activity. The
 * track and the playlist name are read once in init and shared by every action. The two playlist
 * pickers are started for result with request code 20; a RESULT_OK from either one sends the
 * "ACTION_UPDATE_MAIN_FAVORITE" broadcast and closes the menu. Rename and remove call MySql on
 * background threads and close the menu without waiting, while media deletion runs MySql on the UI
 * thread and closes the menu only when it succeeds.
 */
package synetor.hdvideo.allplayer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import synetor.hdvideo.allplayer.Model.Track;
import synetor.hdvideo.allplayer.db.MySql;
import synetor.hdvideo.allplayer.utils.MyImageUtil;
import synetor.hdvideo.allplayer.utils.MyUtils;

public class FirtsvMenuActivity extends Activity implements View.OnClickListener{
	/**
	 * Set once in init from the "EXTRA_TRACK" extra; every click handler reads it, and nothing
	 * else assigns it.
	 */
	private Track mTrack;
	private Boolean mIsFavorite;
	private Boolean mIsFromPlayer;
	private Boolean mIsFromLastView;
	
	private MyImageUtil mMyImageUtil;
	private TextView menuEditFavorite;
	private TextView menuAddToFavorite;
	private TextView moveFavorite;
	private TextView menuCategory;
	private TextView menuShareLink;
	private TextView menuRemoveToFavorite;
	private TextView menuDelete;
	private TextView menuInfo;
	/**
	 * Start of the remove dialog's message; the track name and " ?" are appended directly after
	 * it.
	 */
	private String mDeleteBody;
	/**
	 * Null when the intent has no "EXTRA_PLAYLIST_NAME"; it is passed to MySql.removeFavorite and
	 * renameFavorite as it stands.
	 */
	private String mPlaylistName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Pins the activity's window to the bottom edge so the menu sits under the screen that
		// opened it.
		getWindow().setGravity(Gravity.BOTTOM);
		setContentView(R.layout.firstvactivity_menu_main);
		init();
	}

	/**
	 * Reads every extra and binds the menu rows. mTrack must not be null: it is dereferenced
	 * below with no check, so a missing "EXTRA_TRACK" throws here.
	 */
	private void init(){
		mMyImageUtil = MyApplication.getInstance().getMyImageUtil();
		Intent intent = getIntent();
		mDeleteBody = getString(R.string.dialog_delete_from_favorite_body);
		mTrack = intent.getParcelableExtra("EXTRA_TRACK");
		mIsFavorite = intent.getBooleanExtra("EXTRA_IS_FAVORITE", false);
		mIsFromPlayer = intent.getBooleanExtra("EXTRA_IS_FROM_PLAYER", false);
		mIsFromLastView = intent.getBooleanExtra("EXTRA_FROM_LAST_VIEW", false);

		mPlaylistName = intent.getStringExtra("EXTRA_PLAYLIST_NAME");
		
		menuEditFavorite = findViewById(R.id.menuEditFavorite);
		menuShareLink = findViewById(R.id.menuShareLink);
		menuCategory = findViewById(R.id.menuCategory);
		menuDelete = findViewById(R.id.menuDelete);
		menuInfo = findViewById(R.id.menuInfo);
		menuAddToFavorite = findViewById(R.id.addmenuAddToFavorite);
		moveFavorite = findViewById(R.id.moveFavorite);
		menuRemoveToFavorite = findViewById(R.id.menuRemoveToFavorite);
		menuAddToFavorite.setOnClickListener(this);
		moveFavorite.setOnClickListener(this);
		menuRemoveToFavorite.setOnClickListener(this);
		menuShareLink.setText(R.string.share);
		if(!mIsFavorite && !MyApplication.getInstance().isFavorite(mTrack)){
			menuEditFavorite.setVisibility(View.VISIBLE);
		}else {
			menuEditFavorite.setVisibility(View.VISIBLE);
		}
		menuCategory.setOnClickListener(this);
		menuDelete.setOnClickListener(this);
		menuInfo.setOnClickListener(this);
		menuEditFavorite.setOnClickListener(this);
		menuShareLink.setOnClickListener(this);
		String channelTitle = mTrack.getChannelTitle();
		// TextUtils.isEmpty is true for both null and "", so a track with no channel title gets no
		// category row.
		if(TextUtils.isEmpty(channelTitle)){
			menuCategory.setVisibility(View.GONE);
		}else{
			menuCategory.setVisibility(View.VISIBLE);
			menuCategory.setText(channelTitle);
		}
		if (mIsFromPlayer) {
		}
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id. Init registers this activity as the listener on
		// every row, so each row id has its own case here.
		switch (v.getId()) {
		case R.id.menuEditFavorite:
			editFavorite(mTrack); 
			break;
		case R.id.menuShareLink:
			Intent it = new Intent(android.content.Intent.ACTION_SEND);
			it.setType("video/*");
			it.putExtra(android.content.Intent.EXTRA_STREAM, Uri
					.parse("file:///"+mTrack.getPath()));
			if(MyUtils.isCanLaunchIntent(this, it)){
				startActivity(Intent.createChooser(it, getResources()
						.getString(R.string.share)));
			}else {
				Toast.makeText(this, R.string.cannot_share, Toast.LENGTH_SHORT)
				.show();
			}
			// Runs whether the chooser opened or the toast was shown, so the menu closes in both
			// cases.
			finish();
			break;
		case R.id.menuCategory:
			// The category screen receives a new Track whose id and title are both the channel
			// title and whose type is "studiovideo", not the current track.
			Track category = new Track();
			category.setId(mTrack.getChannelTitle());
			category.setTitle(mTrack.getChannelTitle());
			category.setType("studiovideo");
			startActivity(new Intent(this, Firtsv_CategoryActivity.class).putExtra("EXTRA_TRACK", category));
			finish();
			break;
		case R.id.menuDelete:
			// Only opens a confirmation dialog; the menu stays open until the deletion reports
			// success.
			deleteMedia(mTrack.getName(), mTrack.getPath(), mTrack.getId());
			break;
		case R.id.menuInfo:
			showInfo(mTrack.getName(), mTrack.getPath());
			break;
		case R.id.addmenuAddToFavorite:
			// Both pickers use request code 20, so one check in onActivityResult handles either of
			// them. The menu stays open underneath until a result arrives.
			startActivityForResult(new Intent(this, FirtsvMoveToPlaylistActivity.class).putExtra("EXTRA_TRACK", mTrack), 20);
			break;
		case R.id.moveFavorite:
			startActivityForResult(new Intent(this, FirtsvMoveToOtherPlaylistActivity.class).putExtra("EXTRA_TRACK", mTrack), 20);
			break;
		case R.id.menuRemoveToFavorite:
			removeFavorite(mTrack);
			break;
		default:
			break;
		}
	}



	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker or any other request code leaves the menu open.
		if (requestCode == 20 && resultCode == Activity.RESULT_OK) {
			sendBroadcast(new Intent("ACTION_UPDATE_MAIN_FAVORITE"));
			finish();
		}  
	}

	/**
	 * On OK the database write starts on a new thread and finish() runs at once, so the menu
	 * closes before the removal is done and nothing reports whether it succeeded. Cancel only
	 * dismisses the dialog and leaves the menu open.
	 */
	private void removeFavorite(final Track track){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.dialog_delete_from_favorite_title);
		builder.setMessage(mDeleteBody + track.getName() + " ?");
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						MySql.removeFavorite(getApplicationContext(), track, mPlaylistName);	
					}
				}).start();
				finish();
			}
		});
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();	
			}
		});
		Dialog dialog = builder.create();
		dialog.show();
	}		

	private void editFavorite(final Track track) {
		View dialogLayout = LayoutInflater.from(this).inflate(R.layout.firstvdialog_edit_video, null);

		final EditText inputTitle = dialogLayout.findViewById(R.id.titleEdit);

		// If the title is null, setText receives null and name.length() throws; the catch leaves
		// the field empty instead of crashing.
		try {
			String name = track.getTitle();
			inputTitle.setText(name);
			inputTitle.setSelection(name.length());

		} catch (Exception e) {
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.rename);
		builder.setPositiveButton(R.string.ok,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Trimmed, so a title of only spaces counts as empty and shows the toast.
						// Builder buttons dismiss the dialog anyway, so after the toast the menu
						// is left with no rename dialog.
						final String newTitle = inputTitle.getText()
								.toString().trim();
						if (!TextUtils.isEmpty(newTitle)) {

							new Thread(new Runnable() {

								@Override
								public void run() {
									new Thread(new Runnable() {

										@Override
										public void run() {
											MySql.renameFavorite(getApplicationContext(), track, mPlaylistName ,newTitle);		
										}
									}).start();
								}
							}).start();
							finish();
						} else {
							Toast.makeText(FirtsvMenuActivity.this,
									R.string.empty_field, Toast.LENGTH_SHORT)
									.show();
						}
					}
				});

		builder.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});

		builder.setView(dialogLayout);
		builder.show();
	}

	/**
	 * Asks for confirmation, then calls MySql.removeMedia on the UI thread inside the OK handler.
	 * The menu closes only when it returns true; a false result or any exception shows the same
	 * toast and keeps the menu open.
	 */
	protected void deleteMedia(String name, final String path,
			final String id) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The trailing space is kept in both the dialog title and the message, which prints the
		// title, name, " ?", a newline and then the path.
		String title = getString(R.string.dialog_delete_from_media_title) + " ";
		builder.setTitle(title);
		builder.setMessage(title + name + " ?\n" + path);
		final Activity activity = this;

		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					boolean isDeleted = MySql.removeMedia(activity, id, path);
					if (isDeleted) {
						finish();
					} else {
						Toast.makeText(activity, R.string.cannot_delete_file, Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					Toast.makeText(activity, R.string.cannot_delete_file, Toast.LENGTH_SHORT).show();
				}
			}
		});
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();	
			}
		});
		Dialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * A null or empty path returns without showing anything. Otherwise it builds an HTML string of
	 * "label: value<br>" rows and shows it through Html.fromHtml in a dialog, using a shorter
	 * fallback list when the metadata cannot be read.
	 */
	protected void showInfo(String name,String path) {

		if (!TextUtils.isEmpty(path)) {
			StringBuilder s = new StringBuilder();
			File f = new File(path);
			String fullpath = f.getAbsolutePath();

			MediaMetadataRetriever retriever = null;
			try {
				retriever = new MediaMetadataRetriever();
				// The stream is closed as soon as the retriever has the descriptor, or has failed
				// to read it; every metadata read comes after that close.
				FileInputStream inputStream = new FileInputStream(f);
				try {
					FileDescriptor fileDescriptor = inputStream
							.getFD();
					retriever.setDataSource(fileDescriptor);
				} finally {
					inputStream.close();
				}

				String width = retriever
						.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
				// The retriever returns null when a key is absent, so a file with no video track
				// gets no width or height row.
				if (!TextUtils.isEmpty(width)) {
					s.append(MyUtils.getBoldString(this,
							R.string.video_width));
					s.append(": ");
					s.append(width);
					s.append("<br>");
				}

				String height = retriever
						.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
				if (!TextUtils.isEmpty(height)) {
					s.append(MyUtils.getBoldString(this,
							R.string.video_height));
					s.append(": ");
					s.append(height);
					s.append("<br>");
				}
				try {
					String duration = retriever
							.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
					// The duration is in milliseconds and is divided by 1000 for secondsToString,
					// so "125000" becomes 125 seconds. A null or non-numeric value throws here,
					// and only the duration row is skipped.
					int dur = Integer.valueOf(duration);
					s.append(MyUtils.getBoldString(this,
							R.string.duration));
					s.append(": ");
					s.append(MyUtils.secondsToString(dur / 1000));
					s.append("<br>");
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {

					String size = MyUtils.getFileSizeString(f.length());
					s.append(MyUtils.getBoldString(this, R.string.size));
					s.append(": ");
					s.append(size);
					s.append("<br>");
				} catch (Exception e) {
					e.printStackTrace();
				}

				// These canRead, canWrite and canExecute rows reflect the permissions of this
				// app's process, not of other users.
				String isReadable = f.canRead() ? getString(R.string.yes)
						: getString(R.string.no);
				s.append(MyUtils.getBoldString(this, R.string.can_read));
				s.append(": ");
				s.append(isReadable);
				s.append("<br>");

				String isWritable = f.canWrite() ? getString(R.string.yes)
						: getString(R.string.no);
				s.append(MyUtils.getBoldString(this, R.string.can_write));
				s.append(": ");
				s.append(isWritable);
				s.append("<br>");

				String isExecutable = f.canExecute() ? getString(R.string.yes)
						: getString(R.string.no);
				s.append(MyUtils.getBoldString(this, R.string.can_execute));
				s.append(": ");
				s.append(isExecutable);
				s.append("<br>");

				// File.lastModified returns 0 for a file that cannot be read, so the modified row
				// then shows the start of the epoch in the device's time zone.
				Date lastModDate = new Date(f.lastModified());
				// Day, short month name and year, followed by the 24-hour time in brackets, all in
				// the device's default locale.
				SimpleDateFormat formatter = new SimpleDateFormat(
						"d MMM yyyy (HH:mm)", Locale.getDefault());
				s.append(MyUtils.getBoldString(this, R.string.modified));
				s.append(": ");
				s.append(formatter.format(lastModDate));
				s.append("<br>");

				if (!TextUtils.isEmpty(fullpath)) {
					s.append(MyUtils.getBoldString(this, R.string.fullPath));
					s.append(": ");
					s.append(fullpath);
					s.append("<br>");
				}

				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(name + "");
				builder.setMessage(Html

						.fromHtml(s.toString()));
				builder.setNegativeButton(R.string.close,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();	
							}
						});
				Dialog dialog = builder.create();
				dialog.show();
			} catch (Exception e) {
				e.printStackTrace();

				// Metadata could not be read: show the plain file details only
				try {

					String size = MyUtils.getFileSizeString(f.length());
					s.append(MyUtils.getBoldString(this, R.string.size));
					s.append(": ");
					s.append(size);
					s.append("<br>");
				} catch (Exception e1) {
					e1.printStackTrace();
				}

				String isReadable = f.canRead() ? getString(R.string.yes)
						: getString(R.string.no);
				s.append(MyUtils.getBoldString(this, R.string.can_read));
				s.append(": ");
				s.append(isReadable);
				s.append("<br>");

				String isWritable = f.canWrite() ? getString(R.string.yes)
						: getString(R.string.no);
				s.append(MyUtils.getBoldString(this, R.string.can_write));
				s.append(": ");
				s.append(isWritable);
				s.append("<br>");

				String isExecutable = f.canExecute() ? getString(R.string.yes)
						: getString(R.string.no);
				s.append(MyUtils.getBoldString(this, R.string.can_execute));
				s.append(": ");
				s.append(isExecutable);
				s.append("<br>");

				Date lastModDate = new Date(f.lastModified());
				SimpleDateFormat formatter = new SimpleDateFormat(
						"d MMM yyyy (HH:mm)", Locale.getDefault());
				s.append(MyUtils.getBoldString(this, R.string.modified));
				s.append(": ");
				s.append(formatter.format(lastModDate));
				s.append("<br>");

				if (!TextUtils.isEmpty(fullpath)) {
					s.append(MyUtils.getBoldString(this, R.string.fullPath));
					s.append(": ");
					s.append(fullpath);
					s.append("<br>");
				}

				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(name + "");
				builder.setMessage(Html

						.fromHtml(s.toString()));
				builder.setNegativeButton(R.string.close,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();	
								// Unlike the close button of the main info dialog, this one also
								// closes the menu.
								finish();
							}
						});
				Dialog dialog = builder.create();
				dialog.show();
			}
			finally {
				// The retriever is null only if its constructor threw, and it is released after
				// either dialog path.
				if (retriever != null) {
					try {
						retriever.release();
						Log.i("mRetriever", "mRetriever release()");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else {
					Log.i("mRetriever", "mRetriever is null");
				}
			}
		}
	}
}
