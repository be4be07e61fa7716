/*
 * Wraps an HttpEntity so that, while it writes to the request stream, a ProgressListener receives
 * the running count of bytes written.
 */
package com.quareto.sociax.t4.android.upload;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 写出请求体时报告已写出的字节数
 */
public class ProgressEntity extends HttpEntityWrapper {
    private final ProgressListener listener;

    public ProgressEntity(HttpEntity entity, ProgressListener listener) {
        super(entity);
        this.listener = listener;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        super.writeTo(new FilterOutputStream(out) {
            private long transferred;

            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                // Writes straight to out instead of calling super.write, because
                // FilterOutputStream's array write goes byte by byte through write(int), which
                // would count every byte a second time.
                out.write(b, off, len);
                // The count starts at 0 for each writeTo call: writing 4096 bytes and then 1000
                // reports 4096, then 5096.
                transferred += len;
                listener.onProgress(transferred);
            }

            @Override
            public void write(int b) throws IOException {
                out.write(b);
                listener.onProgress(++transferred);
            }
        });
    }
}
