/*
 * Lists the font files under assets/fonts and shows each one as a sample word in its own typeface.
 * The constructor reads the asset folder once and sorts the names by the digits they contain, so
 * the grid's order stays fixed for the adapter's life. getView loads a typeface from the matching
 * asset each time it binds a cell, recycled cells included.
 */
package elision.magazinecoverphoto.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;

/**
 * A sample of each font in assets/fonts, in the order of the numbers in their names, which is the
 * order Text_screen applies them by grid position.
 */
public class FontStyleAdapter extends BaseAdapter {
    private final Context context;
    private final String[] fonts;

    public FontStyleAdapter(Context context) {
        this.context = context;
        String[] files;
        try {
            files = context.getAssets().list("fonts");
        } catch (IOException e) {
            files = new String[0];
        }
        // A numeric sort keeps f2 before f10, which a plain string sort would reverse.
        Arrays.sort(files, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return Integer.compare(number(a), number(b));
            }
        });
        fonts = files;
    }

    private static int number(String name) {
        // Strips every non-digit and parses what is left, so digits from anywhere in the name are
        // joined: f12.ttf gives 12.
        return Integer.parseInt(name.replaceAll("\\D", ""));
    }

    @Override
    public int getCount() {
        return fonts.length;
    }

    @Override
    public Object getItem(int position) {
        return fonts[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(20);
            textView.setPadding(8, 16, 8, 16);
        }
        textView.setText("Abc");
        // Position indexes the sorted array, so the typeface shown matches the name getItem
        // returns.
        textView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + fonts[position]));
        return textView;
    }
}
