/*
 * Holder for one file part of an upload form: the data stream, the file name, the form parameter
 * name and a content type, all fixed at construction. The stream is stored, not read.
 */
package com.quareto.sociax.thinksnsbase.utils;

import java.io.InputStream;

/**
 * 上传表单中的一个文件
 */
public class FormFile {
    private InputStream data;
    private String fileName;
    private String paramName;
    private String contentType;

    public FormFile(InputStream data, String fileName, String paramName, String contentType) {
        this.data = data;
        this.fileName = fileName;
        this.paramName = paramName;
        this.contentType = contentType;
    }

    public InputStream getData() {
        return data;
    }

    public String getFileName() {
        return fileName;
    }

    public String getParamName() {
        return paramName;
    }
}
