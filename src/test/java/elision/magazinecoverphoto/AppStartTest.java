/*
 * Checks under Robolectric that the custom application class is installed and that the launcher
 * intent leads to MainActivity. The test resolves the launcher intent from the package manager and
 * builds whatever activity it names. It then checks for a support action bar, three visible
 * buttons that have click listeners, and the toolbar's menu titles. The buttons' resource names
 * and the titles are joined into one summary line, which is compared with the expected text and
 * printed.
 */
package elision.magazinecoverphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import elision.photocollagedeveloper.magazinecoverphoto.R;

/** The app's start: the host launches the manifest's launcher activity and shows its home screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherIntentOpensHomeScreen() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        PrefsHelper.getSetting(PrefKey.ADS); // the preferences are ready
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Builds the activity named in the manifest instead of naming MainActivity, so the
        // launcher entry itself is tested.
        Class<? extends Activity> type = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity home = Robolectric.buildActivity(type, launcher).setup().get();
        // Running the main looper's queued tasks lets work posted during setup finish before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertSame(MainActivity.class, home.getClass());
        assertNotNull(((AppCompatActivity) home).getSupportActionBar());
        Menu menu = ((Toolbar) home.findViewById(R.id.toolbar)).getMenu();
        StringBuilder shown = new StringBuilder("Home screen of " + home.getClass().getSimpleName() + ": toolbar");
        for (int id : new int[]{R.id.start, R.id.favourite, R.id.more}) {
            View button = home.findViewById(id);
            // isShown needs the button and all its ancestors to be visible.
            assertTrue(button.isShown() && button.hasOnClickListeners());
            shown.append(", ").append(home.getResources().getResourceEntryName(id));
        }
        shown.append("; menu:");
        for (int i = 0; i < menu.size(); i++) {
            shown.append(i == 0 ? " " : ", ").append(menu.getItem(i).getTitle());
        }
        // The expected text fixes the order of both the buttons and the menu items.
        assertEquals("Home screen of MainActivity: toolbar, start, favourite, more; menu: Share app, Privacy policy, More apps",
                shown.toString());
        System.out.println(shown);
    }
}
