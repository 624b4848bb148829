/*
 * Resolves storage folders for media files. The app-specific external files directory is
 * preferred, with a Yoho folder at the external storage root as the fallback, and a Media
 * subfolder under whichever is chosen holds timestamped JPEG paths. createFolder turns creation
 * failures into RuntimeExceptions, and its public callers swallow them and return null.
 */
package com.prirator.app.community.util;

import android.os.Environment;

import com.prirator.app.community.CommunityApplication;

import java.io.File;

import org.apache.commons.io.FileUtils;

public final class SystemUtil {
    
    private static final String MEDIA_FOLDER_NAME = "Media";
    private static final String SHOW_FOLDER_NAME = "Yoho";
    
    public static File getAvatorPath() {
        // Only a path is built and no file is created. If the media directory is null, the File
        // falls back to a bare name relative to the working directory.
        String fileName = "img_" + System.currentTimeMillis() + ".jpg";
        return new File(getMediaDirectory(), fileName);
    }
    
    public static File getMediaDirectory() {
        File file = null;
        try {
            file = createFolder(getApplicationStorageDirectory(), MEDIA_FOLDER_NAME);
        } catch (RuntimeException e) {
        }
        return file;
    }
    
    private static File createFolder(final File parentDir, final String folderName) {
        try {
            File f = new File(parentDir, folderName);
            // An existing path is returned as it is, whether it is a directory or not.
            if (!f.exists()) {
                forceMkdir(f);
            }
            return f;
        } catch (final Throwable e) {
            throw new RuntimeException("Unable to setup system folder", e);
        }
    }
    
    public static void forceMkdir(final File directory) throws Exception {
        FileUtils.forceMkdir(directory);
    }
    
    public static File getApplicationStorageDirectory() {
        File externalStorageDirectory = getSDDataStorageDirectory();
        // getExternalFilesDir returns null when external storage is unavailable, and that null
        // selects the root fallback.
        if (externalStorageDirectory != null) {
            return externalStorageDirectory;
        } else {
            return getSDRootStorageDirectory();
        }
    }
    
    // get <external storage>/Yoho
    public static File getSDRootStorageDirectory() {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        File externalStorageDirectory = new File(path);
        File result = null;
        try {
            result = createFolder(externalStorageDirectory, SHOW_FOLDER_NAME);
        } catch (RuntimeException e) {
        }
        return result;
    }
    
    // get <external storage>/Android/data/<package>/files
    public static File getSDDataStorageDirectory() {
        return CommunityApplication.getContext().getExternalFilesDir(null);
    }
}
