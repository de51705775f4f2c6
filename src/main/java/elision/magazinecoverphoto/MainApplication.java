/*
 * Initializes the AdMob and Audience Network SDKs and PrefsHelper once per process, before any
 * activity runs, so MainActivity can read the stored ad choice. The completion callback is empty,
 * and ads are requested without waiting for it.
 */
package elision.magazinecoverphoto;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MainApplication extends androidx.multidex.MultiDexApplication {
    public static InterstitialAd admobInterstitial;

    @Override
    public void onCreate() {
        super.onCreate();
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

        // Initialize the Audience Network SDK
        AudienceNetworkAds.initialize(this);
        PrefsHelper.initPrefs(this);
        AdSettings.addTestDevice("TEST_DEVICE_ID_HASH");

    }


}
