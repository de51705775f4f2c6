/*
 * Drives the editor activity under Robolectric with native graphics, so bitmaps are real pixels.
 * Each test opens the editor on frame id 3 and most pick a photo through a fake content provider,
 * then exercise stickers, text, effects, brightness, saturation, flip, save or back. The editor
 * helper builds and idles the activity. The pick helper writes a red PNG, registers the provider,
 * clicks the photo, answers the pick request and waits for the Glide load to finish. The sticker
 * helper opens the emoji strip and taps the first thumbnail. ev builds multi-pointer touch events.
 */
package elision.magazinecoverphoto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;

import elision.magazinecoverphoto.view.ControlItemView;
import elision.magazinecoverphoto.view.TextItemView;
import elision.photocollagedeveloper.magazinecoverphoto.R;

/** The editor, Frame_Selected. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {

    /**
     * Provider registered under the authority pics. Each query returns one row holding the cache
     * file's path, and openFile serves that same file read-only.
     */
    public static class Pics extends ContentProvider {
        /**
         * The PNG that pick writes; both the query's path and openFile point at it.
         */
        File file() {
            return new File(getContext().getCacheDir(), "p.png");
        }

        @Override public boolean onCreate() {
            return true;
        }

        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            // content://pics/2 is a provider's row without a DATA path.
            MatrixCursor c = new MatrixCursor(new String[]{"2".equals(u.getLastPathSegment()) ? "title" : MediaStore.Images.Media.DATA});
            c.addRow(new Object[]{file().getPath()});
            return c;
        }

        /**
         * The mode argument is ignored; the file is always opened read-only.
         */
        @Override public ParcelFileDescriptor openFile(Uri u, String m) throws java.io.FileNotFoundException {
            return ParcelFileDescriptor.open(file(), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override public String getType(Uri u) {
            return "image/png";
        }

        /**
         * These three write operations are stubs that return null or zero.
         */
        @Override public Uri insert(Uri u, ContentValues v) {
            return null;
        }

        @Override public int delete(Uri u, String s, String[] a) {
            return 0;
        }

        @Override public int update(Uri u, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Extra id 3 chooses the frame; setup runs create through resume, and idle drains the posted
     * work.
     */
    private static Activity editor() {
        Activity a = Robolectric.buildActivity(Frame_Selected.class,
                new Intent(RuntimeEnvironment.getApplication(), Frame_Selected.class).putExtra("id", 3)).setup().get();
        idle();
        return a;
    }

    /**
     * Request code 1 is the gallery pick; textResultAddsTextItem expects code 2 for the text
     * screen.
     */
    private static void assertPick(IntentForResult r) {
        assertEquals(Intent.ACTION_PICK, r.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, r.intent.getData());
        assertEquals(1, r.requestCode);
    }

    private static ImageView pick(Activity a) throws Exception {
        return pick(a, "content://pics/1");
    }

    /**
     * Writes a 40x40 red PNG into the cache directory, then returns the photo view once it shows a
     * bitmap.
     */
    private static ImageView pick(Activity a, String picked) throws Exception {
        Bitmap b = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        try (FileOutputStream o = new FileOutputStream(new File(a.getCacheDir(), "p.png"))) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        // Registered before the click, so the uri returned as the result resolves.
        Robolectric.buildContentProvider(Pics.class).create("pics");
        ImageView photo = a.findViewById(R.id.select_gal);
        photo.performClick();
        IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertPick(r);
        // Clearing the started intents keeps this request from turning up in later checks.
        shadowOf(a).clearNextStartedActivities();
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse(picked)));
        // Polls up to 250 times at 20 ms, about 5 seconds, until the Glide request stored in the
        // photo's tag completes. The real sleep gives background work time to run, and idleFor
        // advances the looper's clock.
        for (int i = 0; i < 250 && !((Request) photo.getTag(R.id.glide_custom_view_target_tag)).isComplete(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); // lets frames lay out
        }
        idle();
        // The shown drawable must be a bitmap for shows() and later checks to work.
        assertTrue(photo.getDrawable() instanceof BitmapDrawable);
        return photo;
    }

    /**
     * Sends a down and an up at the centre of a laid-out child, so pos counts only the children
     * currently on screen.
     */
    private static void tap(RecyclerView rv, int pos) {
        View c = rv.getChildAt(pos);
        float x = c.getX() + c.getWidth() / 2f, y = c.getY() + c.getHeight() / 2f;
        rv.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, x, y));
        rv.dispatchTouchEvent(ev(MotionEvent.ACTION_UP, x, y));
        idle();
    }

    /**
     * Takes the cover layout's newest child as the sticker just added.
     */
    private static ControlItemView sticker(Activity a) {
        a.findViewById(R.id.emoji).performClick();
        idle();
        tap(a.findViewById(R.id.emoji_recycler_view), 0);
        ViewGroup cover = a.findViewById(R.id.savepage);
        return (ControlItemView) cover.getChildAt(cover.getChildCount() - 1);
    }

    /**
     * Builds an event with one pointer per coordinate pair, with ids 0, 1, and so on:
     * ev(ACTION_MOVE, 150, 130, 150, 330) has two pointers. The times, meta state, device and
     * flags are zero, and the precisions are 1.
     */
    private static MotionEvent ev(int action, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] p = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] c = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            p[i] = new MotionEvent.PointerProperties();
            p[i].id = i;
            c[i] = new MotionEvent.PointerCoords();
            c[i].x = xy[2 * i];
            c[i].y = xy[2 * i + 1];
        }
        return MotionEvent.obtain(0, 0, action, n, p, c, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /**
     * Compares pixels of the view's bitmap with the resource's bitmap; both must be
     * BitmapDrawables.
     */
    private static boolean shows(ImageView v, int res) {
        return ((BitmapDrawable) v.getDrawable()).getBitmap().sameAs(
                ((BitmapDrawable) v.getContext().getDrawable(res)).getBitmap());
    }

    @Test
    public void pickedPhotoShowsAndMovesZoomsRotates() throws Exception {
        Activity a = editor();
        // pics/2 has no DATA column, yet the photo must still load.
        ImageView photo = pick(a, "content://pics/2");
        a.findViewById(R.id.gallery).performClick();
        // The gallery button starts its pick only once posted work runs, so nothing is queued
        // before idle.
        assertNull(shadowOf(a).getNextStartedActivityForResult());
        idle();
        assertPick(shadowOf(a).getNextStartedActivityForResult());
        // A sticker's child 1 is its delete button and child 0 its content.
        View delete = ((ViewGroup) sticker(a)).getChildAt(1);
        assertEquals(View.VISIBLE, delete.getVisibility());
        // The down and move at (100,100) and (150,130) go through the photo's touch listener. The
        // move hides the sticker's controls and shifts the photo by (50,30).
        photo.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, 100, 100));
        photo.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, 150, 130));
        assertEquals(View.GONE, delete.getVisibility());
        assertEquals(50f, photo.getTranslationX(), 0.01f);
        assertEquals(30f, photo.getTranslationY(), 0.01f);
        // Pointer index 1 goes down 100 px right of the first: span 100, angle 0.
        photo.dispatchTouchEvent(ev(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 150, 130, 250, 130));
        // The second finger moves to 200 px straight below the first, so the span goes from 100 to
        // 200 and the angle to 90.
        photo.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, 150, 130, 150, 330));
        assertTrue(photo.getScaleX() > 1);
        assertEquals(90f, photo.getRotation(), 0.01f);
        assertTrue(photo.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void emojiThumbnailAddsMovableSticker() throws Exception {
        Activity a = editor();
        pick(a);
        ControlItemView s = sticker(a);
        RecyclerView strip = a.findViewById(R.id.emoji_recycler_view);
        assertEquals(View.VISIBLE, strip.getVisibility());
        // The strip holds 28 emoji thumbnails, and tapping the first adds emoji1.
        assertEquals(28, strip.getAdapter().getItemCount());
        assertTrue(shows((ImageView) s.getChildAt(0), R.drawable.emoji1));
        // Dragging from (10,10) to (40,25) moves the sticker by (30,15).
        s.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, 10, 10));
        s.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, 40, 25));
        assertEquals(30f, s.getTranslationX(), 0.01f);
        assertEquals(15f, s.getTranslationY(), 0.01f);
        // A click on the cover hides the sticker's controls: the button is gone and the border
        // removed.
        a.findViewById(R.id.savepage).performClick();
        assertEquals(View.GONE, s.getChildAt(1).getVisibility());
        assertNull(s.getChildAt(0).getBackground());
    }

    @Test
    public void textResultAddsTextItem() {
        Activity a = editor();
        a.findViewById(R.id.text).performClick();
        IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Text_screen.class.getName(), r.intent.getComponent().getClassName());
        assertEquals(2, r.requestCode);
        // new Intent(r.intent) copies the request, then the text, color and font path are added as
        // the result's extras.
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, new Intent(r.intent)
                .putExtra("pass", "Cover").putExtra("color", Color.BLUE).putExtra("fonts", "fonts/f2.ttf"));
        ViewGroup cover = a.findViewById(R.id.savepage);
        // The cover's newest child must be a TextItemView whose child 0 is the TextView.
        TextView t = (TextView) ((TextItemView) cover.getChildAt(cover.getChildCount() - 1)).getChildAt(0);
        assertEquals("Cover", t.getText().toString());
        assertEquals(Color.BLUE, t.getCurrentTextColor());
    }

    @Test
    public void effectBrightnessSaturationAndFlip() throws Exception {
        Activity a = editor();
        ImageView photo = pick(a), overlay = a.findViewById(R.id.effectview);
        a.findViewById(R.id.effect).performClick();
        idle();
        RecyclerView strip = a.findViewById(R.id.effect_recycler_view);
        // Position 3 overlays effect_03, and position 0 restores the effects drawable.
        tap(strip, 3);
        assertTrue(shows(overlay, R.drawable.effect_03));
        tap(strip, 0);
        assertTrue(shows(overlay, R.drawable.effects));
        // The second effect click closes its panel, so brightness can open its own.
        a.findViewById(R.id.effect).performClick();
        a.findViewById(R.id.brigntness).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.seekbar_layout).getVisibility());
        SeekBar seek = a.findViewById(R.id.seek);
        // Progress 100 is the neutral point: 50 darkens with black at alpha 127 over the photo,
        // 100 gives a fully transparent white, and 150 lightens with white at alpha 127.
        seek.setProgress(50);
        assertEquals(new PorterDuffColorFilter(Color.argb(127, 0, 0, 0), PorterDuff.Mode.SRC_ATOP), photo.getColorFilter());
        seek.setProgress(100);
        assertEquals(new PorterDuffColorFilter(Color.argb(0, 255, 255, 255), PorterDuff.Mode.SRC_OVER), photo.getColorFilter());
        seek.setProgress(150);
        assertEquals(new PorterDuffColorFilter(Color.argb(127, 255, 255, 255), PorterDuff.Mode.SRC_OVER), photo.getColorFilter());
        a.findViewById(R.id.brigntness).performClick();
        a.findViewById(R.id.contradt).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.contrast_layout).getVisibility());
        SeekBar sat = a.findViewById(R.id.contrastseek);
        // Moving to 5 first ensures the listener sees a change to 0 whatever the starting value; 0
        // must give a fully grey matrix.
        sat.setProgress(5);
        sat.setProgress(0);
        ColorMatrix grey = new ColorMatrix(), got = new ColorMatrix();
        grey.setSaturation(0);
        ((ColorMatrixColorFilter) photo.getColorFilter()).getColorMatrix(got);
        assertArrayEquals(grey.getArray(), got.getArray(), 1e-6f);
        // Expected rotationY after each of three flips: 180, then 360, then back to 180.
        for (float turn : new float[]{180, 360, 180}) {
            a.findViewById(R.id.flip).performClick();
            assertEquals(turn, photo.getRotationY(), 0f);
        }
    }

    @Test
    public void saveWritesJpegAndOpensResult() throws Exception {
        // A mounted state lets the editor try external storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity a = editor();
        pick(a);
        View delete = ((ViewGroup) sticker(a)).getChildAt(1);
        File dir = new File(Environment.getExternalStorageDirectory(), "Magazine Cover Photo Editor");
        assertTrue(dir.createNewFile()); // a write that fails says so and opens nothing
        a.findViewById(R.id.save).performClick();
        // The controls are hidden as soon as save is clicked, before the write runs.
        assertEquals(View.GONE, delete.getVisibility());
        idle();
        assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertTrue(dir.delete() && dir.mkdirs());
        for (int i = 0; i < 9999; i++) { // every name but one is taken, and none is overwritten
            assertTrue(new File(dir, "Image-" + i + ".JPEG").createNewFile());
        }
        a.findViewById(R.id.save).performClick();
        // Nothing starts before idle; the write and the next screen follow posted work.
        assertNull(shadowOf(a).getNextStartedActivity());
        idle();
        File saved = new File(dir, "Image-9999.JPEG");
        // 10000 files means the 9999 made here plus one new file, so no existing name was reused.
        assertEquals(10000, dir.listFiles().length);
        byte[] jpeg = Files.readAllBytes(saved.toPath());
        // A JPEG file begins with the bytes FF D8 FF.
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF}, new byte[]{jpeg[0], jpeg[1], jpeg[2]});
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ImageSaveFinalActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(saved.getPath(), next.getStringExtra("imageresult"));
    }

    @Test
    public void toolsWithoutPhotoOnlyToastAndBackAsksToExit() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity a = editor();
        int[] tools = {R.id.emoji, R.id.effect, R.id.brigntness, R.id.contradt, R.id.save};
        for (int i = 0; i < tools.length; i++) {
            a.findViewById(tools[i]).performClick();
            idle();
            assertEquals(i + 1, ShadowToast.shownToastCount());
            assertEquals("Plase Select Image", ShadowToast.getTextOfLatestToast());
        }
        for (int panel : new int[]{R.id.emoji_recycler_view, R.id.effect_recycler_view, R.id.seekbar_layout, R.id.contrast_layout}) {
            assertEquals(View.GONE, a.findViewById(panel).getVisibility());
        }
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Magazine Cover Photo Editor").exists());
        // Back opens an exit prompt, and its positive button finishes the activity.
        a.onBackPressed();
        idle();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to exit?", shadowOf(d).getMessage().toString());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(a.isFinishing());
    }

    @Test
    public void panelFlagIsSharedByTools() throws Exception {
        Activity a = editor();
        pick(a);
        a.findViewById(R.id.emoji).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.emoji_recycler_view).getVisibility());
        a.findViewById(R.id.effect).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.emoji_recycler_view).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.effect_recycler_view).getVisibility());
        a.findViewById(R.id.effect).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.effect_recycler_view).getVisibility());
    }
}
