/*
 * Application subclass that keeps a static reference to itself so other code can reach the app
 * context, its default SharedPreferences, a main-thread Handler and the screen size. Every one of
 * these is set in onCreate, so callers get null or zero until the framework has created the
 * application.
 */
package com.welbelix.blur;

import android.app.ActivityManager;
import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.File;
import java.util.List;

public class UIApplication extends Application {
    /**
     * Set only in onCreate; stays null until then.
     */
    private static UIApplication app = null;
    public static final String Weixin_AppId = "YOUR_WEIXIN_APP_ID";
    /**
     * Evaluated once, at class load, from the external storage root.
     */
    public static String mAppPath = Environment
            .getExternalStorageDirectory().getAbsolutePath()
            + "/masaike/";

    public static UIApplication getApp() {
        if (app == null) {
            Log.e("baby", "AppDelegate.app is null !!!");
        }
        // Only logs when null; callers must handle a null result themselves.
        return app;
    }

    public String getVersion() {
        String version = "";
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            version = info.versionName;
        } catch (Throwable e) {
        }
        // Returns the empty string if the package lookup throws anything.
        return version;
    }

    private SharedPreferences sp = null;

    /**
     * Returns null if the application has not been created yet.
     */
    public static SharedPreferences getSharedPreferences() {
        UIApplication _app = getApp();
        SharedPreferences sp = null;
        if (_app != null) {
            if (_app.sp == null) {
                Log.e("baby", "AppDelegate.sp is null !!!");
            }
            sp = _app.sp;
        }
        return sp;
    }

    private Handler mHandler = null;

    /**
     * Before onCreate the handler is null, so the runnable is dropped and only a log line is
     * written.
     */
    public void postInMainThread(Runnable r) {
        if (mHandler != null) {
            mHandler.post(r);
        } else {
            Log.e("appDelegate", "postInMainThread, when mHandler is null!");
        }
    }

    public void postInMainThread(Runnable r, int delayMillis) {
        if (mHandler != null) {
            mHandler.postDelayed(r, delayMillis);
        } else {
            Log.e("appDelegate", "postInMainThread, when mHandler is null!");
        }
    }

    /**
     * Returns true only if the running-process entry for this pid is named after the package, so
     * it is false in secondary processes of the app.
     */
    private boolean shouldInit() {
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = am
                .getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        // Bound to the main looper, so runnables posted through postInMainThread run on the UI
        // thread.
        mHandler = new Handler(getMainLooper());
        DisplayMetrics dm = getResources().getDisplayMetrics();
        pixWidth = dm.widthPixels;
        pixHeight = dm.heightPixels;
        // Converts pixels to dp by dividing by density; for example, 1080 px at density 3.0 gives
        // 360 dp.
        dpWidth = pixWidth / dm.density;
        dpHeight = pixHeight / dm.density;

        sp = PreferenceManager.getDefaultSharedPreferences(app
                .getApplicationContext());
        boolean isSDPresent = Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED);
        File dir = new File(mAppPath);
        // When storage is mounted and the path is not a directory, the stored
        // "lastCheckOnlineDate" key is cleared, and any plain file sitting at that path is
        // deleted.
        if (isSDPresent && !dir.isDirectory()) {
            PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().remove("lastCheckOnlineDate").commit();
            if (!dir.isDirectory() && dir.exists()) {
                dir.delete();
            }
        }
        // getExternalCacheDir can return null when storage is unavailable, hence the check.
        File diskCachePath = getExternalCacheDir();
        if (diskCachePath != null) {
            if (!diskCachePath.exists()) {
                diskCachePath.mkdirs();
            }
        }
    }

    @Override
    public void onLowMemory() {
        Log.w("baby", "AppDelegate onLowMemory !!!");
        super.onLowMemory();
    }

    static String APP_ID = "YOUR_APP_ID"; // 开发者的APP
    static String APP_KEY = "YOUR_APP_KEY"; // 的APPID和APPKEY。
    static String TAG = "com.welbelix.masaike";

    public static boolean isPackageInstalled(String packageName) {
        // Depends on getApp being non-null, so this works only after onCreate.
        PackageManager pm = UIApplication.getApp().getPackageManager();
        PackageInfo info = null;
        try {
            info = pm.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package leaves info null, so the method returns false.
            e.printStackTrace();
        }

        if (info == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Screen size in dp and pixels, filled in onCreate and zero before it.
     */
    public float dpWidth;
    public float dpHeight;
    public float pixWidth;
    public float pixHeight;
}
