/*
 * A progress dialog that the user cannot cancel, themed with CustomDialog, showing the
 * constructor's message in the custom_progress layout. The message is applied in onCreate, so it
 * must be set before the dialog is first shown.
 */
package elision.magazinecoverphoto;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import elision.photocollagedeveloper.magazinecoverphoto.R;

public class CustomProgressDialog extends ProgressDialog {
   String message;

   public CustomProgressDialog(Context context, String message) {
      super(context, R.style.CustomDialog);
      this.message = message;
   }

   private void initView(Context context) {
      this.setCancelable(false);
      this.setCanceledOnTouchOutside(false);
      this.setContentView(R.layout.custom_progress);
      ((TextView)this.findViewById(R.id.tv_title)).setText(this.message);
      // Window attributes are changed after setContentView, which makes the dialog fill the screen
      // width while its height follows the content.
      WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
      attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
      attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
      this.getWindow().setAttributes(attributes);
   }

   protected void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      this.initView(this.getContext());
   }
}
