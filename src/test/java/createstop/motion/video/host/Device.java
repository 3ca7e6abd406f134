package createstop.motion.video.host;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ext.SdkExtensions;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.startup.AppInitializer;
import androidx.startup.InitializationProvider;

import com.android.providers.media.MediaProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What a device does around the app that Robolectric doesn't: providers, the picker's answer, waiting. */
public final class Device {
    private Device() {
    }

    /** The providers a device has running before the app starts (Robolectric starts none). */
    public static void start() {
        freshProcess();
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        // The manifest's own providers, with the manifest's settings.
        Robolectric.buildContentProvider(FileProvider.class).create();
        Robolectric.buildContentProvider(InitializationProvider.class).create();
        // An Android 15 device's SDK extension level (the photo picker takes up to 100 pictures).
        ReflectionHelpers.setStaticField(SdkExtensions.class, "R_EXTENSION_INT", 13);
    }

    /**
     * Each run is a new process on a device, but the sandbox keeps androidx-startup's and the
     * process lifecycle's singletons (with the observers of earlier runs' applications) between tests.
     */
    private static void freshProcess() {
        ReflectionHelpers.setStaticField(AppInitializer.class, "sInstance", null);
        LifecycleOwner owner = ProcessLifecycleOwner.get();
        ReflectionHelpers.setField(owner, "startedCounter", 0);
        ReflectionHelpers.setField(owner, "resumedCounter", 0);
        ReflectionHelpers.setField(owner, "pauseSent", true);
        ReflectionHelpers.setField(owner, "stopSent", true);
        LifecycleRegistry registry = (LifecycleRegistry) owner.getLifecycle();
        List<LifecycleObserver> stale = new ArrayList<>();
        for (Map.Entry<LifecycleObserver, ?> e : (Iterable<Map.Entry<LifecycleObserver, ?>>) ReflectionHelpers.getField(registry, "observerMap")) {
            if (e.getKey() != RuntimeEnvironment.getApplication()) stale.add(e.getKey());
        }
        stale.forEach(registry::removeObserver);
    }

    public static File storage(String path) {
        return new File(Environment.getExternalStorageDirectory(), path);
    }

    public static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** Runs the main thread until the condition holds, while background work goes on. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 120_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The media store's item uri of a file, as the system picker hands it back. */
    public static Uri mediaUri(Uri table, File file) {
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(table,
                new String[]{MediaStore.MediaColumns._ID}, MediaStore.MediaColumns.DATA + "=?", new String[]{file.getAbsolutePath()}, null)) {
            assertNotNull(c);
            c.moveToFirst();
            return Uri.withAppendedPath(table, c.getString(0));
        }
    }

    /** Answers the request the activity is waiting on with these uris, as the system picker does. */
    public static void pick(Activity activity, Uri... uris) {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_PICK_IMAGES, request.intent.getAction());
        assertTrue(uris.length <= request.intent.getIntExtra(MediaStore.EXTRA_PICK_IMAGES_MAX, 1));
        shadowOf(activity).getNextStartedActivity(); // the same request, from the list of all started screens
        Intent answer = new Intent().setData(uris[0]);
        ClipData clip = ClipData.newRawUri(null, uris[0]);
        for (int i = 1; i < uris.length; i++) clip.addItem(new ClipData.Item(uris[i]));
        answer.setClipData(clip);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, answer);
    }

    /** Opens the screen the activity started last, as the system would. */
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** The texts the screen shows, in order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }
}
