/*
 * Walks from the home screen through the frame grid into the editor. The test grants the storage
 * permission, follows the start button's intent to the grid activity, and checks the grid's 26
 * views against drawables frame01 to frame26. Clicking item 7 shows a dialog that closes once
 * posted work runs. The resulting editor intent then carries id 7, and the editor displays
 * frame08.
 */
package elision.magazinecoverphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import elision.photocollagedeveloper.magazinecoverphoto.R;

@RunWith(RobolectricTestRunner.class)
public class FrameGridTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads back, through the Robolectric shadow, the resource id the drawable was loaded from;
     * the view must have a drawable.
     */
    private static int resOf(ImageView v) {
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void gridShowsFramesAndTapOpensEditorOnThatFrame() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        home.findViewById(R.id.start).performClick();
        idle();
        Framescreen grid = Robolectric.buildActivity(Framescreen.class, shadowOf(home).getNextStartedActivity()).setup().get();
        View banner = grid.findViewById(R.id.layad);
        idle();
        // The banner layout is hidden once posted work has run.
        assertEquals(View.GONE, banner.getVisibility());
        GridView g = grid.findViewById(R.id.gridview);
        ListAdapter frames = g.getAdapter();
        assertEquals(26, frames.getCount());
        for (int n = 0; n < 26; n++) {
            // frame%02d turns position 0 into frame01, so grid position n maps to frame n+1.
            int frame = grid.getResources().getIdentifier(String.format("frame%02d", n + 1), "drawable", grid.getPackageName());
            assertEquals(frame, resOf((ImageView) frames.getView(n, null, g)));
        }
        // Position 7 is the eighth cell, so the editor must show frame08.
        g.performItemClick(frames.getView(7, null, g), 7, 7);
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        idle();
        // The dialog shows at the click and is gone after idle, before the editor intent is
        // checked.
        assertFalse(ad.isShowing());
        Intent edit = shadowOf(grid).getNextStartedActivity();
        assertEquals(Frame_Selected.class.getName(), edit.getComponent().getClassName());
        // The default of -1 makes a missing id fail the check instead of reading as 0.
        assertEquals(7, edit.getIntExtra("id", -1));
        Frame_Selected editor = Robolectric.buildActivity(Frame_Selected.class, edit).setup().get();
        assertEquals(R.drawable.frame08, resOf(editor.findViewById(R.id.frameselected)));
    }
}
