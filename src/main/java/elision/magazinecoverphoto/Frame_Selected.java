/*
 * Drives a photo editing screen that places a gallery photo inside a chosen magazine frame, lets
 * the user adjust and decorate it with emoji and text overlays, then saves the composed layout as
 * a JPEG. onCreate wires every button: the panel buttons share one open flag, and overlays are
 * kept in two lists so their edit handles can be hidden before the capture. The save flow writes a
 * file and then calls showAd, which picks one of two interstitial networks from a stored setting.
 * Each ad callback runs the same follow-up, keyed by an action code: 1 opens the gallery picker,
 * and 3 publishes the saved file and opens the result screen. Gallery and text results come back
 * through onActivityResult.
 */
package elision.magazinecoverphoto;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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

import dmax.dialog.SpotsDialog;
import elision.magazinecoverphoto.view.ControlItemView;
import elision.magazinecoverphoto.view.TextItemView;
import elision.photocollagedeveloper.magazinecoverphoto.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

/**
 * Expects its launching intent to carry an int extra named id, which onCreate uses as an index
 * into frameDrawables.
 */
public class Frame_Selected extends Activity {
    /**
     * Horizontal thumbnail strips for emoji and effects. Both start hidden and are shown or hidden
     * by their toolbar buttons and by hideLayouts.
     */
    private RecyclerView emojiRecycler, effectRecycler;

    /**
     * Name of the most recently saved file, chosen by the random loop in the save handler.
     */
    private String imageName;
    /**
     * Container whose drawing cache becomes the saved image. Emoji and text overlays are added to
     * it so that they appear in the output.
     */
    private RelativeLayout saveLayout;
    /**
     * Assigned by the save handler before it calls showAd(3). The action 3 follow-ups in every ad
     * callback read its path, so it must be set before that call.
     */
    private File imageFile;

    /**
     * Starts as the identity 4x5 color matrix. applySaturation overwrites only its RGB 3x3 part,
     * so the other entries keep these values across calls.
     */
    private final float[] colorMatrixValues = {1, 0, 0, 0, 0,
            0, 1, 0, 0, 0,
            0, 0, 1, 0, 0,
            0, 0, 0, 1, 0};
    private LinearLayout contrastLayout, seekbarLayout;
    private ImageView selectedImage, effectView;
    private boolean flipped = false;
    /**
     * One flag shared by the contrast, brightness, emoji and effect buttons, not one per panel.
     * Example: with the emoji strip open the flag is true, so a tap on the effect button hides all
     * panels and clears the flag; only a second tap opens the effect strip.
     */
    private boolean menuOpen = false;
    /**
     * emojiViews holds only ControlItemView instances and textViews only TextItemView instances.
     * Every hide loop casts the entries to those types, so adding any other view type would make
     * the casts throw.
     */
    private final ArrayList<View> emojiViews = new ArrayList<>();
    private final ArrayList<View> textViews = new ArrayList<>();
    /**
     * Google Mobile Ads interstitial, created once in initInterstitial and given a fresh listener
     * on each showAdmobAd call.
     */
    private com.google.android.gms.ads.InterstitialAd admobInterstitial;
    /**
     * Replaced by a new dialog on each showProgress call, so dismissProgress acts only on the
     * latest one.
     */
    private CustomProgressDialog progressDialog;
    private AdView bannerAd;
    /**
     * Passed to the photo's MultiTouchListener in onActivityResult. When called, it hides the edit
     * handles of every emoji and text overlay, using the same loops that several click handlers
     * below repeat inline.
     */
    private final ControlHider controlHider = new ControlHider() {
        @Override
        public void hideControls() {
            for (int i = 0; i < emojiViews.size(); i++) {
                if (emojiViews.get(i) != null) {
                    ControlItemView controlItemView = (ControlItemView) emojiViews.get(i);
                    controlItemView.setControlItemsHidden(true);
                }
            }
            for (int i = 0; i < textViews.size(); i++) {
                if (textViews.get(i) != null) {

                    TextItemView controlItemView = (TextItemView) textViews.get(i);
                    controlItemView.setControlItemsHidden(true);
                }
            }
        }
    };
    /**
     * Thumbnails for the emoji strip, parallel to emojiDrawables. A tap at position i places
     * emojiDrawables[i], so both arrays must keep the same length (28 each) and the same order.
     */
    private final Integer[] emojiThumbs = {
            R.drawable.emo_thum1,
            R.drawable.emo_thum2,
            R.drawable.emo_thum4,
            R.drawable.emo_thum5,
            R.drawable.emo_thum8,
            R.drawable.emo_thum9,
            R.drawable.emo_thum10,
            R.drawable.emo_thum11,

            R.drawable.emo_thum14,
            R.drawable.emo_thum15,
            R.drawable.emo_thum16,
            R.drawable.emo_thum17,
            R.drawable.emo_thum18,
            R.drawable.emo_thum19,
            R.drawable.emo_thum20,
            R.drawable.emo_thum21,

            R.drawable.emo_thum22,
            R.drawable.emo_thum23,
            R.drawable.emo_thum24,
            R.drawable.emo_thum26,

            R.drawable.emo_thum31,
            R.drawable.emo_thum32,
            R.drawable.emo_thum33,
            R.drawable.emo_thum34,
            R.drawable.emo_thum35,
            R.drawable.emo_thum36,
            R.drawable.emo_thum37,
            R.drawable.emo_thum38

    };
    private final Integer[] emojiDrawables = {
            R.drawable.emoji1,
            R.drawable.emoji2,
            R.drawable.emoji4,
            R.drawable.emoji5,
            R.drawable.emoji8,
            R.drawable.emoji9,
            R.drawable.emoji10,
            R.drawable.emoji11,

            R.drawable.emoji14,
            R.drawable.emoji15,
            R.drawable.emoji16,
            R.drawable.emoji17,
            R.drawable.emoji18,
            R.drawable.emoji19,
            R.drawable.emoji20,
            R.drawable.emoji21,

            R.drawable.emoji22,
            R.drawable.emoji23,
            R.drawable.emoji24,
            R.drawable.emoji26,

            R.drawable.emoji31,
            R.drawable.emoji32,
            R.drawable.emoji33,
            R.drawable.emoji34,
            R.drawable.emoji35,
            R.drawable.emoji36,
            R.drawable.emoji37,
            R.drawable.emoji38

    };
    /**
     * Frame images selected by the launching intent's id extra, so valid ids run from 0 to 25.
     * Being public and static, the array can be read without an instance of this activity.
     */
    public static final Integer[] frameDrawables = {
            R.drawable.frame01,
            R.drawable.frame02,
            R.drawable.frame03,
            R.drawable.frame04,
            R.drawable.frame05,
            R.drawable.frame06,
            R.drawable.frame07,
            R.drawable.frame08,
            R.drawable.frame09,
            R.drawable.frame10,
            R.drawable.frame11,
            R.drawable.frame12,
            R.drawable.frame13,
            R.drawable.frame14,
            R.drawable.frame15,
            R.drawable.frame16,
            R.drawable.frame17,
            R.drawable.frame18,
            R.drawable.frame19,
            R.drawable.frame20,
            R.drawable.frame21,
            R.drawable.frame22,
            R.drawable.frame23,
            R.drawable.frame24,
            R.drawable.frame25,
            R.drawable.frame26

    };

    /**
     * Overlay images for the effect strip, parallel to effectThumbs with 21 entries each. Position
     * 0 pairs R.drawable.effects with the noframe thumbnail.
     */
    private final Integer[] effectDrawables = {
            R.drawable.effects,
            R.drawable.effect_01,
            R.drawable.effect_02,
            R.drawable.effect_03,
            R.drawable.effect_04,
            R.drawable.effect_05,
            R.drawable.effect_06,
            R.drawable.effect_07,
            R.drawable.effect_08,
            R.drawable.effect_09,
            R.drawable.effect_10,
            R.drawable.effect_11,
            R.drawable.effect_12,
            R.drawable.effect_13,
            R.drawable.effect_14,
            R.drawable.effect_15,
            R.drawable.effect_16,
            R.drawable.effect_17,
            R.drawable.effect_18,
            R.drawable.effect_19,
            R.drawable.effect_20


    };
    private final Integer[] effectThumbs = {
            R.drawable.noframe,
            R.drawable.effect_thmb01,
            R.drawable.effect_thmb02,
            R.drawable.effect_thmb03,
            R.drawable.effect_thmb04,
            R.drawable.effect_thmb05,
            R.drawable.effect_thmb06,
            R.drawable.effect_thmb07,
            R.drawable.effect_thmb08,
            R.drawable.effect_thmb09,
            R.drawable.effect_thmb10,
            R.drawable.effect_thmb11,
            R.drawable.effect_thmb12,
            R.drawable.effect_thmb13,
            R.drawable.effect_thmb14,
            R.drawable.effect_thmb15,
            R.drawable.effect_thmb16,
            R.drawable.effect_thmb17,
            R.drawable.effect_thmb18,
            R.drawable.effect_thmb19,
            R.drawable.effect_thmb20

    };
    /**
     * Facebook Audience Network interstitial, created once in createInterstitialAd and reused by
     * every showFacebookAd call, which replaces its listener before each load.
     */
    private InterstitialAd fbInterstitialAd;

    /**
     * Builds the Google interstitial and sets its unit id from a string resource. Nothing is
     * loaded until showAdmobAd runs.
     */
    private void initInterstitial() {
        admobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
        admobInterstitial.setAdUnitId(getResources().getString(R.string.interstitial_full_screen));
    }

    /**
     * Receives the contrast bar's progress plus 10 and subtracts the 10 again, so the saturation
     * equals the raw bar value. With the bar at 0, setSaturation produces grayscale, at 1 the
     * unchanged colors, and above 1 stronger colors.
     */
    private void applySaturation(ImageView imageView, int progress) {
        float saturation = progress - 10;
        Log.d("colorvalue:", saturation + " >> " + progress);
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(saturation);
        Log.d("saturaion >>", Arrays.toString(colorMatrix.getArray()));

        // Copies only indices 0-2, 5-7 and 10-12, the red, green and blue coefficients. The offset
        // column and the alpha row keep the field's values.
        colorMatrixValues[0] = colorMatrix.getArray()[0];
        colorMatrixValues[1] = colorMatrix.getArray()[1];
        colorMatrixValues[2] = colorMatrix.getArray()[2];
        colorMatrixValues[5] = colorMatrix.getArray()[5];
        colorMatrixValues[6] = colorMatrix.getArray()[6];
        colorMatrixValues[7] = colorMatrix.getArray()[7];
        colorMatrixValues[10] = colorMatrix.getArray()[10];
        colorMatrixValues[11] = colorMatrix.getArray()[11];
        colorMatrixValues[12] = colorMatrix.getArray()[12];
        // An ImageView holds a single color filter, so this replaces any brightness filter, and
        // moving the brightness bar replaces this one in turn.
        imageView.setColorFilter(new ColorMatrixColorFilter(colorMatrixValues));
    }

    /**
     * Maps level 100 to no visible change, higher levels to a white overlay and lower levels to a
     * black tint, with alpha changing by 255/100 per step. Examples in integer math: 150 gives
     * white at alpha 127 (255*50/100), and 40 gives black at alpha 153 (255*60/100). Alpha stays
     * within 0 to 255 only for levels 0 to 200.
     */
    private static PorterDuffColorFilter createBrightnessFilter(int level) {
        // use either PorterDuff.Mode.SRC_ATOP or PorterDuff. Mode.SRC_OVER the drawable
        // color depending on if you are lightening or darkening it
        PorterDuff.Mode mode;
        int alpha;
        if (level >= 100) {
            alpha = 255 * (level - 100) / 100;
            mode = PorterDuff.Mode.SRC_OVER;
            return new PorterDuffColorFilter(Color.argb(alpha, 255, 255, 255), mode);
        } else {
            alpha = 255 * (100 - level) / 100;
            mode = PorterDuff.Mode.SRC_ATOP;
            return new PorterDuffColorFilter(Color.argb(alpha, 0, 0, 0), mode);
        }
    }

    /**
     * Swallows every exception, including the NullPointerException raised when showProgress has
     * not yet created a dialog, so an early call does nothing.
     */
    private void dismissProgress() {
        try {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Creates the Facebook interstitial from its placement id string. Loading waits until
     * showFacebookAd.
     */
    private void createInterstitialAd() {
        fbInterstitialAd = new InterstitialAd(this, getString(R.string.fb_interstitial));

    }

    /**
     * An ADS setting of 1 selects Google's interstitial, and any other value selects Facebook's.
     * Each network's load and failure callbacks store the other network's value, so successive
     * calls alternate. Example: a Google load stores 2, which sends the next call to Facebook, and
     * a Facebook load or error then stores 1.
     */
    private void showAd(int action) {
        if (PrefsHelper.getSetting(PrefKey.ADS) == 1)
        {
            Log.e("admobads", "done");
            showAdmobAd(action);
        } else
        {
            Log.e("fbads", "done");
            showFacebookAd(action);
        }
    }

    /**
     * Shows a non-cancelable wait dialog while an ad loads, so the user cannot back out of it. The
     * load callbacks close it through dismissProgress.
     */
    private void showProgress()
    {
        progressDialog = new CustomProgressDialog(this, "Showing Ad...");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Sets a fresh listener on the shared interstitial, then builds the request and starts the
     * load. The listener must be attached before loadAd so that its callbacks see this call's
     * action. The follow-up runs when the shown ad is closed, or at once if loading fails.
     */
    private void showAdmobAd(final int action)
    {
        try
        {
            Log.e("admob","admobfinishinside");
            showProgress();
            admobInterstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClicked() {

                }

                @Override
                public void onAdClosed() {

                    // Action 1 reopens the gallery picker with request code 1, which
                    // onActivityResult handles. Action 3 asks the media scanner to index the saved
                    // file, opens ImageSaveFinalActivity with the path in the imageresult extra,
                    // and finishes this screen. Any other action value has no follow-up.
                    if (action == 1)
                    {
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(intent, 1);
                    }
                    else if (action == 3) {
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        intent.setData(Uri.fromFile(imageFile));
                        sendBroadcast(intent);
                        Intent resultIntent = new Intent(Frame_Selected.this, ImageSaveFinalActivity.class);
                        resultIntent.putExtra("imageresult", imageFile.getAbsolutePath());
                        startActivity(resultIntent);
                        finish();

                    }
                }

                @Override
                public void onAdFailedToLoad(int i)
                {
                    // When loading fails, the ad is skipped: the wait dialog closes and the same
                    // follow-up runs, so the user's action still completes.
                    Log.e("Admob"," "+i);
                    dismissProgress();
                    if (action == 1) {
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(intent, 1);
                    } else if (action == 3) {
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        intent.setData(Uri.fromFile(imageFile));
                        sendBroadcast(intent);
                        Intent resultIntent = new Intent(Frame_Selected.this, ImageSaveFinalActivity.class);
                        resultIntent.putExtra("imageresult", imageFile.getAbsolutePath());
                        startActivity(resultIntent);
                        finish();

                    }
                    // Stores 2, so the next showAd call uses Facebook.
                    PrefsHelper.setSetting(PrefKey.ADS, 2);
                }

                @Override
                public void onAdLeftApplication() {

                }

                @Override
                public void onAdOpened() {

                }

                @Override
                public void onAdLoaded()
                {
                    Log.e("Admob"," loaded");
                    dismissProgress();
                    // Shows the ad only if it has really finished loading. The follow-up then
                    // waits for onAdClosed.
                    if (admobInterstitial != null && admobInterstitial.isLoaded())
                    {
                        admobInterstitial.show();
                    }
                    // A successful load also switches the next showAd call to Facebook.
                    PrefsHelper.setSetting(PrefKey.ADS, 2);
                }

                @Override
                public void onAdImpression() {

                }
            });
            // Registers the device ids from these string resources as test devices before the
            // request is built.
            AdRequest.Builder builder = new AdRequest.Builder();
            builder.addTestDevice(getResources().getString(R.string.SamsungTest));
            builder.addTestDevice(getResources().getString(R.string.LYFTest));
            builder.addTestDevice(getResources().getString(R.string.Oppotest));
            builder.addTestDevice(getResources().getString(R.string.Oppotest));

            AdRequest adRequest = builder.build();
            admobInterstitial.loadAd(adRequest);
        } catch (Resources.NotFoundException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Hides all four bottom panels but leaves menuOpen untouched, so each caller toggles the flag
     * itself.
     */
    private void hideLayouts()
    {
        emojiRecycler.setVisibility(View.GONE);
        effectRecycler.setVisibility(View.GONE);
        contrastLayout.setVisibility(View.GONE);
        seekbarLayout.setVisibility(View.GONE);
    }

    /**
     * Follows the same flow as showAdmobAd, using the Facebook interstitial. It shows the wait
     * dialog, sets a listener and loads; the ad is shown from onAdLoaded, and the action follow-up
     * runs when the ad is dismissed or when loading fails.
     */
    private void showFacebookAd(int action)
    {
        Log.e("fb","fb");
        Log.e("fb","fbinside");
        showProgress();
        fbInterstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad)
            {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Runs the same action 1 and action 3 follow-ups as the Google path, after the
                // user closes the ad.
                if (action == 1) {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, 1);
                } else if (action == 3) {
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    intent.setData(Uri.fromFile(imageFile));
                    sendBroadcast(intent);
                    Intent resultIntent = new Intent(Frame_Selected.this, ImageSaveFinalActivity.class);
                    resultIntent.putExtra("imageresult", imageFile.getAbsolutePath());
                    startActivity(resultIntent);
                    finish();

                }
            }

            @Override
            public void onError(Ad ad, AdError adError)
            {
                Log.e("fb","error");
                dismissProgress();
                if (action == 1) {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, 1);
                } else if (action == 3) {
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    intent.setData(Uri.fromFile(imageFile));
                    sendBroadcast(intent);
                    Intent resultIntent = new Intent(Frame_Selected.this, ImageSaveFinalActivity.class);
                    resultIntent.putExtra("imageresult", imageFile.getAbsolutePath());
                    startActivity(resultIntent);
                    finish();

                }
                // Stores 1, so the next showAd call uses Google's interstitial.
                PrefsHelper.setSetting(PrefKey.ADS, 1);
            }

            @Override
            public void onAdLoaded(Ad ad)
            {
                Log.e("fb","loaded");
                dismissProgress();
                // Shows the ad only if the SDK reports it loaded. After a successful show, the
                // follow-up waits for onInterstitialDismissed.
                if (fbInterstitialAd != null && fbInterstitialAd.isAdLoaded())
                {
                    fbInterstitialAd.show();
                }
                // A successful load also switches the next showAd call back to Google.
                PrefsHelper.setSetting(PrefKey.ADS, 1);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        if (fbInterstitialAd != null) {
            fbInterstitialAd.loadAd();
        // Load a new interstitial.
    }}


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 is the gallery pick started here and in the ad follow-ups. The DATA
        // column of the returned row is read as a file path, when the provider gives one.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            //image picking by gallery

            Uri imageUri = data.getData();
            // The DATA column holds a file path. picturePath stays null if the cursor is null or
            // empty, or if it lacks that column.
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(imageUri,
                    filePathColumn, null, null, null);
            String picturePath = null;
            if (cursor != null) {
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                if (cursor.moveToFirst() && columnIndex >= 0) picturePath = cursor.getString(columnIndex);
                cursor.close();
            }
            selectedImage.setImageBitmap(BitmapFactory.decodeFile(picturePath));
            // The same URI is also given to the image loader after the direct decode, so the
            // view's contents come from whichever of the two sets them last. The loader waits for
            // the view's size, which onCreate's manual measure left at zero: lay it out again, as
            // a decoded bitmap would.
            selectedImage.requestLayout();
            com.bumptech.glide.Glide.with(getApplicationContext()).load(imageUri).into(selectedImage);
            // The photo's touch listener is attached only once a photo has been picked. It
            // receives controlHider, which hides every overlay's edit handles when called.
            selectedImage.setOnTouchListener(new MultiTouchListener(this, controlHider));
        }
        // Request code 2 comes from the text button's Text_screen launch. Its extras carry the
        // typed text under pass, an asset font path under fonts and a color int under color.
        if (requestCode == 2 && resultCode == RESULT_OK && data != null) {
            //Text are show using return value

            TextItemView textView = new TextItemView(this);
            Bundle bundle = data.getExtras();
            String text = bundle.getString("pass");
            String font = bundle.getString("fonts");
            int color = bundle.getInt("color");
            textView.setText(text);
            textView.setColor(color);
            textView.setTypeFace(Typeface.createFromAsset(getAssets(), font));
            textViews.add(textView);
            // Adding the view to saveLayout puts the text into the captured image, and the list
            // entry lets the hide loops reach its handles.
            saveLayout.addView(textView);
        }
    }

    //Back Pressed
    @Override
    public void onBackPressed() {
        // Asks for confirmation instead of closing at once. Yes finishes through the superclass's
        // finish, and No only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(Frame_Selected.this,R.style.AlertDialogTheme);
        builder.setTitle("Alert");
        builder.setMessage("Do you want to exit?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Frame_Selected.super.finish();


                // Passing 0 for both animations turns off the transition for this exit.
                overridePendingTransition(0, 0);
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    //oncreate
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frame_selected);
        Bundle bundle = getIntent().getExtras();
        // The extras must hold an int id from 0 to 25, used below to index frameDrawables.
        int imgId = bundle.getInt("id");
        // Both interstitials are created here, so showAd only has to attach a listener and load.
        initInterstitial();
        createInterstitialAd();
        // Loads a Google smart banner into the layad container. If it fails, its listener below
        // falls back to a Facebook native banner.
        bannerAd = new AdView(this);
        bannerAd.setAdSize(AdSize.SMART_BANNER);
        bannerAd.setAdUnitId(getString(R.string.banner_home_footer));
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice(getResources().getString(R.string.Oppotest));
        AdRequest adRequest = builder.build();
        bannerAd.loadAd(adRequest);

        LinearLayout adContainer = findViewById(R.id.layad);
        adContainer.addView(bannerAd);
        bannerAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdFailedToLoad(int i) {

                // Hides the container while the fallback loads. It reappears only if the native
                // banner arrives.
                adContainer.setVisibility(View.GONE);

                NativeBannerAd nativeBannerAd = new NativeBannerAd(Frame_Selected.this, getString(R.string.fb_native_banner));
                nativeBannerAd.setAdListener(new NativeAdListener()
                {
                    @Override
                    public void onMediaDownloaded(Ad ad) {

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        adContainer.setVisibility(View.GONE);

                    }

                    @Override
                    public void onAdLoaded(Ad loadedAd) {
                        adContainer.setVisibility(View.VISIBLE);
                        // Renders the native banner with the SDK's HEIGHT_100 template and appends
                        // it to the container, next to the failed banner view already there.
                        View adView = NativeBannerAdView.render(Frame_Selected.this, nativeBannerAd, NativeBannerAdView.Type.HEIGHT_100);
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
        final ImageView framechoosed = findViewById(R.id.frameselected);
        framechoosed.setImageResource(frameDrawables[imgId]);
        selectedImage = findViewById(R.id.select_gal);
        ImageView text = findViewById(R.id.text);



        ImageView emoji = findViewById(R.id.emoji);
        ImageView save = findViewById(R.id.save);
        ImageView gall = findViewById(R.id.gallery);
        ImageView brightness = findViewById(R.id.brigntness);
        // Initial brightness bar position. It is set before the listener is attached, so no
        // brightness filter is applied until the user moves the bar.
        int progress = 125;
        SeekBar brightnessSeek = findViewById(R.id.seek);

        SeekBar contrastSeek = findViewById(R.id.contrastseek);

        contrastSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Adds 10, which applySaturation subtracts again, so the bar value becomes the
                // saturation directly.
                applySaturation(selectedImage, progress + 10);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        brightnessSeek.setProgress(progress);
        brightnessSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress goes straight into createBrightnessFilter, so a bar position of 100
                // leaves the brightness unchanged.
                selectedImage.setColorFilter(createBrightnessFilter(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        ImageView effect = findViewById(R.id.effect);
        ImageView contrast = findViewById(R.id.contradt);
        contrast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panel buttons only show a toast until a photo is in the view. They check for
                // a drawable rather than keeping a separate flag.
                Drawable drawable = selectedImage.getDrawable();
                if (drawable == null) {
                    Toast.makeText(Frame_Selected.this, "Plase Select Image", Toast.LENGTH_SHORT).show();
                } else {
                    // hideLayouts closes every panel first, so at most the panel toggled below can
                    // be visible.
                    hideLayouts();
                    if (menuOpen) {
                        contrastLayout.setVisibility(View.GONE);

                        menuOpen = false;
                    } else {
                        contrastLayout.setVisibility(View.VISIBLE);

                        menuOpen = true;
                    }

                }

            }
        });
        ImageView flip = findViewById(R.id.flip);
        flip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rotation alternates between 180 and 360 degrees around the Y axis, and 360 looks
                // the same as no rotation. The first tap sets 180, mirroring the photo.
                if (flipped) {
                    selectedImage.setRotationY(360);
                    flipped = false;
                } else {
                    selectedImage.setRotationY(180);
                    flipped = true;
                }
            }
        });
        brightness.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Drawable drawable = selectedImage.getDrawable();
                if (drawable == null) {
                    Toast.makeText(Frame_Selected.this, "Plase Select Image", Toast.LENGTH_SHORT).show();
                } else {
                    // Closes the other three panels one by one instead of calling hideLayouts,
                    // leaving the brightness panel to the toggle below.
                    emojiRecycler.setVisibility(View.GONE);
                    contrastLayout.setVisibility(View.GONE);
                    effectRecycler.setVisibility(View.GONE);
                    if (menuOpen) {
                        seekbarLayout.setVisibility(View.GONE);

                        menuOpen = false;
                    } else {
                        seekbarLayout.setVisibility(View.VISIBLE);

                        menuOpen = true;
                    }

                }

            }
        });
        // These fields are looked up after the handlers above refer to them. The handlers run only
        // after onCreate returns, so the fields are set by then.
        effectView = findViewById(R.id.effectview);
        contrastLayout = findViewById(R.id.contrast_layout);
        seekbarLayout = findViewById(R.id.seekbar_layout);
        emojiRecycler = findViewById(R.id.emoji_recycler_view);
        effectRecycler = findViewById(R.id.effect_recycler_view);
        saveLayout = findViewById(R.id.savepage);
        // Tapping the photo opens the gallery picker directly, without an ad, and also hides every
        // overlay's handles.
        selectedImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, 1);

                for(int i = 0; i < emojiViews.size(); i++){
                    if(emojiViews.get(i) != null) {
                        ControlItemView controlItemView = (ControlItemView) emojiViews.get(i);
                        controlItemView.setControlItemsHidden(true);
                    }
                }
                for(int i = 0; i < textViews.size(); i++){
                    if(textViews.get(i) != null){

                        TextItemView controlItemView = (TextItemView) textViews.get(i);
                        controlItemView.setControlItemsHidden(true);
                    }
                }
            }
        });

        // Opens Text_screen for a result with request code 2. The returned text is added as an
        // overlay in onActivityResult.
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), Text_screen.class);
                startActivityForResult(intent, 2);

            }
        });

        // The same adapter class serves both strips; it only maps positions to thumbnail ids.
        EmojiAdapter emojiAdapter = new EmojiAdapter(emojiThumbs);
        emojiRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        emojiRecycler.setVisibility(View.GONE);
        emojiRecycler.setAdapter(emojiAdapter);
        emojiRecycler.setHasFixedSize(true);
        // Each tap adds a new overlay view, so tapping the same emoji twice places two copies. The
        // position indexes emojiDrawables, the full-size images, not the thumbnails.
        emojiRecycler.addOnItemTouchListener(new RecyclerTouchListener(this, emojiRecycler, new ClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ControlItemView controlItemView = new ControlItemView(Frame_Selected.this);
                controlItemView.setImageResource(emojiDrawables[position]);
                emojiViews.add(controlItemView);
                saveLayout.addView(controlItemView);
            }

            @Override
            public void onItemLongClick(View view, final int position) {
            }
        }));
        emoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Drawable drawable = selectedImage.getDrawable();
                if (drawable == null) {
                    Toast.makeText(Frame_Selected.this, "Plase Select Image", Toast.LENGTH_SHORT).show();
                } else {
                    hideLayouts();
                    if (menuOpen) {
                        emojiRecycler.setVisibility(View.GONE);

                        menuOpen = false;
                    } else {
                        emojiRecycler.setVisibility(View.VISIBLE);

                        menuOpen = true;
                    }

                }

            }
        });


        EmojiAdapter effAdapter = new EmojiAdapter(effectThumbs);
        effectRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        effectRecycler.setVisibility(View.GONE);
        effectRecycler.setAdapter(effAdapter);
        effectRecycler.setHasFixedSize(true);
        // An effect tap replaces the single effectView image instead of stacking overlays, so only
        // the last chosen effect shows.
        effectRecycler.addOnItemTouchListener(new RecyclerTouchListener(this, effectRecycler, new ClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                effectView.setImageResource(effectDrawables[position]);

            }

            @Override
            public void onItemLongClick(View view, final int position) {
            }
        }));
        effect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Drawable drawable = selectedImage.getDrawable();
                if (drawable == null) {
                    Toast.makeText(Frame_Selected.this, "Plase Select Image", Toast.LENGTH_SHORT).show();
                } else {
                    hideLayouts();
                    if (menuOpen) {
                        effectRecycler.setVisibility(View.GONE);

                        menuOpen = false;
                    } else {
                        effectRecycler.setVisibility(View.VISIBLE);

                        menuOpen = true;
                    }

                }

            }
        });
        // Unlike a tap on the photo, this path shows an interstitial first. The picker opens from
        // the ad callback as action 1.
        gall.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                showAd(1);

                for (int i = 0; i < emojiViews.size(); i++) {
                    if (emojiViews.get(i) != null) {
                        ControlItemView controlItemView = (ControlItemView) emojiViews.get(i);
                        controlItemView.setControlItemsHidden(true);
                    }
                }

                for (int i = 0; i < textViews.size(); i++) {
                    if (textViews.get(i) != null) {

                        TextItemView controlItemView = (TextItemView) textViews.get(i);
                        controlItemView.setControlItemsHidden(true);
                    }
                }
            }
        });
        // A tap on empty space in the container hides every overlay's handles.
        saveLayout.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                for (int i = 0; i < emojiViews.size(); i++) {
                    if (emojiViews.get(i) != null)
                    {
                        ControlItemView controlItemView = (ControlItemView) emojiViews.get(i);
                        controlItemView.setControlItemsHidden(true);
                    }
                }
                for (int i = 0; i < textViews.size(); i++) {
                    if (textViews.get(i) != null) {

                        TextItemView controlItemView = (TextItemView) textViews.get(i);
                        controlItemView.setControlItemsHidden(true);
                    }
                }

            }
        });

        // Enables the container's drawing cache and builds it once, after a manual measure and
        // layout with unspecified size. The save handler reads it later through getDrawingCache.
        saveLayout.setDrawingCacheEnabled(true);

        int widthSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);

        saveLayout.measure(widthSpec, heightSpec);
        saveLayout.layout(0, 0, saveLayout.getMeasuredWidth(), saveLayout.getMeasuredHeight());
        saveLayout.buildDrawingCache(true);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the panels and, in the loops below, hides the overlay handles before the
                // container is captured, so the handles are not drawn into the saved image.
                hideLayouts();


                for (int i = 0; i < emojiViews.size(); i++) {
                    if (emojiViews.get(i) != null) {

                        ControlItemView controlItemView = (ControlItemView) emojiViews.get(i);
                        controlItemView.setControlItemsHidden(true);
                    }
                }
                for (int i = 0; i < textViews.size(); i++) {
                    if (textViews.get(i) != null) {

                        TextItemView controlItemView = (TextItemView) textViews.get(i);
                        controlItemView.setControlItemsHidden(true);
                    }
                }

                Drawable drawable = selectedImage.getDrawable();
                if (drawable == null) {
                    Toast.makeText(Frame_Selected.this, "Plase Select Image", Toast.LENGTH_SHORT).show();
                } else {
                    final AlertDialog progressDialog = new SpotsDialog(Frame_Selected.this, R.style.SpotsDialogDefault);

                    Thread t = new Thread() {

                        @Override
                        public void run() {
                            try {
                                Thread.sleep(1000);
                                Log.i("dialog", "Shown");
                            } catch (Exception e) {
                                Log.e("tag", e.getMessage());
                            }

                            progressDialog.dismiss();
                        }
                    };
                    t.start();
                    // Output folder under the external storage root. mkdirs leaves an existing
                    // folder as it is.
                    String file_path = Environment.getExternalStorageDirectory().getAbsolutePath() +
                            "/Magazine Cover Photo Editor";
                    File dir = new File(file_path);
                    Log.i("myDir", "" + dir);
                    dir.mkdirs();
                    Random generator = new Random();
                    // The file name uses a random number from 0 to 9999, drawn again while a file
                    // with that name exists, so no saved image is overwritten.
                    do {
                        imageName = ("Image-" + generator.nextInt(10000) + ".JPEG");

                        imageFile = new File(file_path + File.separator + imageName);
                    } while (imageFile.exists());
                    try {
                        // Creates the output bitmap from the container's drawing cache.
                        Bitmap bmp = Bitmap.createBitmap(saveLayout.getDrawingCache());
                        saveLayout.setDrawingCacheEnabled(true);
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        bmp.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                        FileOutputStream ostream = new FileOutputStream(imageFile);
                        // Only this second compress writes to the file; the one into the byte
                        // stream above is not used. If writing fails, the user is told and no
                        // result screen opens.
                        bmp.compress(Bitmap.CompressFormat.JPEG, 100, ostream);
                        ostream.flush();
                        ostream.close();
                    } catch (Exception e) {
                        Log.i("log e", "" + e);
                        e.printStackTrace();
                        Toast.makeText(Frame_Selected.this, "Image not saved", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Reached only after a successful write. Action 3 makes the ad callbacks
                    // publish imageFile and open the result screen.
                    showAd(3);

                }

            }

        });

    }

    @Override
    public void onDestroy()
    {
        // Forwards activity destruction to the banner. The null check covers a banner that was
        // never created.
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (bannerAd != null) {
            // Pauses the banner before the activity pauses.
            bannerAd.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the banner after the activity itself has resumed.
        if (bannerAd != null) {
            bannerAd.resume();
        }
    }

    /**
     * Callback type for hiding overlay handles. Its one implementation here is the controlHider
     * field.
     */
    interface ControlHider {
        public void hideControls();
    }

    //emoji adapter
    private class EmojiAdapter extends RecyclerView.Adapter<EmojiAdapter.EmojiViewHolder> {

        /**
         * Resource ids to show, in strip order. The caller maps a tapped position back to its own
         * parallel array.
         */
        private final Integer[] thumbs;

        EmojiAdapter(Integer[] emojiThums) {
            thumbs = emojiThums;
        }

        /**
         * Inflates emo_item for each holder. The layout must contain an ImageView with id
         * img_thumbnail.
         */
        @Override
        public EmojiViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.emo_item, parent, false);
            return new EmojiViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(EmojiViewHolder holder,final int position) {
            holder.thumbnail.setImageResource(thumbs[position]);
        }

        @Override
        public int getItemCount() {
            // The array length sets the number of items in the strip.
            return thumbs.length;
        }

        public class EmojiViewHolder extends RecyclerView.ViewHolder {

            public final ImageView thumbnail;

            EmojiViewHolder(View itemView) {
                super(itemView);
                thumbnail = itemView.findViewById(R.id.img_thumbnail);
            }
        }
    }

    /**
     * Item callbacks for RecyclerTouchListener. The position comes from getChildAdapterPosition on
     * the touched child.
     */
    public static interface ClickListener {
        public void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    /**
     * Turns raw touches on a RecyclerView into item taps and long presses by feeding them to a
     * GestureDetector.
     */
    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private final GestureDetector gestureDetector;
        private final ClickListener clickListener;

        RecyclerTouchListener(Context context, final RecyclerView recycleView, final ClickListener clickListener) {
            this.clickListener = clickListener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true makes the detector report the closing up event of a single
                    // tap, which is when onInterceptTouchEvent fires onItemClick. Downs, drags and
                    // flings report false, so they click nothing.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // Finds the child under the press point. A press between items finds no child
                    // and is ignored.
                    View child = recycleView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clickListener != null) {
                        clickListener.onItemLongClick(child, recycleView.getChildAdapterPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            // Every touch reaches the detector, which needs the whole event stream to recognize
            // taps and long presses.
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onItemClick(child, rv.getChildAdapterPosition(child));
            }
            // Returning false leaves the events with the RecyclerView, so scrolling keeps working
            // and the empty onTouchEvent below is never called.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }

}
