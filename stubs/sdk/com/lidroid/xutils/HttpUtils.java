/*
 * Builds the whole multipart body in memory from the params' text fields and then its files. It
 * then writes the body to an HttpURLConnection on a new thread, posting upload progress once per 8
 * KB chunk and then success or failure back to the main looper.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Stand-in for xUtils 2 (not served by any registry): sends a request's fields and files as a
 * multipart POST over HttpURLConnection on a background thread and reports back on the main thread.
 */
public class HttpUtils {
    private static final String BOUNDARY = "----xutils" + Long.toHexString(System.currentTimeMillis());
    private final int timeout;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public HttpUtils(int timeout) {
        this.timeout = timeout;
    }

    /**
     * The method argument is ignored and every request goes out as a multipart POST, unlike
     * xUtils, which sends the method it is given.
     */
    public void send(HttpRequest.HttpMethod method, final String url, final RequestParams params,
                     final RequestCallBack<String> callBack) {
        callBack.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final ResponseInfo<String> info = post(url, params, callBack);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Only status 200 counts as success here, whereas xUtils 2 treats any
                            // status below 300 as success.
                            if (info.statusCode == HttpURLConnection.HTTP_OK) {
                                callBack.onSuccess(info);
                            } else {
                                callBack.onFailure(new HttpException(info.statusCode, info.result), info.result);
                            }
                        }
                    });
                } catch (final Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailure(new HttpException(0, e.getMessage()), e.getMessage());
                        }
                    });
                }
            }
        }).start();
    }

    private ResponseInfo<String> post(String url, RequestParams params, final RequestCallBack<String> callBack) throws Exception {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(body);
        for (Map.Entry<String, String> field : params.fields.entrySet()) {
            out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + field.getKey() + "\"\r\n\r\n"
                    + field.getValue() + "\r\n").getBytes("UTF-8"));
        }
        for (Map.Entry<String, File> file : params.files.entrySet()) {
            out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + file.getKey() + "\"; filename=\""
                    + file.getValue().getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
            InputStream in = new FileInputStream(file.getValue());
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            out.write("\r\n".getBytes("UTF-8"));
        }
        out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
        final byte[] bytes = body.toByteArray();

        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(timeout);
        conn.setReadTimeout(timeout);
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
        conn.setFixedLengthStreamingMode(bytes.length);
        DataOutputStream request = new DataOutputStream(conn.getOutputStream());
        for (int sent = 0; sent < bytes.length; sent += 8192) {
            request.write(bytes, sent, Math.min(8192, bytes.length - sent));
            final long current = Math.min(sent + 8192, bytes.length);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onLoading(bytes.length, current, true);
                }
            });
        }
        request.close();
        int status = conn.getResponseCode();
        InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
        ByteArrayOutputStream answer = new ByteArrayOutputStream();
        if (in != null) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                answer.write(buffer, 0, n);
            }
            in.close();
        }
        conn.disconnect();
        return new ResponseInfo<String>(status, answer.toString("UTF-8"));
    }
}
