/*
 * Opens the result screen on a real JPEG and checks the whole flow: the picture appears, the
 * action row stays hidden until the progress finishes, and then share, set as wallpaper and more
 * apps each do their job. A second screen, built without a picture path, must report an empty
 * image when asked to set the wallpaper.
 */
package elision.magazinecoverphoto;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import elision.photocollagedeveloper.magazinecoverphoto.R;

/**
 * Native graphics makes Bitmap encode and decode real pixels, so the saved JPEG can turn into a
 * drawable.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResultScreenTest {

    // Image shown, progress runs to 100 then the buttons show; share, wallpaper, more apps.
    @Test
    public void resultScreenShowsImageThenActions() throws Exception {
        // A 60 by 40 JPEG at quality 90, written where the screen is told to read it.
        File file = new File(Environment.getExternalStorageDirectory(), "Image-1.JPEG");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Intent in = new Intent(RuntimeEnvironment.getApplication(), ImageSaveFinalActivity.class)
                .putExtra("imageresult", file.getAbsolutePath());
        Activity a = Robolectric.buildActivity(ImageSaveFinalActivity.class, in).setup().get();
        Looper main = Looper.getMainLooper();
        shadowOf(main).idle();
        assertNotNull(((ImageView) a.findViewById(R.id.saveimage)).getDrawable());

        View buttons = a.findViewById(R.id.relative);
        assertNotEquals(View.VISIBLE, buttons.getVisibility());
        // The loop sleeps in real time between looper idles, so progress that depends on elapsed
        // wall time or on another thread gets to run. The 25 s limit bounds the wait, and the
        // assert below fails if the buttons never appear.
        long end = System.currentTimeMillis() + 25000;
        while (buttons.getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(main).idle();
        }
        assertEquals(View.VISIBLE, buttons.getVisibility());
        // Three more seconds of looper time must leave the loading circle gone.
        shadowOf(main).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, a.findViewById(R.id.circle_loading_view).getVisibility());

        a.findViewById(R.id.share_pic).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(a).getNextStartedActivity().getAction());

        a.findViewById(R.id.set_wallpaper).performClick();
        shadowOf(main).idle();
        // Robolectric's wallpaper manager keeps the bitmap it was given for the system flag.
        assertNotNull(shadowOf(WallpaperManager.getInstance(a)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertEquals("Image set As Wallpaper ", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.more_app).performClick();
        Intent more = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertEquals("https://play.google.com/store/apps/developer?id=Sample%20Studio&hl=en", more.getDataString());

        // Without a readable picture, set as wallpaper says the image is empty.
        Activity none = Robolectric.buildActivity(ImageSaveFinalActivity.class).setup().get();
        // Built without the imageresult extra; the toast text, with its trailing spaces, must
        // match exactly.
        none.findViewById(R.id.set_wallpaper).performClick();
        assertEquals("empty Image  ", ShadowToast.getTextOfLatestToast());
    }
}
