/*
 * Shows the exit screen with a pulsing heart image, waits 1500 ms, then closes this screen and the
 * activities beneath it in the task that share its affinity.
 */
package elision.magazinecoverphoto;

import android.os.Bundle;
import android.os.Handler;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import elision.photocollagedeveloper.magazinecoverphoto.R;

public class ExitActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);

        ImageView img = findViewById(R.id.iv_Heart);
        img.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.pulse));

        // The Handler posts to the main looper, so the closing runs on the UI thread after the 1.5
        // second pulse. finishAffinity is what removes the screens underneath as well, so the app
        // leaves the foreground instead of returning to the previous screen.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                finish();
                finishAffinity();
            }
        }, 1500);
    }
}
