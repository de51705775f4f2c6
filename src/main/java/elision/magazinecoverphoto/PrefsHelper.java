/*
 * Static int settings kept in the private "shared_file" preferences, keyed and defaulted by
 * PrefKey. initPrefs must be called first, since both accessors read the field it sets.
 */
package elision.magazinecoverphoto;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {
   private static SharedPreferences sharedPrefs;

   public static int getSetting(PrefKey prefKey) {
       return sharedPrefs.getInt(prefKey.getKey(), prefKey.getValue());
   }

   public static void initPrefs(Context context) {
      // Only the first call opens the file, and later calls keep the same instance.
      if (sharedPrefs == null) {
         sharedPrefs = context.getSharedPreferences("shared_file", Context.MODE_PRIVATE);
      }

   }

   public static void setSetting(PrefKey prefKey, int value) {
      SharedPreferences.Editor editor = sharedPrefs.edit();
      editor.putInt(prefKey.getKey(), value);
      // apply writes asynchronously, so the call returns before the value reaches disk.
      editor.apply();
   }
}
