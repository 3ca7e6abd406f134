package createstop.motion.video;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Observes the whole process; Lifecycling finds MyApplication_LifecycleAdapter by name and calls
 * onMoveToForeground at every ON_START of the process.
 */
public class MyApplication extends Application implements LifecycleObserver {

    private static final String TAG = "MyApplication";

    private AppOpenAd appOpenAd;

    @Override
    public void onCreate() {
        super.onCreate();
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /**
     * Asks for the app-open ad each time the app comes to the foreground; a loaded ad is kept.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onMoveToForeground() {
        AppOpenAd.load(this, getString(R.string.app_open), new AdRequest.Builder().build(),
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        appOpenAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.d(TAG, "App open ad failed to load: " + loadAdError.getMessage());
                    }
                });
    }
}
