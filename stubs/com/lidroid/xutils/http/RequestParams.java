// Stand-in for xUtils 2 RequestParams: body fields, sent url-encoded, or as multipart/form-data once a File is added.
package com.lidroid.xutils.http;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.RequestBody;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {
    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    private final List<String> names = new ArrayList<String>();
    private final List<Object> values = new ArrayList<Object>();
    private boolean hasFile;

    public void addBodyParameter(String name, String value) {
        names.add(name);
        values.add(value == null ? "" : value);
    }

    public void addBodyParameter(String name, File file) {
        names.add(name);
        values.add(file);
        hasFile = true;
    }

    public RequestBody buildBody() {
        if (hasFile) {
            MultipartBuilder multipart = new MultipartBuilder().type(MultipartBuilder.FORM);
            for (int i = 0; i < names.size(); i++) {
                Object value = values.get(i);
                if (value instanceof File) {
                    File file = (File) value;
                    multipart.addFormDataPart(names.get(i), file.getName(), RequestBody.create(OCTET_STREAM, file));
                } else {
                    multipart.addFormDataPart(names.get(i), (String) value);
                }
            }
            return multipart.build();
        }
        FormEncodingBuilder form = new FormEncodingBuilder();
        for (int i = 0; i < names.size(); i++) {
            form.add(names.get(i), (String) values.get(i));
        }
        return form.build();
    }
}
