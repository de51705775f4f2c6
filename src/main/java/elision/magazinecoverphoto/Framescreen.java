/*
 * Shows a grid of frames from FrameGridAdapter, and on each tap shows a full-screen ad before
 * opening Frame_Selected with the tapped position in the "id" extra. The ADS preference chooses
 * AdMob when it is 1 and Facebook otherwise. Each network's callbacks store the other network's
 * value, so once a load succeeds or fails, the next tap uses the other network. Navigation waits
 * for the ad to be closed or to fail, and a bottom AdMob banner falls back to a Facebook native
 * banner. The lifecycle methods pause, resume and release the ads.
 */
package elision.magazinecoverphoto;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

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

import elision.magazinecoverphoto.adapter.FrameGridAdapter;
import elision.photocollagedeveloper.magazinecoverphoto.R;

public class Framescreen extends Activity {
    /**
     * Recreated by every showProgress call; hideProgress acts on the latest one.
     */
    private CustomProgressDialog progressDialog;
    /**
     * A single AdMob interstitial is kept for the life of the screen and reloaded for each tap.
     */
    private com.google.android.gms.ads.InterstitialAd interstitialAd;
    private AdView bannerAd;
    private InterstitialAd fbInterstitialAd;

    /**
     * Called in onCreate ahead of the grid listener, so showAdmobAd never runs before the ad
     * object exists.
     */
    private void initInterstitial() {
        interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_full_screen));
    }

    /**
     * action 1 opens Frame_Selected after the ad; position is the grid index. Example: with ADS at
     * 2, Facebook is used, and its callback sets 1 so the next tap uses AdMob.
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
     * A null progressDialog or a dismiss failure is swallowed, leaving the screen usable.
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
     * The order is dialog, then listener, then load request; attaching the listener before loadAd
     * lets the loaded callback show the ad immediately.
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
                    // Frame_Selected opens only after the ad is dismissed, receiving the tapped
                    // grid position as "id".
                    if (action == 1) {
                        Intent i = new Intent(getApplicationContext(), Frame_Selected.class);
                        i.putExtra("id", position);
                        startActivity(i);
                    }
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // Opening the frame on failure keeps the tap from being lost; ADS then moves
                    // to 2 so Facebook is tried next.
                    Log.e("Admob", " " + errorCode);
                    hideProgress();
                    if (action == 1) {
                        Intent i = new Intent(getApplicationContext(), Frame_Selected.class);
                        i.putExtra("id", position);
                        startActivity(i);
                    }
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
                    // Shows the ad only when AdMob confirms it is loaded.
                    if (interstitialAd != null && interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    }
                    PrefsHelper.setSetting(PrefKey.ADS, 2);
                }

                @Override
                public void onAdImpression() {
                }
            });
            // Test device ids make those devices receive test ads; the repeated id has no extra
            // effect.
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
     * Created once in onCreate and released in onDestroy.
     */
    private void createFbInterstitial() {
        fbInterstitialAd = new InterstitialAd(this, getString(R.string.fb_interstitial));


    }

    /**
     * Same flow as showAdmobAd on the Facebook SDK: the dialog is shown and the listener is
     * swapped before the load.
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
                    Intent i = new Intent(getApplicationContext(), Frame_Selected.class);
                    i.putExtra("id", position);
                    startActivity(i);
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("fb", "error");
                hideProgress();
                if (action == 1) {
                    Intent i = new Intent(getApplicationContext(), Frame_Selected.class);
                    i.putExtra("id", position);
                    startActivity(i);
                }
                // Either outcome stores 1, so the next tap goes to AdMob.
                PrefsHelper.setSetting(PrefKey.ADS, 1);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.e("fb", "loaded");
                hideProgress();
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
        // The load is requested only after the listener is attached, so its callbacks reach this
        // tap's listener.
        if (fbInterstitialAd != null) {
            fbInterstitialAd.loadAd();
        }
    }

    /**
     * A non-cancelable dialog stays up until an ad callback dismisses it.
     */
    private void showProgress() {
        progressDialog = new CustomProgressDialog(this, "Showing Ad...");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * The ad objects are created before the grid gets its click listener, which is what showAd
     * relies on.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_frame);
        GridView gridView = findViewById(R.id.gridview);
        initInterstitial();
        createFbInterstitial();

        bannerAd = new AdView(this);
        bannerAd.setAdSize(AdSize.SMART_BANNER);
        bannerAd.setAdUnitId(getString(R.string.banner_home_footer));

        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice(getResources().getString(R.string.Oppotest));
        AdRequest adRequest = builder.build();


        // The banner is requested, then added to the layad container, whose visibility follows the
        // banner result.
        bannerAd.loadAd(adRequest);

        final LinearLayout adContainer = findViewById(R.id.layad);
        adContainer.addView(bannerAd);
        bannerAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdFailedToLoad(int i) {
                // On banner failure, the container is hidden while a Facebook native banner is
                // tried instead.
                adContainer.setVisibility(View.GONE);
                NativeBannerAd nativeBannerAd = new NativeBannerAd(Framescreen.this, getString(R.string.fb_native_banner));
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
                        // The container becomes visible again and gets the rendered native banner
                        // appended.
                        adContainer.setVisibility(View.VISIBLE);

                        View adView = NativeBannerAdView.render(Framescreen.this, nativeBannerAd, NativeBannerAdView.Type.HEIGHT_100);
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
        // The adapter takes only the context, so the grid positions passed on as "id" are its own
        // item indexes.
        gridView.setAdapter(new FrameGridAdapter(Framescreen.this));

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Taps always go through the ad flow; Frame_Selected is started from the ad
                // callbacks.
                showAd(1, position);

            }
        });
    }

    /**
     * Frees the banner and the Facebook interstitial when the screen is destroyed.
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

    @Override
    public void onPause() {
        // Pausing and resuming the banner ties its activity to the screen being in the foreground.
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
