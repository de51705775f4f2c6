/*
 * Shows the final image, whose file path arrives in the "imageresult" intent extra, behind a
 * circular loading animation that a background thread moves from 0 to 100 percent before the
 * action panel appears. The panel's three buttons share one click handler: share the store link
 * with the app logo, set the previewed bitmap as wallpaper, or open the developer page on Google
 * Play. A footer banner loads from AdMob and, if that fails, falls back to an Audience Network
 * native banner in the same container. The AdMob view is kept in a field so the lifecycle
 * callbacks can pause, resume and destroy it.
 */
package elision.magazinecoverphoto;

import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.github.jlmd.animatedcircleloadingview.AnimatedCircleLoadingView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import elision.photocollagedeveloper.magazinecoverphoto.R;

import java.io.IOException;

public class ImageSaveFinalActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Holds the action buttons; it is made visible only when the simulated progress ends.
     */
    private RelativeLayout relativeLayout;
    private ImageView previewImage;
    private AnimatedCircleLoadingView loadingView;
    private AdView adView;

    /**
     * Called from the worker thread in simulateProgress, so the view update is posted to the UI
     * thread, the only thread allowed to touch Android views.
     */
    private void updateProgress(final int progress) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingView.setPercent(progress);
            }
        });
    }

    private void setupViews() {
        previewImage = findViewById(R.id.saveimage);
        // Drawable.createFromPath gives null when the extra is missing or the file can't be
        // decoded, which leaves the preview empty; the wallpaper button checks for that case.
        String imagePath = getIntent().getStringExtra("imageresult");
        previewImage.setImageDrawable(Drawable.createFromPath(imagePath));
        ImageView moreApps = findViewById(R.id.more_app);
        ImageView setAsWall = findViewById(R.id.set_wallpaper);
        ImageView sharePic = findViewById(R.id.share_pic);
        sharePic.setOnClickListener(this);
        moreApps.setOnClickListener(this);
        setAsWall.setOnClickListener(this);

    }

    private void loadBannerAd() {
        // Built in code rather than in the layout and added to layad. It is kept in a field so
        // onPause, onResume and onDestroy can reach it.
        adView = new AdView(this);
        // set ad view properties
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(getString(R.string.banner_home_footer));
        // request ad
        AdRequest.Builder builder = new AdRequest.Builder();
        // Requests from the registered test device receive test ads instead of live ones.
        builder.addTestDevice(getResources().getString(R.string.Oppotest));
        AdRequest adRequest = builder.build();
        adView.loadAd(adRequest);
        final LinearLayout adLayout = findViewById(R.id.layad);
        adLayout.addView(adView);
        adView.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // fall back to a Facebook native banner
                adLayout.setVisibility(View.GONE);
                // The native banner is a second request, made only after AdMob fails. Its rendered
                // view is added beside the AdMob view, which is still in adLayout.
                NativeBannerAd nativeBannerAdfb = new NativeBannerAd(ImageSaveFinalActivity.this, getString(R.string.fb_native_banner));
                nativeBannerAdfb.setAdListener(new NativeAdListener() {
                    public void onAdClicked(Ad ad) {

                    }

                    public void onAdLoaded(Ad ad) {
                        adLayout.setVisibility(View.VISIBLE);
                        // Render the Native Banner Ad using NativeBannerAdView
                        View nativeBannerAdView = NativeBannerAdView.render(ImageSaveFinalActivity.this, nativeBannerAdfb, NativeBannerAdView.Type.HEIGHT_100);
                        // Add the Ad view into the ad container.
                        adLayout.addView(nativeBannerAdView);

                    }

                    public void onError(Ad ad, AdError adError) {
                        // If the fallback also fails, the container stays hidden and no empty ad
                        // space is shown.
                        adLayout.setVisibility(View.GONE);
                    }

                    public void onLoggingImpression(Ad ad) {
                        // Ad impression logged callback
                    }

                    public void onMediaDownloaded(Ad ad) {

                    }
                });
                nativeBannerAdfb.loadAd();

            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLoaded() {
                adLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdImpression() {
            }


        });
    }

    private void startLoadingAnimation() {
        // startDeterminate puts the view into percentage mode so the later setPercent calls drive
        // it. It must run before simulateProgress starts its thread.
        loadingView.startDeterminate();
    }


    private void simulateProgress() {
        // Progress is tied to time, not to any real work: a 1500 ms pause, then 101 steps (0 to
        // 100) of 100 ms each. The bar therefore reaches 100 after about 11.6 seconds.
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1500);
                    for (int i = 0; i <= 100; i++) {
                        Thread.sleep(100);
                        updateProgress(i);
                    }
                } catch (InterruptedException e) {
                }
                // An interrupt ends the loop early but still reaches this block, so the panel is
                // shown either way.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The panel appears at once, while the loading view stays on top for
                        // another 3000 ms before it is removed from the layout.
                        loadingView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadingView.setVisibility(View.GONE);

                            }
                        }, 3000);
                        relativeLayout.setVisibility(View.VISIBLE);
                    }
                });
            }
        };
        thread.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_pic:
                // Shares the app logo, not the saved image. insertImage writes it into the shared
                // media store on every tap, and gives null when it can't: then only the link is
                // shared.
                Bitmap logo = BitmapFactory.decodeResource(this.getResources(), R.drawable.logo);
                ContentResolver cr = this.getContentResolver();
                String uri = MediaStore.Images.Media.insertImage(cr, logo, "title", null);
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                if (uri != null) shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(uri));
                shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=elision.photocollagedeveloper.magazinecoverphoto");
                startActivity(Intent.createChooser(shareIntent, "Share App"));
                break;
            case R.id.set_wallpaper:
                // The preview holds a BitmapDrawable only when setupViews loaded one from the path;
                // without it there is no image to set.
                BitmapDrawable drawable = (BitmapDrawable) previewImage.getDrawable();
                if (drawable == null) {
                    Toast.makeText(ImageSaveFinalActivity.this, "empty Image  ", Toast.LENGTH_LONG).show();
                    break;
                }
                Bitmap bitmap = drawable.getBitmap();
                WallpaperManager myWallpaperManager = WallpaperManager.getInstance(this);
                try {
                    // setBitmap replaces the current wallpaper, which stays if it fails.
                    myWallpaperManager.setBitmap(bitmap);
                    Toast.makeText(ImageSaveFinalActivity.this, "Image set As Wallpaper ", Toast.LENGTH_LONG).show();
                } catch (IOException e) {
                    e.printStackTrace();
                    // A failing setBitmap shows the same message as a missing image.
                    Toast.makeText(ImageSaveFinalActivity.this, "empty Image  ", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.more_app:
                String url = "https://play.google.com/store/apps/developer?id=Sample%20Studio&hl=en";
                // ACTION_VIEW on the https URL opens it in whatever app handles Play links, or in
                // a browser. Request code 1 is passed along.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivityForResult(i, 1);
                break;
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_page);
        // setupViews reads the intent and wires the buttons. relativeLayout and loadingView must
        // be found before simulateProgress starts, because its thread's callbacks use both.
        setupViews();
        relativeLayout = findViewById(R.id.relative);
        loadingView = findViewById(R.id.circle_loading_view);
        startLoadingAnimation();
        simulateProgress();
        loadBannerAd();

    }

    @Override
    public void onDestroy() {
        // Destroy the banner ad view.
        if (adView != null) {
            // adView is null only if onCreate never reached loadBannerAd.
            adView.destroy();
        }

        super.onDestroy();
    }

    /**
     * Called when leaving the activity
     */
    @Override
    public void onPause() {
        // Pausing the AdView stops banner refresh while the activity is not in the foreground.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    /**
     * Called when returning to the activity
     */
    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            // This resumes the banner after super.onResume, mirroring onPause, which pauses it
            // before super.
            adView.resume();
        }
    }
}
