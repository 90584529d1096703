package com.baidu.mapapi.http;

/**
 * Stand-in for the Baidu map SDK's HTTP client (closed SDK, not served): only the callback types
 * that com/baidu/platform/comjni/map/cloud/b.java extends.
 */
public class HttpClient {

    public enum HttpStateError {
        NETWORK_ERROR
    }

    public static abstract class ProtoResultCallback {
        public abstract void onSuccess(String result);

        public abstract void onFailed(HttpStateError error);
    }
}
