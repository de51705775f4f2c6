/*
 * An activity for typing a line of text, previewing it with a chosen asset font and colour, and
 * returning the text, colour and font path to the caller. Typing updates the preview, a grid of
 * fonts swaps its typeface, and a colour-wheel dialog recolours it on confirm. Done puts the
 * results into the launching intent with RESULT_OK and finishes, while Close finishes without a
 * result. Both then show an interstitial if one has loaded. The interstitial is created and loaded
 * in onCreate and reloaded each time it closes.
 */
package elision.magazinecoverphoto;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import elision.magazinecoverphoto.adapter.FontStyleAdapter;
import elision.photocollagedeveloper.magazinecoverphoto.R;

public class Text_screen extends Activity {

    /**
     * Kept as a field because the TextWatcher reads it back.
     */
    private EditText textInput;
    /**
     * Asset path of the chosen typeface, returned as "fonts" on Done. It starts as a name outside
     * fonts/ and becomes a fonts/ path once a grid item is tapped.
     */
    private String font = "fonts_01.TTF";
    /**
     * Null until the first grid tap, when it takes the previous value of font. Done checks it to
     * tell whether any font has been picked.
     */
    private String fontpath;
    private InterstitialAd interstitialAd;

    /**
     * Builds a request that marks one device as a test device and starts an asynchronous load into
     * the interstitial field, which must already exist.
     */
    private void loadAd() {
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        AdRequest adRequest = builder.build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Uses the unit ID from string resources. The listener reloads after each close so a new ad
     * can be ready for the next show, and load failures are ignored.
     */
    private InterstitialAd createInterstitialAd() {
        InterstitialAd ad = new InterstitialAd(this);
        ad.setAdUnitId(getString(R.string.interstitial_full_screen));
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadAd();
            }

            @Override
            public void onAdFailedToLoad(int i) {

            }

            @Override
            public void onAdLoaded() {

            }
        });
        return ad;
    }

    /**
     * Shows only an ad whose load has finished and otherwise does nothing, so Done and Close never
     * wait for an ad.
     */
    private void showInterstitialAd() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.text_screen);

        // The returned text is read from this preview, not from the EditText.
        final TextView preview = this.findViewById(R.id.edited_text);

        textInput = this.findViewById(R.id.text_h);
        final ImageView btnFont = this.findViewById(R.id.font_style);
        final ImageView btnColor = this.findViewById(R.id.color_p);
        final ImageView btnDone = this.findViewById(R.id.done);
        final ImageView btnClose = this.findViewById(R.id.close);

        final GridView gridFont = this.findViewById(R.id.fontstyle);

        // Created before loadAd, which reads the field.
        interstitialAd = createInterstitialAd();
        loadAd();

        // The grid starts hidden, and only the font button reveals it; nothing here hides it
        // again.
        gridFont.setVisibility(View.GONE);

        btnFont.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                gridFont.setVisibility(View.VISIBLE);

            }
        });
        FontStyleAdapter fontStyleAdapter = new FontStyleAdapter(this);
        gridFont.setAdapter(fontStyleAdapter);

        // Replaced by the font listener set right after
        gridFont.setOnItemClickListener(new GridView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                Intent in = new Intent();
                in.putExtra("id", position);

                startActivity(in);

            }
        });

        gridFont.setOnItemClickListener(new GridView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                // Copying the previous font before it is overwritten makes fontpath non-null on
                // the first tap.
                fontpath = Text_screen.this.font;

                // The default covers position 0 and any position above 28.
                String font = "fonts/f1.ttf";

                // Maps the grid position to an asset file. For example, position 3 gives
                // fonts/f4.TTF and position 22 gives fonts/f24.TTF.
                switch (position) {
                    case 1:
                        font = "fonts/f2.ttf";
                        break;

                    case 2:
                        font = "fonts/f3.TTF";
                        break;

                    case 3:
                        font = "fonts/f4.TTF";
                        break;

                    case 4:
                        font = "fonts/f5.ttf";
                        break;

                    case 5:
                        font = "fonts/f6.ttf";
                        break;

                    case 6:
                        font = "fonts/f7.ttf";
                        break;

                    case 7:
                        font = "fonts/f8.ttf";
                        break;

                    case 8:
                        font = "fonts/f9.TTF";
                        break;

                    case 9:
                        font = "fonts/f10.TTF";
                        break;

                    case 10:
                        font = "fonts/f11.ttf";
                        break;

                    case 11:
                        font = "fonts/f12.TTF";
                        break;

                    case 12:
                        font = "fonts/f13.TTF";
                        break;

                    case 13:
                        font = "fonts/f14.ttf";
                        break;

                    case 14:
                        font = "fonts/f15.TTF";
                        break;

                    case 15:
                        font = "fonts/f16.ttf";
                        break;

                    case 16:
                        font = "fonts/f17.TTF";
                        break;

                    case 17:
                        font = "fonts/f18.TTF";
                        break;
                    case 18:
                        font = "fonts/f19.TTF";
                        break;
                    case 19:
                        font = "fonts/f20.otf";
                        break;
                    case 20:
                        font = "fonts/f21.ttf";
                        break;
                    case 21:
                        font = "fonts/f22.TTF";
                        break;
                    case 22:
                        font = "fonts/f24.TTF";
                        break;
                    case 23:
                        font = "fonts/f25.ttf";
                        break;
                    case 24:
                        font = "fonts/f26.TTF";
                        break;
                    case 25:
                        font = "fonts/f27.TTF";
                        break;
                    case 26:
                        font = "fonts/f28.TTF";
                        break;
                    case 27:
                        font = "fonts/f29.TTF";
                        break;
                    case 28:
                        font = "fonts/f30.TTF";
                        break;

                    default:
                        break;

                }

                // The path is looked up in the app's assets exactly as written, including its
                // .ttf, .TTF or .otf extension.
                Typeface typeface = Typeface.createFromAsset(getAssets(), font);
                preview.setTypeface(typeface);

                // Stored only after the typeface has loaded, so the returned font matches what the
                // preview shows.
                Text_screen.this.font = font;

            }
        });

        textInput.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void afterTextChanged(Editable s) {
                // Empty input leaves the preview's last text in place. For example, typing "ab"
                // and then deleting both letters still shows "a".
                if (!(textInput.getText().toString().equalsIgnoreCase(""))) {
                    preview.setText(textInput.getText());
                }
            }
        });

        btnColor.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The wheel opens at selectedColor, which is white until the first confirm.
                ColorPickerDialogBuilder builder = ColorPickerDialogBuilder.with(Text_screen.this);
                builder.setTitle("Choose color");
                builder.initialColor(selectedColor);
                builder.wheelType(ColorPickerView.WHEEL_TYPE.FLOWER);
                builder.density(12);
                builder.setOnColorSelectedListener(new OnColorSelectedListener() {
                    public void onColorSelected(int color) {
                        // The returned colour changes only on "ok", together with the preview.
                    }
                });
                // On ok, the picked colour becomes both the next initial colour and the returned
                // textColor, and the preview is recoloured. Cancel changes nothing.
                builder.setPositiveButton("ok", new ColorPickerClickListener() {
                    private void setColor(int color) {
                        selectedColor = color;
                        textColor = color;
                        preview.setTextColor(selectedColor);
                    }

                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        setColor(selectedColor);
                    }
                });
                builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface d, int which) {

                    }
                });
                builder.build().show();

            }
        });


        btnDone.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {

                // fontpath stays null until a font is picked, so Done with typed text but no font
                // only shows the toast.
                if ((fontpath == null)) {
                    Toast.makeText(Text_screen.this, "please select Text ", Toast.LENGTH_LONG).show();
                } else {
                    // Reusing the launching intent returns its original extras along with these
                    // three.
                    Intent intent = getIntent();
                    Bundle b = new Bundle();

                    b.putString("pass", preview.getText().toString());
                    b.putInt("color", textColor);
                    b.putString("fonts",font);
                    intent.putExtras(b);

                    // The result is set before finish so that the caller receives it.
                    setResult(RESULT_OK, intent);
                    finish();
                    // The ad is requested after finish and is shown only if it has already loaded.
                    showInterstitialAd();
                }

            }
        });

        btnClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // No result is set, so the caller receives the default canceled result.
                finish();
                showInterstitialAd();
            }
        });

    }

    /**
     * Initial colour of the picker wheel, opaque white in ARGB.
     */
    private int selectedColor = 0xffffffff;
    /**
     * Colour returned on Done. It stays opaque black until a colour is confirmed, even though the
     * picker starts at white.
     */
    private int textColor = 0xff000000;

}
