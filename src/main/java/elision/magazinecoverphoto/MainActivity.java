/*
 * Home screen. Its start and favourite buttons check storage permission, show a full-screen
 * interstitial and only then open Framescreen or Favourite. A back press brings up a rate dialog,
 * and its decline path shows an ad before ExitActivity. Screens are passed as codes 1, 2 and 3,
 * and each ad callback switches on that code to start the matching activity, whether the ad closed
 * or failed. The stored PrefKey.ADS value picks the network: 1 means AdMob and any other value
 * Audience Network. Each attempt writes the other network's value, so successive taps alternate
 * between them. Both interstitial objects are built once in onCreate and reused, and a blocking
 * "Showing Ad..." dialog covers each load.
 */
package elision.magazinecoverphoto;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import elision.photocollagedeveloper.magazinecoverphoto.R;

public class MainActivity extends AppCompatActivity {

    /**
     * Reused across taps. Its listener is replaced on each showAdmobAndOpen call, so the callbacks
     * use the latest screen code.
     */
    private com.google.android.gms.ads.InterstitialAd admobInterstitial;
    private InterstitialAd fbInterstitial;
    /**
     * A new dialog is created by each showAdDialog call. The field is null until the first ad is
     * requested, and dismissAdDialog's catch absorbs that case.
     */
    private CustomProgressDialog adLoadingDialog;


    /**
     * Returns true when the write permission is already granted, or below Android 6.0, where
     * permissions are granted at install time. Otherwise it starts the runtime request with code 0
     * and returns false, so the tap that triggered it opens nothing; the user must tap again after
     * granting. Both branches of the rationale check make the same request.
     */
    private boolean checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                } else {
                    //just request the permission
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                }
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Same flow as the result screen's share button: the logo image plus the store link, offered
     * through a chooser.
     */
    private void shareApp() {
        Bitmap logo = BitmapFactory.decodeResource(this.getResources(), R.drawable.logo);
        ContentResolver cr = this.getContentResolver();
        // insertImage gives null when the logo can't be stored (no storage permission): then only
        // the link is shared.
        String uri = MediaStore.Images.Media.insertImage(cr, logo, "title", null);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        if (uri != null) shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(uri));
        shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=elision.photocollagedeveloper.magazinecoverphoto");
        startActivity(Intent.createChooser(shareIntent, "Share App"));
    }

    private void showAdDialog() {
        // The dialog is not cancelable, so the user can't close it while the ad loads.
        // dismissAdDialog closes it once the ad loads or fails.
        adLoadingDialog = new CustomProgressDialog(this, "Showing Ad...");
        adLoadingDialog.setCancelable(false);
        adLoadingDialog.show();
    }

    private void showAdThenOpen(final int screen) {

        // Example: a stored value of 1 goes to AdMob, which then stores 2. The next tap therefore
        // goes to Audience Network, which stores 1 again.
        if (PrefsHelper.getSetting(PrefKey.ADS) == 1) {
            Log.e("admobads", "done");
            showAdmobAndOpen(screen);

        } else {
            Log.e("fbads", "done");
            showFbAndOpen(screen);
        }

    }

    /**
     * Handles screen codes 1, 2 and 3. Code 3 comes only from the back dialog, which calls this
     * method directly and so always uses AdMob whatever the stored value is.
     */
    private void showAdmobAndOpen(final int screen) {
        try {
            Log.e("admob", "admobfinishinside");
            showAdDialog();
            admobInterstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClicked() {
                }

                @Override
                public void onAdClosed() {
                    // Navigation waits until the user closes the ad; the dialog was already
                    // dismissed in onAdLoaded.
                    Intent i;
                    switch (screen) {
                        case 1:
                            i = new Intent(MainActivity.this, Framescreen.class);
                            startActivity(i);
                            break;
                        case 2:
                            i = new Intent(MainActivity.this, Favourite.class);
                            startActivity(i);
                            break;
                        case 3:
                            i = new Intent(MainActivity.this, ExitActivity.class);
                            startActivity(i);
                            break;

                    }
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // On failure the user is sent on at once, so a missing ad never blocks
                    // navigation, and the stored value makes the next attempt use Audience
                    // Network.
                    Intent i;
                    Log.e("Admob", " " + errorCode);
                    dismissAdDialog();
                    switch (screen) {
                        case 1:
                            i = new Intent(MainActivity.this, Framescreen.class);
                            startActivity(i);
                            break;
                        case 2:
                            i = new Intent(MainActivity.this, Favourite.class);
                            startActivity(i);
                            break;
                        case 3:
                            i = new Intent(MainActivity.this, ExitActivity.class);
                            startActivity(i);
                            break;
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
                    dismissAdDialog();
                    // isLoaded is checked again before show because an interstitial can only be
                    // shown once it has loaded.
                    if (admobInterstitial != null && admobInterstitial.isLoaded()) {
                        admobInterstitial.show();
                    }
                    // This is written after the show, so the next choice is Audience Network
                    // whether the ad loaded or failed.
                    PrefsHelper.setSetting(PrefKey.ADS, 2);
                }

                @Override
                public void onAdImpression() {

                }

            });
            // A fresh request is built on every tap. The interstitial is shown from onAdLoaded
            // when this request fills.
            AdRequest.Builder builder = new AdRequest.Builder();
            builder.addTestDevice(getResources().getString(R.string.SamsungTest));
            builder.addTestDevice(getResources().getString(R.string.LYFTest));
            builder.addTestDevice(getResources().getString(R.string.Oppotest));
            builder.addTestDevice(getResources().getString(R.string.Oppotest));
            AdRequest adRequest = builder.build();
            admobInterstitial.loadAd(adRequest);

        } catch (Resources.NotFoundException e) {
            // The catch covers the getString lookups of the test-device resources; if one is
            // missing, loadAd is not reached.
            e.printStackTrace();

        }

    }

    /**
     * These callbacks act only on screen codes 1 and 2, the only codes that reach this method
     * through showAdThenOpen.
     */
    private void showFbAndOpen(final int screen) {
        Log.e("fb", "fb");
        Log.e("fb", "fbinside");
        showAdDialog();
        fbInterstitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Intent i;
                switch (screen) {
                    case 1:
                        i = new Intent(MainActivity.this, Framescreen.class);
                        startActivity(i);
                        break;
                    case 2:
                        i = new Intent(MainActivity.this, Favourite.class);
                        startActivity(i);
                        break;

                }

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Intent i;
                Log.e("fb", "error");
                dismissAdDialog();
                switch (screen) {
                    case 1:
                        i = new Intent(MainActivity.this, Framescreen.class);
                        startActivity(i);
                        break;
                    case 2:
                        i = new Intent(MainActivity.this, Favourite.class);
                        startActivity(i);
                        break;

                }
                // 1 is stored on error just as on load, so the next tap tries AdMob.
                PrefsHelper.setSetting(PrefKey.ADS, 1);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.e("fb", "loaded");
                dismissAdDialog();
                if (fbInterstitial != null && fbInterstitial.isAdLoaded()) {
                    fbInterstitial.show();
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
        if (fbInterstitial != null)
            fbInterstitial.loadAd();

    }

    private void initAdmob() {
        admobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
        admobInterstitial.setAdUnitId(getResources().getString(R.string.interstitial_full_screen));
    }

    private void dismissAdDialog() {
        try {
            // Exceptions are swallowed, so a call made before any dialog exists, or after its
            // window is gone, does not crash the ad callback.
            if (adLoadingDialog.isShowing()) {
                adLoadingDialog.dismiss();
            }
        } catch (Exception ignored) {

        }
    }

    private void initFbInterstitial() {
        fbInterstitial = new InterstitialAd(this, getString(R.string.fb_interstitial));
    }

    private void rateApp() {
        try {
            // The market scheme opens the Play Store app; if no app handles it, the http listing
            // opens in a browser instead.
            startActivity(new Intent(Intent.ACTION_VIEW, (Uri.parse("market://details?id=" + getPackageName()))));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, (Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()))));
        }
    }

    private void openDeveloperPage() {
        Uri uri = Uri.parse("https://play.google.com/store/apps/developer?id=Sample%20Studio&hl=en");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Overrides back entirely: super is never called, so the screen is left only through this
        // dialog's buttons.
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.back_dialoghome);//your custom content layout
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;//set your animation style
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        LinearLayout rateMe = dialog.findViewById(R.id.rateme);
        LinearLayout noThanks = dialog.findViewById(R.id.nothanks);
        RelativeLayout rateUs = dialog.findViewById(R.id.rateusdialog);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.show();
        rateMe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rateApp();
                MainActivity.this.finish();
                // finishAffinity also closes the activities below this one in the task, after the
                // store listing has been launched.
                MainActivity.this.finishAffinity();

            }
        });
        noThanks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Declining shows an AdMob interstitial, then opens ExitActivity when the ad
                // closes or fails to load.
                showAdmobAndOpen(3);
            }
        });

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Both interstitial objects must exist before any button can be tapped, since the ad
        // methods use them without creating them.
        initAdmob();
        initFbInterstitial();
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        ImageView start = findViewById(R.id.start);
        ImageView favourite = findViewById(R.id.favourite);
        ImageView more = findViewById(R.id.more);
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The version check short-circuits, so checkStoragePermission and its Android 6.0
                // permission calls run only where those APIs exist.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || checkStoragePermission()) {
                    showAdThenOpen(1);
                }

            }
        });
        favourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || checkStoragePermission()) {
                    showAdThenOpen(2);
                }
            }

        });
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDeveloperPage();
            }

        });


    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        if (fbInterstitial != null)
            fbInterstitial.destroy();
        super.onDestroy();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        if (i == R.id.shareap) {
            shareApp();
            return true;
        } else if (i == R.id.privacy) {
            Uri uri = Uri.parse("http://appmaker.example/2017/04/privacy-policy-when-you-use-photo-app.html");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
            return true;
        } else if (i == R.id.more) {
            openDeveloperPage();
            return true;
        }
        // Any item not matched above falls through to opening this app's store listing before the
        // default handling runs.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, (Uri.parse("market://details?id=" + getPackageName()))));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, (Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()))));
        }
        return super.onOptionsItemSelected(item);
    }

}
