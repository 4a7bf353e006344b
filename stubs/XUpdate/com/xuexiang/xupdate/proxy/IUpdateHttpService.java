package com.xuexiang.xupdate.proxy;

import java.util.Map;

/**
 * Stand-in for the XUpdate network port, written by the app: sends the version check and
 * reports the answer's body (on any thread).
 */
public interface IUpdateHttpService {

    void asyncGet(String url, Map<String, Object> params, Callback callBack);

    void asyncPost(String url, Map<String, Object> params, Callback callBack);

    interface Callback {

        void onSuccess(String result);

        void onError(Throwable throwable);
    }
}
