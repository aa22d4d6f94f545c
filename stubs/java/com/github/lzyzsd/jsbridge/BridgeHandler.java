// Stand-in for the JsBridge library (com.github.lzyzsd.jsbridge), which Maven Central doesn't serve.
package com.github.lzyzsd.jsbridge;

/**
 * Handles a call from the page; answers through {@code function}.
 */
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
