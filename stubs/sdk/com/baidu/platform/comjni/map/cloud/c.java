package com.baidu.platform.comjni.map.cloud;

/**
 * Stand-in for the Baidu map SDK (closed, not served): hands a result from b.java on to its task on
 * the handler's thread.
 */
class c implements Runnable {
    private final b callback;
    private final String result;

    c(b callback, String result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void run() {
        callback.a_3.f(result);
    }
}
