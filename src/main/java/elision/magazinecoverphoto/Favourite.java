/*
 * Lists the files in a picture folder on external storage in a grid, and on each tap shows a
 * full-screen ad before opening FullScreenViewActivity at the tapped file. A stored ADS preference
 * picks the ad network: 1 means AdMob and any other value means Facebook. Each network's loaded or
 * failed callback writes the other network's value (AdMob writes 2, Facebook writes 1), so once a
 * load settles, the next tap uses the other network. The savedPaths array built in onCreate is
 * shared with the ad callbacks, which pass the whole array plus the tapped index to the viewer. A
 * bottom AdMob banner falls back to a Facebook native banner when it fails, and the lifecycle
 * methods pause, resume and release the ad objects.
 */
package elision.magazinecoverphoto;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import elision.magazinecoverphoto.adapter.FileGridAdapter;
import elision.photocollagedeveloper.magazinecoverphoto.R;

import java.io.File;

public class Favourite extends Activity {
    /**
     * Absolute paths of the files in saveDir, in the order listFiles returned them, so index n
     * matches grid cell n. Stays null when saveDir is not a readable directory.
     */
    private String[] savedPaths;
    /**
     * Null when external storage is not mounted; otherwise the picture folder under the storage
     * root.
     */
    private File saveDir;
    /**
     * Replaced by each showProgress call, so hideProgress only ever dismisses the most recently
     * created dialog.
     */
    private CustomProgressDialog progressDialog;
    /**
     * One AdMob interstitial reused for every tap; showAdmobAd swaps its listener and requests a
     * fresh load each time.
     */
    private com.google.android.gms.ads.InterstitialAd interstitialAd;
    private AdView bannerAd;
    private InterstitialAd fbInterstitialAd;

    /**
     * Must run before any tap reaches showAdmobAd, which onCreate guarantees by calling it before
     * the grid listener is installed.
     */
    private void initInterstitial() {
        interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_full_screen));
    }

    /**
     * action 1 means "open the viewer once the ad is done"; position is the tapped grid index.
     * Example: with ADS at 1, a tap goes to AdMob, its callback stores 2, and the following tap
     * goes to Facebook.
     */
    private void showAd(final int action, final int position) {
        if (PrefsHelper.getSetting(PrefKey.ADS) == 1) {
            Log.e("admobads", "done");
            showAdmobAd(action, position);
        } else {
            Log.e("fbads", "done");
            showFacebookAd(action, position);
        }
    }

    /**
     * Finishing simply returns to whichever screen opened this one.
     */
    private void setupBackButton() {
        ImageView backIcon = findViewById(R.id.ivBack);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Shows a blocking dialog, installs a listener that shows the ad as soon as it loads, then
     * requests it. Navigation only happens in the closed or failed callbacks, so the viewer never
     * opens underneath a visible ad.
     */
    private void showAdmobAd(final int action, final int position) {


        try {

            Log.e("admob", "admobfinishinside");
            showProgress();

            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClicked() {
                }

                @Override
                public void onAdClosed() {
                    // The viewer opens only after the user dismisses the ad, carrying the full
                    // path array and the tapped index.
                    if (action == 1) {
                        Intent i = new Intent(getApplicationContext(), FullScreenViewActivity.class);
                        i.putExtra("filepath", savedPaths);
                        i.putExtra("position", position);
                        startActivity(i);
                    }
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // On failure the viewer still opens, so a failed ad never swallows the tap.
                    Log.e("Admob", " " + errorCode);
                    hideProgress();
                    if (action == 1) {
                        Intent i = new Intent(getApplicationContext(), FullScreenViewActivity.class);
                        i.putExtra("filepath", savedPaths);
                        i.putExtra("position", position);
                        startActivity(i);
                    }
                    // The next tap is sent to Facebook whether this load failed or succeeded.
                    PrefsHelper.setSetting(PrefKey.ADS, 2);
                }

                @Override
                public void onAdLeftApplication() {

                }

                @Override
                public void onAdOpened() {
                }

                @Override
                public void onAdLoaded() {
                    Log.e("Admob", " loaded");
                    hideProgress();
                    // Guards against the ad being not ready even though the loaded callback fired.
                    if (interstitialAd != null && interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    }
                    PrefsHelper.setSetting(PrefKey.ADS, 2);
                }

                @Override
                public void onAdImpression() {
                }
            });
            // addTestDevice registers device ids that receive test ads instead of live ones; the
            // same id is added twice, which changes nothing.
            AdRequest.Builder builder = new AdRequest.Builder();
            builder.addTestDevice(getResources().getString(R.string.SamsungTest));
            builder.addTestDevice(getResources().getString(R.string.LYFTest));
            builder.addTestDevice(getResources().getString(R.string.Oppotest));
            builder.addTestDevice(getResources().getString(R.string.Oppotest));
            AdRequest adRequest = builder.build();
            interstitialAd.loadAd(adRequest);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * The catch also absorbs the case where no dialog was ever created and progressDialog is still
     * null.
     */
    private void hideProgress() {
        try {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Mirrors showAdmobAd for the Facebook interstitial, with a dialog shown first and navigation
     * in the dismissed or error callbacks. The listener is replaced on every call.
     */
    private void showFacebookAd(final int action, final int position) {
        Log.e("fb", "fb");
        Log.e("fb", "fbinside");
        showProgress();
        fbInterstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                if (action == 1) {
                    Intent i = new Intent(getApplicationContext(), FullScreenViewActivity.class);
                    i.putExtra("filepath", savedPaths);
                    i.putExtra("position", position);
                    startActivity(i);
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("fb", "error");
                hideProgress();
                if (action == 1) {
                    Intent i = new Intent(getApplicationContext(), FullScreenViewActivity.class);
                    i.putExtra("filepath", savedPaths);
                    i.putExtra("position", position);
                    startActivity(i);
                }
                // Failure and success both hand the next tap back to AdMob.
                PrefsHelper.setSetting(PrefKey.ADS, 1);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.e("fb", "loaded");
                hideProgress();
                // show is only called when the SDK reports the ad as loaded.
                if (fbInterstitialAd != null && fbInterstitialAd.isAdLoaded()) {
                    fbInterstitialAd.show();
                }
                PrefsHelper.setSetting(PrefKey.ADS, 1);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        // Loading happens after the listener is attached, so the loaded and error callbacks reach
        // the new listener.
        if (fbInterstitialAd != null) {
            fbInterstitialAd.loadAd();
        }
    }

    private void createFbInterstitial() {
        fbInterstitialAd = new InterstitialAd(this, getString(R.string.fb_interstitial));
    }

    /**
     * Not cancelable, so the user cannot back out of the wait; only the ad callbacks dismiss it
     * through hideProgress.
     */
    private void showProgress() {
        progressDialog = new CustomProgressDialog(this, "Showing Ad...");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Both interstitials are created before the grid listener is set, so showAd always finds its
     * ad objects.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fovourite_screen);

        setupBackButton();

        initInterstitial();
        createFbInterstitial();

        // The banner is built in code and added to the layad container; the container visibility
        // then follows the banner's result.
        bannerAd = new AdView(this);
        bannerAd.setAdSize(AdSize.SMART_BANNER);
        bannerAd.setAdUnitId(getString(R.string.banner_home_footer));

        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice(getResources().getString(R.string.Oppotest));
        AdRequest adRequest = builder.build();


        bannerAd.loadAd(adRequest);

        final LinearLayout adContainer = findViewById(R.id.layad);
        adContainer.addView(bannerAd);
        bannerAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdFailedToLoad(int i) {
                adContainer.setVisibility(View.GONE);
                NativeBannerAd nativeBannerAd = new NativeBannerAd(Favourite.this, getString(R.string.fb_native_banner));
                nativeBannerAd.setAdListener(new NativeAdListener() {
                    @Override
                    public void onMediaDownloaded(Ad ad) {

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        adContainer.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // The rendered native banner is appended to the container after the AdMob
                        // view that failed.
                        adContainer.setVisibility(View.VISIBLE);
                        View adView = NativeBannerAdView.render(Favourite.this, nativeBannerAd, NativeBannerAdView.Type.HEIGHT_100);
                        adContainer.addView(adView);
                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });
                nativeBannerAd.loadAd();
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLoaded() {
                adContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdImpression() {
            }
        });


        // if no directory exists, create new directory
        String state = Environment.getExternalStorageState();
        // With no mounted storage, only a toast appears and saveDir stays null, which leaves
        // savedPaths null further down.
        if (!state.equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, "Error! No SDCARD Found!", Toast.LENGTH_LONG)
                    .show();
        } else {
            // mkdirs creates the folder and any missing parents; its result is ignored, and the
            // isDirectory check below covers the case where creation failed.
            saveDir = new File(Environment.getExternalStorageDirectory() + File.separator + "/Magazine Cover Photo Editor");
            saveDir.mkdirs();

        }
        // if there is no saved pictures creates an empty array
        if (saveDir != null && saveDir.isDirectory()) {
            // listFiles returns null if the directory cannot be read; that shows an empty grid.
            File[] imageFiles = saveDir.listFiles();
            if (imageFiles == null) imageFiles = new File[0];
            // Example: a folder with 3 files yields a 3-element array, and a tap on cell 1 later
            // opens the file at savedPaths[1].
            savedPaths = new String[imageFiles.length];
            for (int i = 0; i < imageFiles.length; i++) {
                savedPaths[i] = imageFiles[i].getAbsolutePath();
            }

        }

        // grid of the saved pictures
        GridView pictureGrid = findViewById(R.id.gridView1);
        // The adapter receives the same array that the ad callbacks later pass on, so grid
        // positions and viewer indexes line up.
        pictureGrid.setAdapter(new FileGridAdapter(Favourite.this, savedPaths));
        pictureGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // Every tap goes through the ad flow; the viewer is opened from the ad callbacks,
                // not from here.
                showAd(1, position);
            }
        });
    }

    /**
     * Releases the banner and the Facebook interstitial before the activity itself is torn down.
     */
    @Override
    public void onDestroy() {
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        if (fbInterstitialAd != null) {
            fbInterstitialAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * The banner is paused before super.onPause and resumed after super.onResume, so it only runs
     * while the screen is active.
     */
    @Override
    public void onPause() {
        if (bannerAd != null) {
            bannerAd.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (bannerAd != null) {
            bannerAd.resume();
        }
    }
}
