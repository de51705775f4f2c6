/*
 * Drives the home screen under Robolectric and checks where each control leads: start, saved
 * pictures, store, policy and share links, the back dialog, the exit splash and the stored ad
 * setting. home builds and resumes the activity from the launcher intent. afterAd is the shared
 * check for any click that shows the "Showing Ad..." progress dialog: it waits on the main looper
 * and then expects exactly that screen to have been started. getNextStartedActivity removes each
 * intent it returns, so assertions must follow the order of the clicks.
 */
package elision.magazinecoverphoto;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import elision.photocollagedeveloper.magazinecoverphoto.R;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * The Robolectric application for this test; permissions are granted on it and its package
     * manager is changed by the store test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs every task already due on the paused main looper. Posted work, such as ad results, only
     * arrives when this runs.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Storage write access is granted only when asked for, and before the activity is built, so
     * onCreate already sees the grant. setup() carries the activity through create, start and
     * resume, and the idle after it runs whatever those steps posted.
     */
    private MainActivity home(boolean granted) {
        if (granted) shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity a = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        idle();
        return a;
    }

    /**
     * Returns the started intent so a caller can launch that screen itself, as the back test does
     * with the exit screen.
     */
    private static Intent afterAd(Activity a, View button, Class<?> screen) {
        button.performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // The dialog must still be showing right after the click, so the next screen may not open
        // synchronously.
        assertTrue(d instanceof CustomProgressDialog && d.isShowing());
        assertEquals("Showing Ad...", ((TextView) d.findViewById(R.id.tv_title)).getText().toString());
        // After the posted work runs, the dialog must be gone and exactly one intent, for the
        // given screen, must be queued.
        idle();
        assertFalse(d.isShowing());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void startAsksPermissionThenOpensFrameGridAfterAd() {
        MainActivity a = home(false);
        // Without the grant, a click must only request the permission.
        a.findViewById(R.id.start).performClick();
        idle();
        ShadowActivity s = shadowOf(a);
        assertEquals(WRITE_EXTERNAL_STORAGE, s.getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, s.getNextStartedActivity().getAction());
        // The permission request was the only intent, and no ad dialog appeared.
        assertNull(s.getNextStartedActivity());
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // Once granted, the same button takes the full ad path to the frame grid.
        afterAd(a, a.findViewById(R.id.start), Framescreen.class);
    }

    @Test
    public void favouriteOpensSavedPicturesAfterAd() {
        MainActivity a = home(true);
        afterAd(a, a.findViewById(R.id.favourite), Favourite.class);
    }

    @Test
    public void moreAndMenuOpenPagesShareAndStore() throws Exception {
        // No grant is needed here; none of these links touches storage.
        MainActivity a = home(false);
        ShadowActivity s = shadowOf(a);
        a.findViewById(R.id.more).performClick();
        assertEquals("https://play.google.com/store/apps/developer?id=Sample%20Studio&hl=en", s.getNextStartedActivity().getDataString());
        Menu m = ((Toolbar) a.findViewById(R.id.toolbar)).getMenu();
        a.onOptionsItemSelected(m.findItem(R.id.privacy));
        assertEquals("http://appmaker.example/2017/04/privacy-policy-when-you-use-photo-app.html", s.getNextStartedActivity().getDataString());
        a.onOptionsItemSelected(m.findItem(R.id.shareap));
        Intent chooser = s.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri logo = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", logo.getScheme());
        // The shared logo must be a readable content Uri that decodes to a bitmap.
        try (InputStream in = a.getContentResolver().openInputStream(logo)) {
            assertNotNull(BitmapFactory.decodeStream(in));
        }
        Robolectric.buildContentProvider(EditorTest.Pics.class).create("media"); // the logo can't be stored
        // With the image store replaced, the share must still go out as text only.
        a.onOptionsItemSelected(m.findItem(R.id.shareap));
        send = s.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(a.getPackageName()));
        a.onOptionsItemSelected(new RoboMenuItem());
        assertEquals("market://details?id=" + a.getPackageName(), s.getNextStartedActivity().getDataString());
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + a.getPackageName()));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
        shadowOf(app).checkActivities(true);
        a.onOptionsItemSelected(new RoboMenuItem());
        assertEquals(web.getDataString(), s.getNextStartedActivity().getDataString());
        // The failed market intent left nothing in the queue.
        assertNull(s.getNextStartedActivity());
    }

    @Test
    public void backOffersRateOrLeaveAndExitSplashCloses() {
        MainActivity a = home(false);
        a.onBackPressed();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // No thanks goes through the ad step to the exit screen and closes the back dialog.
        Intent exit = afterAd(a, d.findViewById(R.id.nothanks), ExitActivity.class);
        assertFalse(d.isShowing());
        a.onBackPressed();
        // A second back press gives a new dialog; rate me opens the store and finishes home.
        ShadowDialog.getLatestDialog().findViewById(R.id.rateme).performClick();
        assertEquals("market://details?id=" + a.getPackageName(), shadowOf(a).getNextStartedActivity().getDataString());
        assertTrue(a.isFinishing());
        // Taken before the exit screen is built, so the close deadline counts from its creation.
        // With created at 100 and the clock still at 100, the first idle advances 1499 ms and the
        // screen stays open; one more ms reaches 1500 and it must be finishing.
        long created = SystemClock.uptimeMillis();
        ExitActivity e = Robolectric.buildActivity(ExitActivity.class, exit).setup().get();
        Animation pulse = e.findViewById(R.id.iv_Heart).getAnimation();
        // The heart must pulse with a scale animation that repeats forever and is running.
        assertTrue(pulse instanceof ScaleAnimation && pulse.getRepeatCount() == Animation.INFINITE);
        assertTrue(pulse.hasStarted() && !pulse.hasEnded());
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        main.idleFor(Duration.ofMillis(created + 1499 - SystemClock.uptimeMillis()));
        assertFalse(e.isFinishing());
        main.idleFor(Duration.ofMillis(1));
        assertTrue(e.isFinishing());
    }

    @Test // ADS rule: a fresh install tries Facebook first, each failure flips to the other network
    public void adStepsAlternateNetworks() throws Exception {
        // The preferences are a private static field, read through reflection with a null target
        // and cleared so the run starts like a fresh install.
        Field prefs = PrefsHelper.class.getDeclaredField("sharedPrefs");
        prefs.setAccessible(true);
        ((SharedPreferences) prefs.get(null)).edit().clear().commit();
        MainActivity a = home(true);
        // Two ad steps, each failing because no ad network is present here; the stored ADS value
        // must read 1 after the first and 2 after the second.
        for (int ads : new int[]{1, 2}) {
            afterAd(a, a.findViewById(R.id.start), Framescreen.class);
            assertEquals(ads, PrefsHelper.getSetting(PrefKey.ADS));
        }
    }
}
