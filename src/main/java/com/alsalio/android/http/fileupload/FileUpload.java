/*
 * Builds a POST request to the host plus /file_upload whose multipart body is created once in the
 * constructor. Each addFile call appends another part under the field name file.
 */
package com.alsalio.android.http.fileupload;

import android.net.Uri;

import com.koushikdutta.async.http.body.MultipartFormDataBody;
import com.alsalio.android.http.base.BaseHttpRequest;

import java.io.File;

public class FileUpload extends BaseHttpRequest {

    private static final String PATH = "/file_upload";

    private MultipartFormDataBody mBody;

    public FileUpload(String host) {
        super(Uri.parse(host + PATH), "POST");
        mBody = new MultipartFormDataBody();
        setBody(mBody);
    }

    public void addFile(File file) {
        mBody.addFilePart("file", file);
    }
}
