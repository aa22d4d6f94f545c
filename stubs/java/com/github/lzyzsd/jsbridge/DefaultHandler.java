// Stand-in for the JsBridge library (com.github.lzyzsd.jsbridge), which Maven Central doesn't serve.
package com.github.lzyzsd.jsbridge;

/**
 * Handler for page calls whose name has no registered handler: it answers with empty data, so
 * the page's callback still runs.
 */
public class DefaultHandler implements BridgeHandler {
    @Override
    public void handler(String data, CallBackFunction function) {
        if (function != null) {
            // Answers "" here; the library's DefaultHandler answers a fixed non-empty text.
            function.onCallBack("");
        }
    }
}
