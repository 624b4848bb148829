/*
 * Prepares one file for upload together with its UploadFileBody. The file comes either from a
 * Bitmap compressed into a temporary file or from an existing local path. The MIME type chosen
 * during construction is passed into the body, and a parameter map can be attached separately.
 */
package com.prirator.app.community.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

public class UploadFileInfo {
    private String      _mimeType = "text/plain";
    private File        _localFile;
    private Map<String, String> params;
    
    public UploadFileInfo(final Bitmap bitmap,
                          final Bitmap.CompressFormat format,
                          final int quality) {
        try {
            // Set the appropriate extension and mime-type based on the format.
            String extension = ".jpg";
            // PNG maps to image/png and JPEG to image/jpeg. Any other format keeps text/plain with
            // a .jpg suffix.
            if (format == Bitmap.CompressFormat.PNG) {
                _mimeType = "image/png";
                extension = ".png";
                
            } else if (format == Bitmap.CompressFormat.JPEG) {
                _mimeType = "image/jpeg";
                extension = ".jpg";
            }
            
            // Create a temporary file and delete it when the VM exits.
            _localFile = File.createTempFile("upload","tmp" + extension);
            _localFile.deleteOnExit();
            
            FileOutputStream outputStream = new FileOutputStream(_localFile);
            
            // Write the bitmap to the output stream.
            try {
                bitmap.compress(format, quality, outputStream);
            } finally {
                // The stream is closed even if compress throws. On an IOException the body is
                // never assigned, so getFileBody returns null.
                outputStream.close();
            }
            fileBody = new UploadFileBody(_localFile, _mimeType);
            
        } catch (IOException e) {
            Logger.e("tag", e.getMessage());
        }
    }

    public UploadFileInfo(String localPath) {
        _localFile = new File(localPath);
        _mimeType = "image/jpeg";
        fileBody = new UploadFileBody(_localFile, _mimeType);
    }

    public UploadFileInfo(final String localPath, UploadUtil.OnUpdateProgressListener listerner) {
        _localFile = new File(localPath.replace("file://", ""));
        _mimeType = "image/jpeg";
        fileBody = new UploadFileBody(_localFile, _mimeType, listerner);
    }
    
    public UploadFileInfo(final Bitmap bitmap) {
        // Defaults to PNG, where the quality value of 100 has no effect because PNG compression is
        // lossless.
        this(bitmap,Bitmap.CompressFormat.PNG,100);
    }

    private UploadFileBody fileBody;

    public UploadFileBody getFileBody() {
        return fileBody;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }
}
