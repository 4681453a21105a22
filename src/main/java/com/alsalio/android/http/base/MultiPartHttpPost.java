/*
 * Multipart POST request whose body is built from a Parameter's public fields. Files go in as file
 * parts and other non-null values as string parts, and the result is passed to the library's
 * setBody.
 */
package com.alsalio.android.http.base;

import android.net.Uri;

import com.koushikdutta.async.http.body.MultipartFormDataBody;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

public class MultiPartHttpPost extends BaseHttpRequest {

	public MultiPartHttpPost(String uri) {
		super(Uri.parse(uri), "POST");
	}

	/**
	 * Only fields declared exactly as List or File become file parts. All of them use the part
	 * name "file", and each List element is cast to File. Fields of other types, ArrayList
	 * included, become string parts named after the field, and null values are skipped.
	 */
	public void setBody(Parameter params) throws IllegalAccessException {
		if (params != null) {
			MultipartFormDataBody body = new MultipartFormDataBody();
			Field[] fields = params.getClass().getFields();
			for (Field field : fields) {
				if (field.getType() == List.class) {
					List<File> files = (List<File>) field.get(params);
					if (files != null) {
						for (File file : files) {
							body.addFilePart("file", file);
						}
					}
				} else if (field.getType() == File.class) {
					File file = (File) field.get(params);
					if (file != null) {
						body.addFilePart("file", file);
					}
				} else {
					String name = field.getName();
					if (field.get(params) != null) {
						String value = String.valueOf(field.get(params));
						// A multipart part carries its text as it is; it is not URL-encoded.
						body.addStringPart(name, value);
					}
				}
			}
			super.setBody(body);
		}
	}

}
