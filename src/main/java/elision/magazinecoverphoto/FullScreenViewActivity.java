/*
 * Shows one saved image, chosen by the "position" extra within the "filepath" path array, with
 * buttons to share it, delete it or go home. Going home shows an AdMob interstitial first and then
 * restarts MainActivity in a cleared task, which is also what back does without an ad. The
 * interstitial sits in a static field on MainApplication that onCreate sets and onDestroy clears.
 */
package elision.magazinecoverphoto;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import elision.photocollagedeveloper.magazinecoverphoto.R;

import java.io.File;

public class FullScreenViewActivity extends Activity implements View.OnClickListener {
	/**
	 * Delete button; its click listener asks for confirmation before removing the file.
	 */
	private ImageView deleteButton;
	/**
	 * Paths passed in by the caller; only the entry at position is used.
	 */
	private String[] filePaths;
	/**
	 * Index into filePaths, read from the "position" extra in onCreate.
	 */
	private int position;

	private void initInterstitial(){
		// The interstitial lives in a static field on MainApplication, so each new screen replaces
		// it, and onDestroy clears it.
		MainApplication.admobInterstitial =
				new InterstitialAd(this);
		// The unit id must be set before showAdThenOpen calls loadAd on this instance.
		MainApplication.admobInterstitial.setAdUnitId(getResources().getString(R.string.interstitial_full_screen));
	}

	/**
	 * The NEW_TASK and CLEAR_TASK flags clear the task, so MainActivity starts as the only screen,
	 * with ToHome set to true.
	 */
	private void setupBackButton(){
		ImageView backIcon = findViewById(R.id.ivBack);
		backIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(FullScreenViewActivity.this, MainActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				i.putExtra("ToHome", true);
				startActivity(i);
				finish();
			}
		});
	}

	/**
	 * action 1 returns home after the ad closes or fails to load; other values only show the ad.
	 * The dialog is a local final so each callback dismisses the exact dialog this call created.
	 */
	public void showAdThenOpen(final int action) {


			Log.e("admob","admobfinish");

			Log.e("admob","admobfinishinside");
			final CustomProgressDialog progressDialog = new CustomProgressDialog(this, "Showing Ad...");
			progressDialog.setCancelable(false);
			progressDialog.show();
			MainApplication.admobInterstitial.setAdListener(new AdListener() {
				@Override
				public void onAdClicked() {
					super.onAdClicked();
				}

				@Override
				public void onAdClosed() {
					super.onAdClosed();
					// Home is reached only after the ad is dismissed, using the same cleared-task
					// intent as the back button.
					if (action == 1) {
						Intent i = new Intent(FullScreenViewActivity.this, MainActivity.class);
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TASK);
						i.putExtra("ToHome", true);
						startActivity(i);
						finish();
					}
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
					super.onAdFailedToLoad(errorCode);
					Log.e("Admob", " " + errorCode);
					try {
						// The dialog is dismissed before navigating, so it is not left open over a
						// finishing screen.
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
					} catch (Exception ex) {

					}
					if (action == 1) {
						Intent i = new Intent(FullScreenViewActivity.this, MainActivity.class);
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TASK);
						i.putExtra("ToHome", true);
						startActivity(i);
						finish();
					}
				}

				@Override
				public void onAdLeftApplication() {
					super.onAdLeftApplication();

				}

				@Override
				public void onAdOpened() {
					super.onAdOpened();
				}

				@Override
				public void onAdLoaded() {
					super.onAdLoaded();
					Log.e("Admob", " loaded");
					try {
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
					} catch (Exception ex) {

					}
					// The static field is checked again because onDestroy can set it to null while
					// the load is still pending.
					if (MainApplication.admobInterstitial != null && MainApplication.admobInterstitial.isLoaded()) {
						MainApplication.admobInterstitial.show();
					}
				}

				@Override
				public void onAdImpression() {
					super.onAdImpression();
				}
			});
			// The load is requested only while the shared interstitial still exists.
			if (MainApplication.admobInterstitial != null) {
				AdRequest.Builder builder = new AdRequest.Builder();
				builder.addTestDevice(getResources().getString(R.string.SamsungTest));
				builder.addTestDevice(getResources().getString(R.string.LYFTest));
				builder.addTestDevice(getResources().getString(R.string.Oppotest));
				builder.addTestDevice(getResources().getString(R.string.Oppotest));
				AdRequest adRequest = builder.build();
				MainApplication.admobInterstitial.loadAd(adRequest);
			}

	}


	@Override
	public void onBackPressed() {
		// Back never returns to the previous screen; it rebuilds the task with MainActivity at the
		// root.
		Intent i = new Intent(FullScreenViewActivity.this, MainActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		i.putExtra("ToHome", true);
		startActivity(i);
		finish();
	}

	/**
	 * Handles the home and share views; delete and back have their own listeners.
	 */
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.home) {

			showAdThenOpen(1);

		} else if (id == R.id.share) {
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("image/*");
			share
					.putExtra(
							Intent.EXTRA_TEXT,
							"https://play.google.com/store/apps/details?id=elision.photocollagedeveloper.magazinecoverphoto");
			// Add data to the intent, the receiving app will decide
			// what to do with it.
			share.putExtra(Intent.EXTRA_STREAM, Uri
					.fromFile(new File(filePaths[position])));
			// The chooser lets the user pick the app that receives the image.
			startActivity(Intent.createChooser(share, "Share Image using"));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.saved_page);
		initInterstitial();
		setupBackButton();

		ImageView imgView = findViewById(R.id.iv_image);
		ImageView btnHome = findViewById(R.id.home);
		btnHome.setOnClickListener(this);
		deleteButton = findViewById(R.id.btnDelete);
		// Each tap asks for confirmation before the file is deleted.
		deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
							case DialogInterface.BUTTON_POSITIVE:
								// Yes deletes the file only if it still exists, then finishes even
								// if the delete did not succeed.
								File file = new File(filePaths[position]);
								if (file.exists()) {
									file.delete();
								}
								finish();
								break;

							case DialogInterface.BUTTON_NEGATIVE:
								//No button clicked
								break;
						}
					}
				};

				AlertDialog.Builder builder = new AlertDialog.Builder(FullScreenViewActivity.this);
				builder.setMessage("Delete this Photo?").setPositiveButton("Yes", dialogClickListener)
						.setNegativeButton("No", dialogClickListener).show();
			}
		});
		ImageView share = findViewById(R.id.share);
		share.setOnClickListener(this);
		// get intent data
		Intent i = getIntent();

		// Selected image id
		Bundle extras = i.getExtras();
		// getInt returns 0 when the extra is missing. Example: a tap on grid cell 2 in Favourite
		// puts 2 here, and filePaths[2] is displayed.
		position = extras.getInt("position");
		filePaths = i.getStringArrayExtra("filepath");

		// BitmapFactory.decodeFile returns null for an unreadable file, which leaves the image
		// view empty.
		imgView.setImageBitmap(BitmapFactory.decodeFile(filePaths[position]));
	}

	@Override
	protected void onDestroy() {
		// The shared interstitial holds this screen as its context and listener: drop it with the
		// screen.
		MainApplication.admobInterstitial = null;
		super.onDestroy();
	}
}
