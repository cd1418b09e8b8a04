package com.up.ads.sdkcheck;

import android.content.Context;

import com.up.ads.adapter.common.AdPlatform;
import com.up.ads.tool.AdLogger;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 联盟SDK检查与dex加载. A network's dex jar "dex_<name>.jar" is loaded from the app's assets
 * unless its SDK classes are already present.
 */
public class SdkCheck {

    private static Context sContext;
    /**
     * Holding the loaders keeps them, and every class they loaded, reachable for the life of the
     * process.
     */
    private static final List<ClassLoader> sDexLoaders = new ArrayList<>();

    public static void init(Context context) {
        // The application context, so the static field holds no Activity.
        sContext = context.getApplicationContext();
    }

    /**
     * Only logs; the context is not used.
     */
    public static void checkSdks(Context context) {
        for (AdPlatform platform : AdPlatform.values()) {
            AdLogger.info("SdkCheck " + platform.getPlatformName() + ": " + SdkAvailability.isPlatformAvailable(platform.getPlatformName()));
        }
    }

    public static void loadDex(Context context, List<String> names) {
        // A null list does nothing.
        if (names == null) {
            return;
        }
        for (String name : names) {
            String jarName = "dex_" + name + ".jar";
            if (SdkAvailability.isDexJarPresent(jarName)) {
                continue;
            }
            try {
                // DexClassLoader needs a file path, so the asset is first copied into the app's
                // private "dex" directory. The copy overwrites any file left by an earlier call,
                // and the same directory takes the optimized output.
                File dir = context.getDir("dex", Context.MODE_PRIVATE);
                File jar = new File(dir, jarName);
                InputStream in = context.getAssets().open(jarName);
                FileOutputStream out = new FileOutputStream(jar);
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
                out.close();
                in.close();
                // The app's class loader is the parent, so classes in the jar resolve SDK and host
                // classes through it. A null library path loads no native code from the jar.
                sDexLoaders.add(new DexClassLoader(jar.getAbsolutePath(), dir.getAbsolutePath(), null, context.getClassLoader()));
                AdLogger.info("SdkCheck " + jarName + " loaded");
            } catch (Throwable e) {
                AdLogger.warn("SdkCheck " + jarName + " not loaded: " + e.getMessage());
            }
        }
    }
}
