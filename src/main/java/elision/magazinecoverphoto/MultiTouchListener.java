/*
 * Turns touches on a view into changes of its translation, scale and rotation, after first asking
 * the shared control hider to hide the controls. onTouch copies each event into the parent's
 * coordinates through the view's own matrix. It keeps the previous one-finger position, or the
 * previous two-finger span and angle, in fields, so each move applies only the change since the
 * last event. A down or pointer-down event must come before the moves that are measured against
 * it.
 */
package elision.magazinecoverphoto;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

/**
 * The photo's touch listener. Any touch hides the controls of the stickers and texts; one finger
 * moves the view, two fingers scale and rotate it.
 */
public class MultiTouchListener implements View.OnTouchListener {
    /**
     * Called on every touch, before any gesture handling; it is the listener's only link to the
     * rest of the screen.
     */
    private final Frame_Selected.ControlHider controlHider;
    /**
     * State carried between calls: the previous one-finger position, and the previous distance and
     * angle between pointers 0 and 1.
     */
    private float lastX, lastY, lastSpan, lastAngle;

    /**
     * The context is accepted but neither kept nor used.
     */
    public MultiTouchListener(Context context, Frame_Selected.ControlHider controlHider) {
        this.controlHider = controlHider;
    }

    /**
     * Distance between pointers 0 and 1, so the event must hold at least two pointers; fingers at
     * (150,130) and (250,130) give 100.
     */
    private static float span(MotionEvent event) {
        return (float) Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
    }

    /**
     * Direction from pointer 0 to pointer 1 in degrees, in the range -180 to 180 that atan2 gives;
     * (150,130) to (150,330) gives 90.
     */
    private static float angle(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }

    @Override
    public boolean onTouch(View view, MotionEvent touch) {
        controlHider.hideControls();
        // Measured in the parent's coordinates, which the view's own moves, zoom and turns don't change.
        MotionEvent event = MotionEvent.obtain(touch);
        // Mapping through the view's matrix turns view-local coordinates into the parent's.
        // Without it, moving or turning the view would change the coordinates of a finger that has
        // not moved, and the view would drift.
        event.transform(view.getMatrix());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            // Only the span and angle are reset here; the next two-finger move compares against
            // them.
            case MotionEvent.ACTION_POINTER_DOWN:
                lastSpan = span(event);
                lastAngle = angle(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // When one of the first two fingers lifts, the other becomes the drag anchor, so
                // one-finger dragging resumes without jumping by the gap between the fingers.
                int rest = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(rest);
                lastY = event.getY(rest);
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    float span = span(event), angle = angle(event);
                    // A zero span (both pointers on one spot) would divide by zero, so scaling is
                    // skipped then; rotation still applies.
                    if (lastSpan > 0) {
                        // Scale is multiplied by the ratio of the new span to the old: a span
                        // going from 100 to 200 doubles it.
                        view.setScaleX(view.getScaleX() * span / lastSpan);
                        view.setScaleY(view.getScaleY() * span / lastSpan);
                    }
                    view.setRotation(view.getRotation() + angle - lastAngle);
                    lastSpan = span;
                    lastAngle = angle;
                } else {
                    view.setTranslationX(view.getTranslationX() + event.getX() - lastX);
                    view.setTranslationY(view.getTranslationY() + event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                break;
        }
        // Only the copy made by obtain is released; the caller's event is left untouched.
        event.recycle();
        // Returning true claims the gesture, so the later move and up events keep coming to this
        // listener.
        return true;
    }
}
