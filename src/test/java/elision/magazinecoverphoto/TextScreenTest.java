/*
 * Drives the text editor screen. Typed text must mirror into a preview; the font grid and the
 * stubbed colour dialog must restyle that preview; Done must return the text, colour and font
 * file; close must leave. The second test checks how grid positions map to font file names. The
 * same activity is reused across each test's steps, so a font or colour chosen earlier is still
 * set when Done is pressed later.
 */
package elision.magazinecoverphoto;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import elision.photocollagedeveloper.magazinecoverphoto.R;

@RunWith(RobolectricTestRunner.class)
public class TextScreenTest {

    /**
     * Each call builds a new screen, so the close check does not see the font and colour picked on
     * the first one.
     */
    private Activity open() {
        Activity a = Robolectric.buildActivity(Text_screen.class,
                new Intent(RuntimeEnvironment.getApplication(), Text_screen.class)).setup().get();
        idle();
        return a;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles after the click so toasts, dialogs and results posted by the handler are in place
     * before asserting.
     */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    // Typing, font and colour reach the preview; Done needs a font and returns them; close leaves.
    @Test
    public void typeFontColourDoneAndClose() {
        Activity a = open();
        TextView preview = a.findViewById(R.id.edited_text);
        ((EditText) a.findViewById(R.id.text_h)).setText("Cover");
        assertEquals("Cover", preview.getText().toString());
        // Text alone is not enough: with no font picked, Done must toast and keep the screen open.
        click(a, R.id.done);
        assertEquals("please select Text ", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());

        GridView grid = a.findViewById(R.id.fontstyle);
        click(a, R.id.font_style);
        assertEquals(View.VISIBLE, grid.getVisibility());
        // Fonts run f1 to f30 without f23, giving 29 cells.
        assertEquals(29, grid.getAdapter().getCount());
        Typeface before = preview.getTypeface();
        // Position 5 maps to f6, which the result checks below as fonts/f6.ttf.
        grid.performItemClick(null, 5, 5);
        assertNotSame(before, preview.getTypeface());

        click(a, R.id.color_p);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's view is the stub's row of swatches; child 3 is the fourth.
        View swatch = ((ViewGroup) shadowOf(dialog).getView()).getChildAt(3);
        swatch.performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The expected colour is read from the swatch itself, so it holds whatever density the
        // dialog was built with.
        int colour = ((ColorDrawable) swatch.getBackground()).getColor();
        assertEquals(colour, preview.getCurrentTextColor());
        click(a, R.id.color_p); // a cancelled pick changes nothing
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((ViewGroup) shadowOf(dialog).getView()).getChildAt(6).performClick();
        // Tapping a swatch in the stub already calls any selection listener, so this check
        // requires the preview to change only through the positive button.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(colour, preview.getCurrentTextColor());

        click(a, R.id.done);
        // Done must set RESULT_OK and put the text, colour and font path in the result extras.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Intent result = shadowOf(a).getResultIntent();
        assertEquals("Cover", result.getStringExtra("pass"));
        assertEquals(colour, result.getIntExtra("color", 0));
        assertEquals("fonts/f6.ttf", result.getStringExtra("fonts"));
        assertTrue(a.isFinishing());

        Activity b = open();
        click(b, R.id.close);
        assertTrue(b.isFinishing());
    }

    // Grid positions map to font files, skipping the missing f23.
    @Test
    public void positionsMapAroundMissingF23() {
        Activity a = open();
        GridView grid = a.findViewById(R.id.fontstyle);
        // Positions 0 to 21 map to f(p+1) and 22 to 28 map to f(p+2), so 22 gives f24. The
        // extension case differs between files, and the strings are compared exactly.
        String[][] cases = {{"0", "fonts/f1.ttf"}, {"21", "fonts/f22.TTF"}, {"22", "fonts/f24.TTF"}, {"28", "fonts/f30.TTF"}};
        for (String[] c : cases) {
            // The same screen is reused for every case; each Done replaces the previous result
            // intent.
            grid.performItemClick(null, Integer.parseInt(c[0]), 0);
            click(a, R.id.done);
            assertEquals(c[1], shadowOf(a).getResultIntent().getStringExtra("fonts"));
        }
    }
}
