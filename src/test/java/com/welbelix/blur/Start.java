/*
 * Boots the application under Robolectric and prints its class, version, static app path, external
 * cache directory and screen size in pixels and dp, as a smoke run with no assertions.
 */
package com.welbelix.blur;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** Starts the app: Robolectric plays Android and creates UIApplication from the manifest. */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        UIApplication app = (UIApplication) RuntimeEnvironment.getApplication();
        File cache = app.getExternalCacheDir();
        System.out.println("app: " + app.getClass().getName());
        System.out.println("version: " + app.getVersion());
        System.out.println("mAppPath: " + UIApplication.mAppPath);
        // The null check keeps the print from throwing when no external cache directory is
        // available.
        System.out.println("external cache: " + cache + " exists: " + (cache != null && cache.exists()));
        System.out.println("screen: " + app.pixWidth + "x" + app.pixHeight + " px, "
                + app.dpWidth + "x" + app.dpHeight + " dp");
    }
}
