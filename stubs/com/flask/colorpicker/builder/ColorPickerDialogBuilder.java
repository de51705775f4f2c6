// Stand-in for the flask colour picker's ColorPickerDialogBuilder (not served by the registries here):
// a dialog whose view is a row of `density` swatches, hues spread round the colour wheel. Tapping one
// picks it (it stands taller) and reports it; the positive button hands over the picked colour, or
// the initial one if none was tapped.
package com.flask.colorpicker.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;

public class ColorPickerDialogBuilder {
    private final Context context;
    private String title, okText, cancelText;
    private int color, density = 10;
    private View picked;
    private OnColorSelectedListener selectedListener;
    private ColorPickerClickListener okListener;
    private DialogInterface.OnClickListener cancelListener;

    private ColorPickerDialogBuilder(Context context) {
        this.context = context;
    }

    public static ColorPickerDialogBuilder with(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    public ColorPickerDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public ColorPickerDialogBuilder initialColor(int color) {
        this.color = color;
        return this;
    }

    /**
     * The wheel type is ignored in this stub, unlike the library, where it chooses how the colour
     * wheel is drawn.
     */
    public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE type) {
        return this;
    }

    public ColorPickerDialogBuilder density(int density) {
        this.density = density;
        return this;
    }

    public ColorPickerDialogBuilder setOnColorSelectedListener(OnColorSelectedListener listener) {
        selectedListener = listener;
        return this;
    }

    public ColorPickerDialogBuilder setPositiveButton(String text, ColorPickerClickListener listener) {
        okText = text;
        okListener = listener;
        return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        cancelText = text;
        cancelListener = listener;
        return this;
    }

    /**
     * This stub shows a flat row of density swatches, unlike the library, which draws a colour
     * wheel whose point count follows density.
     */
    public AlertDialog build() {
        Integer[] all = new Integer[density];
        LinearLayout row = new LinearLayout(context);
        int height = (int) (48 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < density; i++) {
            int swatchColor = Color.HSVToColor(new float[]{360f * i / density, 1, 1});
            all[i] = swatchColor;
            View swatch = new View(context);
            swatch.setBackgroundColor(swatchColor);
            swatch.setScaleY(0.6f);
            swatch.setOnClickListener(v -> {
                if (picked != null) picked.setScaleY(0.6f);
                picked = v;
                v.setScaleY(1);
                color = swatchColor;
                if (selectedListener != null) selectedListener.onColorSelected(swatchColor);
            });
            row.addView(swatch, new LinearLayout.LayoutParams(0, height, 1));
        }
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(row)
                .setPositiveButton(okText, (d, which) -> okListener.onClick(d, color, all))
                .setNegativeButton(cancelText, cancelListener)
                .create();
    }
}
