/*
 * Makes a 28 sp TextView the content of a ControlItemView and forwards text, color and typeface to
 * it; dragging, controls and delete come from the parent class.
 */
package elision.magazinecoverphoto.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A text on the cover, moved and controlled as a sticker is.
 */
public class TextItemView extends ControlItemView {

    public TextItemView(Context context) {
        // The parent constructor adds this TextView to the frame before its size is set.
        super(context, new TextView(context));
        ((TextView) content).setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
    }

    public void setText(String text) {
        ((TextView) content).setText(text);
    }

    public void setColor(int color) {
        ((TextView) content).setTextColor(color);
    }

    public void setTypeFace(Typeface typeface) {
        ((TextView) content).setTypeface(typeface);
    }
}
