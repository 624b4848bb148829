// Stand-in for AndFix's PatchManager (no registry serves AndFix, and its patching is native Android code).
// It keeps the patch files that it is given, per app version, and applies none of them.
package com.alipay.euler.andfix.patch;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PatchManager {

    private final File mPatchDir;
    private String mAppVersion;

    public PatchManager(Context context) {
        mPatchDir = new File(context.getFilesDir(), "apatch");
    }

    /** A new app version drops the patches kept for the old one. */
    public void init(String appVersion) {
        // The version is kept in memory only, so a first init keeps old patches; AndFix stores it
        // across runs.
        if (mAppVersion != null && !mAppVersion.equals(appVersion)) {
            removeAllPatch();
        }
        mAppVersion = appVersion;
        mPatchDir.mkdirs();
    }

    /** Keeps a copy of the patch file. */
    public void addPatch(String path) throws IOException {
        File src = new File(path);
        if (!src.isFile()) {
            throw new IOException("no patch file " + path);
        }
        mPatchDir.mkdirs();
        InputStream in = new FileInputStream(src);
        OutputStream out = new FileOutputStream(new File(mPatchDir, src.getName()));
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
    }

    public void removeAllPatch() {
        File[] files = mPatchDir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
