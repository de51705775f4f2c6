/*
 * Writes two JPEGs into a folder on mounted external storage, opens the saved-pictures grid, and
 * taps its second cell to get the viewer intent. The tests then check the grid, the viewer's share
 * and delete actions, and each of its three ways back to the home screen. A separate case opens
 * the grid with storage left unmounted. favourite() must run before tap, because tap reads the
 * grid that favourite builds, and the saved set filled by favourite() is what the viewer's path
 * list is compared against.
 */
package elision.magazinecoverphoto;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashSet;

import elision.photocollagedeveloper.magazinecoverphoto.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SavedPicturesTest {
    /**
     * Absolute paths of the JPEGs written by favourite(). A set, because only membership is
     * compared, not the order the grid lists them in.
     */
    private final HashSet<String> saved = new HashSet<>();

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * setClass changes the given intent in place and returns it, so a viewer intent from tap can
     * be passed straight back in.
     */
    private static <T extends Activity> T open(Class<T> type, Intent in) {
        T a = Robolectric.buildActivity(type, in.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
        idle();
        return a;
    }

    private Activity favourite() throws Exception {
        // The no-storage test never sets this state, and it relies on storage then not counting as
        // mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = new File(Environment.getExternalStorageDirectory(), "Magazine Cover Photo Editor");
        dir.mkdirs();
        // Writes Image-1.JPEG and Image-2.JPEG, 50 by 50, so the grid count asserted later is 2.
        for (int i = 1; i <= 2; i++) {
            File f = new File(dir, "Image-" + i + ".JPEG");
            try (FileOutputStream out = new FileOutputStream(f)) {
                Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            saved.add(f.getAbsolutePath());
        }
        return open(Favourite.class, new Intent());
    }

    /**
     * Clicks grid position 1, the second cell, with id 1 and no view. It returns the intent that
     * click started, or null if none.
     */
    private static Intent tap(Activity fav) {
        ((GridView) fav.findViewById(R.id.gridView1)).performItemClick(null, 1, 1);
        idle();
        return shadowOf(fav).getNextStartedActivity();
    }

    // Grid of the saved JPEGs; back icon closes; a tap opens the viewer at that picture.
    @Test
    public void savedPicturesGridOpensViewer() throws Exception {
        Activity fav = favourite();
        assertEquals(2, ((GridView) fav.findViewById(R.id.gridView1)).getAdapter().getCount());
        Intent viewer = tap(fav);
        assertEquals(FullScreenViewActivity.class.getName(), viewer.getComponent().getClassName());
        // Every saved path must be passed, and position 1 must mark the tapped picture.
        assertEquals(saved, new HashSet<>(Arrays.asList(viewer.getStringArrayExtra("filepath"))));
        assertEquals(1, viewer.getIntExtra("position", -1));
        fav.findViewById(R.id.ivBack).performClick();
        assertTrue(fav.isFinishing());
    }

    // No mounted storage: toast and an empty grid.
    @Test
    public void noStorageShowsToastAndEmptyGrid() {
        Activity fav = open(Favourite.class, new Intent());
        assertEquals("Error! No SDCARD Found!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((GridView) fav.findViewById(R.id.gridView1)).getAdapter().getCount());
    }

    // Picture shown; share sends it; delete asks at the first tap; home, back icon and back key go home.
    @Test
    public void viewerSharesDeletesAndGoesHome() throws Exception {
        Intent in = tap(favourite());
        // The path at index 1 is the tapped picture, which the viewer is expected to share and
        // delete.
        File file = new File(in.getStringArrayExtra("filepath")[1]);
        Activity v = open(FullScreenViewActivity.class, in);
        assertNotNull(((ImageView) v.findViewById(R.id.iv_image)).getDrawable());
        v.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(v).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));

        // The first tap only asks. The file goes, and the viewer finishes, only after the positive
        // button.
        v.findViewById(R.id.btnDelete).performClick();
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Delete this Photo?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(file.exists());
        assertTrue(v.isFinishing());

        // Each way back uses a fresh viewer on the same intent, whose picture is already deleted:
        // 0 is the home button, 1 the back icon and 2 the back key. Since flags are compared with
        // assertEquals, the home intent must carry exactly NEW_TASK and CLEAR_TASK.
        for (int way = 0; way < 3; way++) {
            Activity w = open(FullScreenViewActivity.class, in);
            if (way == 0) w.findViewById(R.id.home).performClick();
            if (way == 1) w.findViewById(R.id.ivBack).performClick();
            if (way == 2) w.onBackPressed();
            idle();
            Intent home = shadowOf(w).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
            assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
            assertTrue(w.isFinishing());
        }
        // The shared interstitial no longer holds a closed viewer.
        Robolectric.buildActivity(FullScreenViewActivity.class, in).setup().destroy();
        // The field is static and shared across activities, so the check depends on the destroy
        // above having just run.
        assertNull(MainApplication.admobInterstitial);
    }
}
