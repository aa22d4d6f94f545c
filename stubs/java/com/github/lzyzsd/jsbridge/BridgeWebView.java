// Stand-in for the JsBridge library (com.github.lzyzsd.jsbridge), which Maven Central doesn't serve.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * WebView with a two-way message bridge to its page.
 * <p>
 * Java to page: {@link #callHandler} evaluates {@code WebBridge._fromJava(message)} in the page,
 * where message is a JSON string {"handlerName", "data", "callbackId"}; the page answers through
 * {@link JsInterface#response(String, String)}. Page to Java: the page calls
 * {@link JsInterface#call(String, String, String)}, and the answer of the Java handler comes back
 * as {@code WebBridge._fromJava({"responseId", "responseData"})}. The interface object is added
 * under the name {@code AndroidBridge}. Calls made before the page has loaded wait until
 * {@link BridgeWebViewClient#onPageFinished}. Handlers and callbacks run on the main thread.
 */
public class BridgeWebView extends WebView {
    private static final String JS_INTERFACE_NAME = "AndroidBridge";
    private static final String JS_RECEIVE = "WebBridge._fromJava";
    private static final String CALLBACK_ID_PREFIX = "java_cb_";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Map<String, CallBackFunction> callbacks = new ConcurrentHashMap<>();
    private final AtomicLong uniqueId = new AtomicLong();
    private BridgeHandler defaultHandler;
    /** Messages waiting for the page to load; null once it has loaded. */
    private List<String> startupMessages = new ArrayList<>();

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Unlike the library's init, this one installs no BridgeWebViewClient. Queued calls go out
        // only after the caller sets one.
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new JsInterface(), JS_INTERFACE_NAME);
    }

    /**
     * Sets the handler for page calls whose name has no registered handler.
     */
    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    /**
     * Registers a handler that the page can call by name.
     */
    public void registerHandler(String name, BridgeHandler handler) {
        if (handler != null) {
            handlers.put(name, handler);
        }
    }

    /**
     * Calls the page's handler {@code name} with {@code data}; {@code callBack} gets its answer.
     */
    public void callHandler(String name, String data, CallBackFunction callBack) {
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", name);
            message.put("data", data);
            if (callBack != null) {
                String callbackId = CALLBACK_ID_PREFIX + uniqueId.incrementAndGet();
                callbacks.put(callbackId, callBack);
                message.put("callbackId", callbackId);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        runOnMain(() -> send(message.toString()));
    }

    /** Called by {@link BridgeWebViewClient} when the page has loaded: sends the waiting calls. */
    void onPageLoaded() {
        List<String> messages = startupMessages;
        startupMessages = null;
        if (messages != null) {
            for (String message : messages) {
                send(message);
            }
        }
    }

    /** Main thread only. */
    private void send(String message) {
        if (startupMessages != null) {
            startupMessages.add(message);
        } else {
            evaluateJavascript(JS_RECEIVE + "(" + JSONObject.quote(message) + ");", null);
        }
    }

    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /**
     * The object the page calls, added with addJavascriptInterface as {@code AndroidBridge}.
     */
    public class JsInterface {
        /**
         * The page answers the Java call {@code callbackId} with {@code data}.
         */
        @JavascriptInterface
        public void response(String callbackId, String data) {
            CallBackFunction callBack = callbacks.remove(callbackId);
            if (callBack != null) {
                runOnMain(() -> callBack.onCallBack(data));
            }
        }

        /**
         * The page calls the Java handler {@code handlerName} with {@code data}; the answer is
         * sent back for {@code callbackId} (none when it is empty).
         */
        @JavascriptInterface
        public void call(String handlerName, String data, String callbackId) {
            runOnMain(() -> {
                BridgeHandler handler = handlers.get(handlerName);
                if (handler == null) {
                    handler = defaultHandler;
                }
                if (handler == null) {
                    return;
                }
                handler.handler(data, responseData -> {
                    if (callbackId == null || callbackId.isEmpty()) {
                        return;
                    }
                    JSONObject message = new JSONObject();
                    try {
                        message.put("responseId", callbackId);
                        message.put("responseData", responseData);
                    } catch (JSONException e) {
                        throw new IllegalArgumentException(e);
                    }
                    runOnMain(() -> send(message.toString()));
                });
            });
        }
    }
}
