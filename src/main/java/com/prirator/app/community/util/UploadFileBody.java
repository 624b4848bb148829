/*
 * Wraps a multipart file part so that its bytes are written through a counting stream, with the
 * file length recorded at construction as the total. The constructors mirror those of FileBody,
 * and only one of them also stores a progress listener.
 */
package com.prirator.app.community.util;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.commons.io.output.CountingOutputStream;
import org.apache.http.entity.mime.content.FileBody;

public class UploadFileBody extends FileBody {
    
    private long totalSize = 0;
    private UploadUtil.OnUpdateProgressListener listerner;
    
    public UploadFileBody(File file) {
        super(file);
        // The length is read once at construction, so later changes to the file are not seen. It
        // is 0 for a missing file.
        totalSize = file.length();
    }
    
    public UploadFileBody(File file, String mimeType) {
        super(file, mimeType);
        totalSize = file.length();
    }
    
    public UploadFileBody(File file, String mimeType, UploadUtil.OnUpdateProgressListener listerner) {
        super(file, mimeType);
        this.totalSize = file.length();
        this.listerner = listerner;
    }
    
    public UploadFileBody(File file, String mimeType, String charset) {
        super(file, mimeType, charset);
        totalSize = file.length();
    }
    
    public UploadFileBody(File file, String filename, String mimeType, String charset) {
        super(file, filename, mimeType, charset);
        totalSize = file.length();
    }
    
    @Override
    public void writeTo(final OutputStream out) throws IOException {
        CountingOutputStream outputStream = new CountingOutputStream(out) {
            @Override
            protected void beforeWrite(int n) {
                // For a zero-length total, counting is skipped. The bytes are still written,
                // because the stream performs the write itself after beforeWrite returns.
                if(totalSize == 0) {
                    return;
                } else {
                    super.beforeWrite(n);
                    if (listerner != null) {
                    }
                }
            }
        };
        
        super.writeTo(outputStream);
    }
}
