/*
 * Wraps a stream so that skip keeps going until n bytes are skipped or the end of the stream is
 * reached.
 */
package com.quareto.sociax.unit;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * skip 在流未到末尾时可能跳过 0 字节，BitmapFactory 会因此提前结束
 */
public class FlushedInputStream extends FilterInputStream {

    public FlushedInputStream(InputStream in) {
        super(in);
    }

    @Override
    public long skip(long n) throws IOException {
        long total = 0;
        while (total < n) {
            long skipped = in.skip(n - total);
            if (skipped == 0) {
                // When skip stalls, reading one byte shows whether data remains: -1 ends the loop,
                // otherwise that byte counts as skipped; e.g. for n 10, skips of 4 and then 0
                // followed by a read give a total of 5, and the loop continues.
                if (read() < 0) {
                    break;
                }
                skipped = 1;
            }
            total += skipped;
        }
        return total;
    }
}
