/*
 * Wraps one content view in a frame that also holds a corner delete button and a white border, all
 * sized from a unit of 24 dp. A touch on the item shows the controls, and each move shifts the
 * item by the change in raw screen position since the previous event. setControlItemsHidden
 * switches the button and the border together. Subclasses pass their own content view through the
 * protected constructor.
 */
package elision.magazinecoverphoto.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A sticker on the cover. A finger drags it; touching it shows its controls (a border and a delete
 * button), and setControlItemsHidden(true) hides them again.
 */
public class ControlItemView extends FrameLayout {
    /**
     * Protected so subclasses can cast it back to the type they passed in.
     */
    protected final View content;
    private final ImageView deleteButton;
    /**
     * A single drawable, set as the content's background whenever the controls show.
     */
    private final GradientDrawable border = new GradientDrawable();
    /**
     * Raw screen position of the previous touch event, used as the base for the next move.
     */
    private float lastX, lastY;

    public ControlItemView(Context context) {
        // The default content is an ImageView, which setImageResource relies on.
        this(context, new ImageView(context));
    }

    protected ControlItemView(Context context, View content) {
        super(context);
        this.content = content;
        // The unit in pixels: 48 on a density-2 screen, giving a 4 px stroke, 24 px margins and a
        // 48x48 button.
        int control = (int) (24 * getResources().getDisplayMetrics().density);
        border.setStroke(control / 12, Color.WHITE);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Half-unit margins around the content leave room for the border, and half of the top-end
        // button lies outside the content.
        params.setMargins(control / 2, control / 2, control / 2, control / 2);
        addView(content, params);
        deleteButton = new ImageView(context);
        deleteButton.setImageResource(android.R.drawable.ic_delete);
        // Delete removes this whole item from its parent, which must be a ViewGroup.
        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ViewGroup) getParent()).removeView(ControlItemView.this);
            }
        });
        addView(deleteButton, new LayoutParams(control, control, Gravity.TOP | Gravity.END));
        // New items start with their controls showing.
        setControlItemsHidden(false);
    }

    /**
     * The cast holds only when the content is an ImageView, as it is with the one-argument
     * constructor.
     */
    public void setImageResource(int resId) {
        ((ImageView) content).setImageResource(resId);
    }

    public void setControlItemsHidden(boolean hidden) {
        deleteButton.setVisibility(hidden ? GONE : VISIBLE);
        // A null background removes the border.
        content.setBackground(hidden ? null : border);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                setControlItemsHidden(false);
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw coordinates are used because the view moves under the finger, and local
                // coordinates would shift with every translation. A down at (10,10) then a move to
                // (40,25) moves the item by (30,15).
                setTranslationX(getTranslationX() + event.getRawX() - lastX);
                setTranslationY(getTranslationY() + event.getRawY() - lastY);
                break;
        }
        // Stored after every event, down included, so the first move measures from the down point.
        lastX = event.getRawX();
        lastY = event.getRawY();
        // Consuming every event keeps the gesture on this item, so a drag on a sticker doesn't
        // also move the view beneath it.
        return true;
    }
}
