// Stand-in for the JsBridge library (com.github.lzyzsd.jsbridge), which Maven Central doesn't serve.
package com.github.lzyzsd.jsbridge;

/**
 * Receives the answer to a bridge call.
 */
public interface CallBackFunction {
    void onCallBack(String data);
}
