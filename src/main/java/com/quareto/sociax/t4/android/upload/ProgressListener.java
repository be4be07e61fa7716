package com.quareto.sociax.t4.android.upload;

/**
 * 上传进度
 */
public interface ProgressListener {
    /**
     * @param transferred 已写出的字节数
     */
    void onProgress(long transferred);
}
