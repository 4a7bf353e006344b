/*
 * Builds OkHttp request bodies. It turns a map into a JSON body (serialized through JsonUtil) or
 * turns a file into a multipart part named "file".
 */
package com.evlanex.njhealthy.http.util;

import java.io.File;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 构建请求体
 */
public class RequestBodyUtil {
    public static final RequestBodyUtil INSTANCE = new RequestBodyUtil();

    /**
     * map 转成 json 请求体
     */
    public static RequestBody creatJsonRequestBody(Map<String, ?> map) {
        // The map is serialized with Gson, so its keys become the JSON keys and its values are
        // serialized by their own types.
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JsonUtil.toJson(map));
    }

    /**
     * Instance wrapper around the static method, for callers holding INSTANCE; the output is
     * identical.
     */
    public RequestBody mapToRequestBody(Map<String, ?> map) {
        return creatJsonRequestBody(map);
    }

    /**
     * 文件转成表单上传的 file 字段
     */
    public static MultipartBody.Part fileToMultipartBodyPart(File file) {
        // The part takes its filename from file.getName(). The file is read only when the request
        // is sent, so it has to exist until the upload completes.
        RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        return MultipartBody.Part.createFormData("file", file.getName(), body);
    }
}
