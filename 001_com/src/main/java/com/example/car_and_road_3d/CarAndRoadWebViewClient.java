/*
 * Drives a 3D road scene drawn by a bundled web page inside a BridgeWebView, turning Java calls
 * into JSON messages for named JavaScript handlers and reporting their answers through Consumer
 * callbacks. The constructor sets up the WebView and loads the page. initCarAndRoad must finish
 * with a successful reply before most scene calls do anything, because that reply sets the shared
 * hasInitialized flag. Model bytes given to the preload methods are kept in memory. addMainCar and
 * refreshParticipants then send URLs that the page requests, and shouldInterceptRequest answers
 * those requests from the stored bytes.
 */
package com.example.car_and_road_3d;

import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.example.car_and_road_3d.models.Alarm;
import com.example.car_and_road_3d.models.EarlyMarker;
import com.example.car_and_road_3d.models.InitRoadRequest;
import com.example.car_and_road_3d.models.JavascriptCallbackData;
import com.example.car_and_road_3d.models.MainCar;
import com.example.car_and_road_3d.models.Participant;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.function.Consumer;

import kotlin.text.Charsets;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 道路3D交互控制
 * <p>
 * This class acts as a proxy to call javascript functions in WebView.
 */
public class CarAndRoadWebViewClient extends BridgeWebViewClient {
    private final String TAG = "CAR_AND_ROAD_3D";
    /**
     * Request URLs that start with this prefix are answered from the app's assets under "web/".
     * The model URLs built by addMainCar and refreshParticipants also start with it.
     */
    private final String LOCAL_FILE_PREFIX = "https://www.dummy.com/";
    private final BridgeWebView webView;
    /**
     * Volatile because it is written inside the JavaScript bridge callback and read by
     * ensureInitialized on whichever thread calls the scene methods.
     */
    private volatile boolean hasInitialized = false;
    private volatile boolean hasMainCarInitialized = false;
    private final CarAndRoadSetting settings;

    /**
     * Each buffer stays null until its preload method reads a stream successfully; a null buffer
     * makes the matching intercepted request return 404.
     */
    private byte[] mainCarResource = null;
    private byte[] participantCarResource = null;
    private byte[] participantPeopleResource = null;

    /**
     * Uses a default CarAndRoadSetting, so zoom and logging follow that object's initial values.
     */
    public CarAndRoadWebViewClient(BridgeWebView webView) {
        this(webView, new CarAndRoadSetting());
    }

    /**
     * The settings are applied, this client and a console-capturing chrome client are attached,
     * and the Java-side handlers are registered, all before the page is loaded at the end.
     */
    public CarAndRoadWebViewClient(BridgeWebView webView, CarAndRoadSetting setting) {
        super(webView);
        this.webView = webView;
        this.settings = setting;
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowFileAccessFromFileURLs(true);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(settings.isShowZoomIcon());
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setAllowFileAccessFromFileURLs(true);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(true);
        webView.getSettings().setSupportZoom(settings.isSupportZooming());
        webView.setWebViewClient(this);
        // Returning true tells the WebView the console message was handled, so messages are
        // consumed even when console logging is switched off.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                if (settings.isShowJsConsoleLog()) {
                    Log.d(TAG, "JS Console: " + consoleMessage.message());
                }
                return true;
            }
        });
        webView.setDefaultHandler(new DefaultHandler());

        registerHandlers(webView);

        webView.loadUrl("file:///android_asset/web/index.html");
    }

    /**
     * Writes into the shared settings object, which onConsoleMessage reads on every message, so
     * the change applies at once.
     */
    public void setDebugLogging(boolean enabled) {
        settings.setShowJsConsoleLog(enabled);
    }

    /**
     * Controls only the messages sent through logInfo; errors from logException are always logged.
     */
    public void setWebViewLogging(boolean enabled) {
        settings.setEnableWebViewLogging(enabled);
    }

    @Override
    public @Nullable WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        String url = request.getUrl().toString();
        if (url.contains("main/")) {
            byte[] array;
            if (url.contains("main_car_resource")) {
                array = mainCarResource;
            } else if (url.contains("participant_car_resource")) {
                array = participantCarResource;
            } else {
                array = participantPeopleResource;
            }
            if (array == null) {
                // The 404 response has no body, so the page sees a failed load rather than empty
                // model data.
                return new WebResourceResponse("application/octet-stream", null, 404, "Not Found", null, null);
            }
            return new WebResourceResponse("application/octet-stream", Charsets.UTF_8.toString(), new ByteArrayInputStream(array));
        } else if (url.startsWith(LOCAL_FILE_PREFIX) && !url.contains("file:///")) {
            Log.i(TAG, "Intercept request: " + request.getUrl());
            String mimeType = "application/octet-stream";
            if (url.endsWith("png")) {
                mimeType = "image/png";
            } else if (url.endsWith("jpg") || url.endsWith("jpeg")) {
                mimeType = "image/jpeg";
            }
            try {
                return new WebResourceResponse(mimeType, Charsets.UTF_8.toString(),
                        webView.getContext().getAssets().open("web/" + url.substring(LOCAL_FILE_PREFIX.length())));
            } catch (IOException e) {
                logException("Asset not found: " + url, e);
                // A missing asset gives a 404 with the guessed MIME type instead of throwing into
                // the WebView.
                return new WebResourceResponse(mimeType, null, 404, "Not Found", null, null);
            }
        } else {
            // Every other URL goes to the bridge client's own handling, which processes the
            // jsbridge message URLs.
            return super.shouldInterceptRequest(view, request);
        }
    }

    /**
     * The callback gets true whenever JavaScript answers, whatever the reply says. If building the
     * JSON throws, the callback is never invoked.
     */
    public void setApiBaseUrl(String baseUrl, Consumer<Boolean> completeCallback) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("apiBaseUrl", baseUrl);

            webView.callHandler("setApiBaseUrl", jsonObject.toString(), data -> {
                if (completeCallback != null) {
                    completeCallback.accept(true);
                }
            });
        } catch (Exception ex) {
            logException("Error in initCarAndRoad", ex);
        }
    }

    /**
     * 初始化道路和场景
     * Initialize road and scene.
     *
     * @param request        初始化数据。
     * @param completeEvent  初始化完成回调。
     */
    public void initCarAndRoad(InitRoadRequest request, Consumer<Boolean> completeEvent) {
        // Builds [[startLon, startLat], [endLon, endLat]]. For example, a start of longitude 116.3
        // and latitude 39.9 becomes the first pair [116.3,39.9] in the Gson output.
        double[][] pos = new double[2][2];
        pos[0] = new double[]{
                request.getStartPosition().getLongitude(),
                request.getStartPosition().getLatitude()
        };
        pos[1] = new double[]{
                request.getEndPosition().getLongitude(),
                request.getEndPosition().getLatitude()
        };
        try {
            Gson gson = new Gson();
            String posStr = gson.toJson(pos);
            logInfo("InitRoad: " + posStr);
            webView.callHandler("initializeRoadAndScene", posStr, data -> {
                logInfo("initCarAndRoad javascript callback received");
                JavascriptCallbackData callback = getCallbackData(data);
                // The flag takes the reply's success value, so a failed re-initialization also
                // closes the gate that ensureInitialized checks.
                hasInitialized = callback.isSuccess();
                if (completeEvent != null) {
                    completeEvent.accept(callback.isSuccess());
                }
            });
        } catch (Exception ex) {
            // When the payload cannot be built, no callback fires and hasInitialized keeps its
            // previous value.
            logException("Error in initCarAndRoad", ex);
        }
    }

    /**
     * 预加载主车。
     *
     * @param modelInputStream 模型输入流。
     */
    public synchronized void preloadMainCar(InputStream modelInputStream, Consumer<Boolean> completeEvent) {
        if (modelInputStream == null) {
            // A null stream is reported as failure through the callback and does not throw.
            if (completeEvent != null) {
                completeEvent.accept(false);
            }
            return;
        }
        byte[] array = null;
        try {
            array = IOUtils.toByteArray(modelInputStream);
            mainCarResource = array;
            if (completeEvent != null) {
                completeEvent.accept(true);
            }
        } catch (Exception ex) {
            if (completeEvent != null) {
                completeEvent.accept(false);
            }
            logException("预加载主车失败", ex);
        }
    }

    /**
     * 预加载车辆或步行者模型。
     *
     * @param type             预加载模型类型。
     * @param modelInputStream 模型输入流。
     */
    public synchronized void preloadParticipant(Participant.ParticipantType type, InputStream modelInputStream, Consumer<Boolean> completeEvent) {
        if (modelInputStream == null) {
            if (completeEvent != null) {
                completeEvent.accept(false);
            }
            return;
        }
        byte[] array = null;
        try {
            array = IOUtils.toByteArray(modelInputStream);
            if (type == Participant.ParticipantType.CAR) {
                participantCarResource = array;
            } else {
                participantPeopleResource = array;
            }
            if (completeEvent != null) {
                completeEvent.accept(true);
            }
        } catch (Exception ex) {
            if (completeEvent != null) {
                completeEvent.accept(false);
            }
            logException("预加载主车失败", ex);
        }
    }

    /**
     * 添加主车。
     *
     * @param mainCar  主车信息
     * @param completeEvent  添加事件。
     */
    public void addMainCar(MainCar mainCar, Consumer<Boolean> completeEvent) {
        // Unlike the other scene methods, this throws instead of reporting false through
        // completeEvent when the road is not ready.
        if (!ensureInitialized())
            throw new RuntimeException("路网未请求完成，暂时不能添加主车。");
        try {
            JSONObject jsonObject = new JSONObject();
            JSONArray array = new JSONArray();
            array.put(mainCar.getPosition().getLongitude());
            array.put(mainCar.getPosition().getLatitude());
            // 车的位置
            jsonObject.put("position", array);
            // 车的方向
            jsonObject.put("headingAngle", mainCar.getHeadingAngle());
            // 设置模型
            if (mainCar.getLocalModelFile() != null) {
                // Model source priority: a local model file name first, then the preloaded bytes
                // through the intercepted URL. When neither exists, modelPath is left out of the
                // payload.
                jsonObject.put("modelPath", mainCar.getLocalModelFile().getLocalFileName());
            } else if (mainCarResource != null) {
                // 使用预加载模型资源数据。
                jsonObject.put("modelPath", LOCAL_FILE_PREFIX + "/main/main_car_resource");
            }
            logInfo("addMainCar: [" + mainCar.getPosition().getLongitude() + ", " + mainCar.getPosition().getLatitude() + "]");

            // The callback receives the parsed success flag from the page's JSON reply, not just
            // the fact that a reply arrived.
            webView.callHandler("addMainCar", jsonObject.toString(), data -> {
                JavascriptCallbackData callback = getCallbackData(data);
                if (completeEvent != null) {
                    completeEvent.accept(callback.isSuccess());
                }
            });
        } catch (JSONException ex) {
            logException("addMainCar: Failed to generate JSON object. {}", ex);
            if (completeEvent != null) {
                completeEvent.accept(false);
            }
        }
    }

    /**
     * Sends the same position and heading payload as addMainCar but no model path; an
     * uninitialized scene yields false through the callback without calling JavaScript.
     */
    public void updateMainCar(MainCar mainCar, Consumer<Boolean> completeEvent) {
        if (!ensureInitialized()) {
            if (completeEvent != null) {
                completeEvent.accept(false);
            }
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            JSONArray array = new JSONArray();
            array.put(mainCar.getPosition().getLongitude());
            array.put(mainCar.getPosition().getLatitude());
            // 车的位置
            jsonObject.put("position", array);
            // 车的方向
            jsonObject.put("headingAngle", mainCar.getHeadingAngle());
            logInfo("updateMainCar: [" + mainCar.getPosition().getLongitude() + ", " + mainCar.getPosition().getLatitude() + "]");

            webView.callHandler("updateMainCar", jsonObject.toString(), data -> {
                JavascriptCallbackData callback = getCallbackData(data);
                if (completeEvent != null) {
                    completeEvent.accept(callback.isSuccess());
                }
            });
        } catch (JSONException ex) {
            logException("updateMainCar: Failed to generate JSON object. {}", ex);
            if (completeEvent != null) {
                completeEvent.accept(false);
            }
        }
    }


    /**
     * 刷新参与者的位置信息，并生成新的模型渲染。
     *
     * @param participants   参与者信息。
     * @param completeEvent  刷新完成回调。
     */
    public void refreshParticipants(List<Participant> participants, Consumer<Void> completeEvent) {
        try {
            JSONObject json = new JSONObject();
            JSONArray array = new JSONArray();
            participants.forEach(p -> {
                try {
                    array.put(p.toJson());
                } catch (JSONException e) {
                    throw new RuntimeException("Failed to serialize participant", e);
                }
            });
            json.put("participants", array);
            // Model file URLs are added only for the kinds that were preloaded; otherwise the keys
            // are absent from the payload.
            if (participantCarResource != null) {
                json.put("car_file", LOCAL_FILE_PREFIX + "/main/participant_car_resource");
            }
            if (participantPeopleResource != null) {
                json.put("people_file", LOCAL_FILE_PREFIX + "/main/participant_people_resource");
            }

            webView.callHandler("refreshParticipants", json.toString(), data -> {
                if (completeEvent != null) {
                    completeEvent.accept(null);
                }
            });
        } catch (Exception ex) {
            logException("showRadar: Failed to generate JSON object. {}", ex);
            throw new RuntimeException("Exception in addMainCar.", ex);
        }
    }

    /**
     * 设置参与者的报警音状态。
     * Set the alarms of participants.
     * @param alarms        参与者的报警音列表。
     * @param completeEvent 设置完成回调。
     */
    public void setAlarms(List<Alarm> alarms, @Nullable Consumer<Void> completeEvent) {
        if (alarms != null && !alarms.isEmpty()) {
            JSONArray array = new JSONArray();
            alarms.forEach(a -> {
                try {
                    JSONObject json = new JSONObject();
                    json.put("ptcId", a.getParticipantId());
                    json.put("status", a.isAlarm());
                    // A null time is sent as 0; otherwise it is converted with intValue.
                    json.put("time", a.getTime() != null ? a.getTime().intValue() : 0);
                    array.put(json);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            });
            webView.callHandler("setAlarms", array.toString(), data -> {
                if (completeEvent != null) {
                    completeEvent.accept(null);
                }
            });
        } else if (completeEvent != null) {
            completeEvent.accept(null);
        }
    }

    /**
     * A null or empty color does nothing, and in that case completeEvent is never called.
     */
    public void setRoadColor(String color, @Nullable Consumer<Void> completeEvent) {
        if (color != null && !color.isEmpty()) {
            try {
                JSONObject json = new JSONObject();
                json.put("color", color);
                webView.callHandler("setRoadColor", json.toString(), data -> {
                    if (completeEvent != null) {
                        completeEvent.accept(null);
                    }
                });
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        }
    }

    /**
     * No initialization check; the angle is forwarded unchanged, and a JSON failure is rethrown
     * unchecked.
     */
    public void setCameraPosition(double angle, @Nullable Consumer<Void> completeEvent) {
        try {
            JSONObject json = new JSONObject();
            json.put("angle", angle);
            webView.callHandler("setCameraPosition", json.toString(), data -> {
                if (completeEvent != null) {
                    completeEvent.accept(null);
                }
            });
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * No initialization check; the distance is forwarded unchanged, and a JSON failure is rethrown
     * unchecked.
     */
    public void setDistanceVisible(double distanceVisible, @Nullable Consumer<Void> completeEvent) {
        try {
            JSONObject json = new JSONObject();
            json.put("distanceVisible", distanceVisible);
            webView.callHandler("setDistanceVisible", json.toString(), data -> {
                if (completeEvent != null) {
                    completeEvent.accept(null);
                }
            });
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * 显示雷达。
     * Show radar.
     *
     * @param enabled       是否显示雷达。
     * @param completeEvent 显示完成回调。
     */
    public void showRadar(boolean enabled, Consumer<Boolean> completeEvent) {
        if (!ensureInitialized()) {
            if (completeEvent != null) {
                completeEvent.accept(false);
            }
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("enabled", enabled);

            webView.callHandler("showRadar", jsonObject.toString(), data -> {
                JavascriptCallbackData callback = getCallbackData(data);
                if (completeEvent != null) {
                    completeEvent.accept(callback.isSuccess());
                }
            });
        } catch (Exception ex) {
            logException("showRadar: Failed to generate JSON object. {}", ex);
            if (completeEvent != null) {
                completeEvent.accept(false);
            }
        }
    }

    /**
     * 显示提早量
     */
    public void showEarlyMarker(EarlyMarker earlyMarker, Consumer<Boolean> completeEvent) {
        if (!ensureInitialized()) {
            if (completeEvent != null) {
                completeEvent.accept(false);
            }
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", earlyMarker.getCode());
            webView.callHandler("drawEarlyMarker", jsonObject.toString(), data -> {
                JavascriptCallbackData callback = getCallbackData(data);
                if (completeEvent != null) {
                    completeEvent.accept(callback.isSuccess());
                }
            });
        } catch (Exception ex) {
            logException("showEarlyMarker: Failed to generate JSON object. {}", ex);
            if (completeEvent != null) {
                completeEvent.accept(false);
            }
        }
    }

    /**
     * 显示警告圈。
     */
    public void showWarningCircle(boolean enabled, Consumer<Boolean> completeEvent) {
        if (!ensureInitialized()) {
            if (completeEvent != null) {
                completeEvent.accept(false);
            }
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("enabled", enabled);
            webView.callHandler("drawWarningCircle", jsonObject.toString(), data -> {
                JavascriptCallbackData callback = getCallbackData(data);
                if (completeEvent != null) {
                    completeEvent.accept(callback.isSuccess());
                }
            });
        } catch (Exception ex) {
            logException("drawWarningCircle: Failed to generate JSON object. {}", ex);
            if (completeEvent != null) {
                completeEvent.accept(false);
            }
        }
    }

    /**
     * 显示步行线。
     */
    public void showWalkLine(boolean enabled, Consumer<Boolean> completeEvent) {
        if (!ensureInitialized()) {
            if (completeEvent != null) {
                completeEvent.accept(false);
            }
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("enabled", enabled);
            webView.callHandler("drawWarkLine", jsonObject.toString(), data -> {
                JavascriptCallbackData callback = getCallbackData(data);
                if (completeEvent != null) {
                    completeEvent.accept(callback.isSuccess());
                }
            });
        } catch (Exception ex) {
            logException("showWalkLine: Failed to generate JSON object. {}", ex);
            if (completeEvent != null) {
                completeEvent.accept(false);
            }
        }
    }

    /**
     * 清除所有目标车和目标人。
     * @param completeEvent 清除完成回调
     */
    public void clearAllTargets(Consumer<Boolean> completeEvent) {
        if (!ensureInitialized()) {
            if (completeEvent != null) {
                completeEvent.accept(false);
            }
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            webView.callHandler("clearAllTarget", jsonObject.toString(), data -> {
                JavascriptCallbackData callback = getCallbackData(data);
                if (completeEvent != null) {
                    completeEvent.accept(callback.isSuccess());
                }
            });
        } catch (Exception ex) {
            logException("clearAllTargets: Failed to generate JSON object. {}", ex);
            if (completeEvent != null) {
                completeEvent.accept(false);
            }
        }
    }

    /**
     * Lets the page call into Java under "initializeRoadAndScene"; the reply echoes the received
     * data with a prefix.
     */
    private void registerHandlers(BridgeWebView webView) {
        webView.registerHandler("initializeRoadAndScene", (data, function) -> {
            logInfo("handler = , data from web = " + data);
            function.onCallBack("Response from Java: " + data);
        });
    }

    /**
     * Logs an error when the gate is closed so callers that only get false can see the reason in
     * the log.
     */
    private boolean ensureInitialized() {
        if (!hasInitialized) {
            Log.e(TAG, "道路数据尚未初始化，请先调用 initCarAndRoad 并等待回调完成。");
            return false;
        }
        return true;
    }

    /**
     * Expects {"success": ..., "data": ..., "errorMessage": ...}. For example,
     * "{\"success\":true}" gives success true and a null error message, and a missing success key
     * reads as false. Text that is not valid JSON produces a result built from the parse error's
     * message.
     */
    private JavascriptCallbackData getCallbackData(String data) {
        try {
            JSONObject json = new JSONObject(data);
            JavascriptCallbackData callback = new JavascriptCallbackData(
                    json.optBoolean("success"),
                    json.opt("data"),
                    json.optString("errorMessage", null));
            if (!callback.isSuccess()) {
                // 记录错误信息
                logException("Javascript 调用失败。", callback.getErrorMessage());
            }
            return callback;
        } catch (JSONException ex) {
            logException("Failed to deserialize callback data from Javascript.", ex);
            return new JavascriptCallbackData(ex.getMessage());
        }
    }

    /**
     * Info messages are printed only while WebView logging is enabled in the shared settings.
     */
    private void logInfo(String message) {
        if (settings.isEnableWebViewLogging()) {
            Log.i(TAG, message);
        }
    }

    private void logException(String message, Exception ex) {
        Log.e(TAG, message, ex);
    }

    private void logException(String message, String exceptionMessage) {
        Log.e(TAG, message + ": " + exceptionMessage);
    }

    /**
     * Polls hasInitialized up to 30 times at 100 ms intervals, about 3 seconds at most. It returns
     * silently if the flag is still false, and turns an interrupt into an unchecked exception.
     */
    private void waitForSceneInitializedSync() {
        int times = 0;
        while (times < 30 && !hasInitialized) {
            ++times;
            logInfo("Busy waiting " + times);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }

        }
    }
}
