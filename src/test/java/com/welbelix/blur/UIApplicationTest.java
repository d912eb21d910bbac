/*
 * Checks UIApplication under Robolectric: startup state, version, package lookup, low-memory
 * logging, main-thread posting and screen metrics. A helper drives onCreate with a chosen storage
 * state and app path after seeding a preference, so a test can see whether startup removed it. The
 * main looper is advanced by hand to release posted tasks.
 */
package com.welbelix.blur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class UIApplicationTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final UIApplication app = (UIApplication) RuntimeEnvironment.getApplication();

    /**
     * Sets the static app path (with a trailing slash) and the storage state before calling
     * onCreate again, because the outcome depends on both. commit writes synchronously, so the
     * seeded date is stored before onCreate runs.
     */
    private boolean lastCheckKeptByOnCreate(String storageState, File appPath) {
        UIApplication.mAppPath = appPath.getAbsolutePath() + "/";
        ShadowEnvironment.setExternalStorageState(storageState);
        UIApplication.getSharedPreferences().edit().putString("lastCheckOnlineDate", "2026-12-01").commit();
        app.onCreate();
        return UIApplication.getSharedPreferences().contains("lastCheckOnlineDate");
    }

    @Test
    public void onCreateStartsTheApp() throws Exception {
        assertSame(app, UIApplication.getApp());
        assertSame(PreferenceManager.getDefaultSharedPreferences(app), UIApplication.getSharedPreferences());
        assertTrue(app.getExternalCacheDir().isDirectory());

        // With storage mounted and the app path pointing at a plain file, startup deletes that
        // file and drops the stored check date.
        File plainFile = tmp.newFile("masaike");
        assertFalse(lastCheckKeptByOnCreate(Environment.MEDIA_MOUNTED, plainFile));
        assertFalse(plainFile.exists());

        // A real directory as app path keeps the date.
        assertTrue(lastCheckKeptByOnCreate(Environment.MEDIA_MOUNTED, tmp.newFolder("app")));
        // Unmounted storage keeps the date even when the path is a plain file.
        assertTrue(lastCheckKeptByOnCreate(Environment.MEDIA_REMOVED, tmp.newFile("unmounted")));
    }

    @Test
    public void getVersionReadsTheManifest() {
        assertEquals("1.0", app.getVersion());
    }

    @Test
    public void isPackageInstalledAsksThePackageManager() {
        assertTrue(UIApplication.isPackageInstalled("com.welbelix.blur"));
        assertFalse(UIApplication.isPackageInstalled("com.welbelix.none"));
    }

    @Test
    public void onLowMemoryLogsAWarning() {
        app.onLowMemory();
        // get(0) relies on the warning being the first entry logged under this tag in this test.
        ShadowLog.LogItem item = ShadowLog.getLogsForTag("baby").get(0);
        assertEquals(Log.WARN, item.type);
        assertEquals("AppDelegate onLowMemory !!!", item.msg);
    }

    @Test
    public void postInMainThreadRunsOnTheMainLooper() {
        AtomicInteger now = new AtomicInteger();
        AtomicInteger later = new AtomicInteger();
        // One task runs as soon as possible and one after a 500 ms delay. idle runs only what is
        // already due, so 499 ms leaves the delayed task pending and one more millisecond runs it.
        app.postInMainThread(now::incrementAndGet);
        app.postInMainThread(later::incrementAndGet, 500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, now.get());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
        assertEquals(0, later.get());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(1, later.get());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void screenSizeIsInPixelsAndDp() {
        // xhdpi scales dp by 2, so the 360x640 dp screen from the qualifiers gives 720x1280 px.
        assertEquals(720f, app.pixWidth, 0f);
        assertEquals(1280f, app.pixHeight, 0f);
        assertEquals(360f, app.dpWidth, 0f);
        assertEquals(640f, app.dpHeight, 0f);
    }
}
