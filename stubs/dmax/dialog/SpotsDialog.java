// Stand-in for dmax's SpotsDialog (not served by the registries here): a plain loading dialog.
package dmax.dialog;

import android.app.AlertDialog;
import android.content.Context;

public class SpotsDialog extends AlertDialog {
    public SpotsDialog(Context context, int theme) {
        super(context, theme);
        setMessage("Loading...");
    }
}
