/*
 * Tests CarAndRoadWebViewClient against a Robolectric BridgeWebView. Each Java call is expected to
 * reach the page as a WebBridge._fromJava script carrying a JSON message with handlerName, data
 * and callbackId. The page's reply is faked by passing that callbackId and an answer to the
 * bridge's JsInterface.response. The tests cover the gate before initialisation, the JSON sent for
 * cars, participants and alarms, how preloaded models are served through shouldInterceptRequest,
 * and a call from the page to Java.
 */
package com.example.car_and_road_3d;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import com.example.car_and_road_3d.models.Alarm;
import com.example.car_and_road_3d.models.InitRoadRequest;
import com.example.car_and_road_3d.models.MainCar;
import com.example.car_and_road_3d.models.Participant;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.talrirex.minenavi.poiquery.LatLonPoint;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CarAndRoadWebViewClientTest {
    /**
     * A bridge reply with success true. Through pageAnswers it makes a Boolean callback receive
     * true and makes setAlarms complete.
     */
    private static final String OK = "{\"success\":true,\"data\":null,\"errorMessage\":null}";

    private BridgeWebView webView;
    private CarAndRoadWebViewClient client;

    @Before
    public void setUp() {
        webView = new BridgeWebView(RuntimeEnvironment.getApplication());
        // Fires the page-load callbacks so the client treats the page as loaded.
        shadowOf(webView).performSuccessfulPageLoadClientCallbacks();
        client = new CarAndRoadWebViewClient(webView);
        // Runs the tasks that the load posted to the paused main looper, so every test starts with
        // the page ready.
        shadowOf(Looper.getMainLooper()).idle(); // the page has loaded
    }

    @Test
    public void initAndAddMainCarReachThePageAndItsAnswersComeBack() throws Exception {
        assertEquals("file:///android_asset/web/index.html", shadowOf(webView).getLastLoadedUrl());
        List<Boolean> results = new ArrayList<>();

        client.initCarAndRoad(new InitRoadRequest(new LatLonPoint(39.9, 116.3), new LatLonPoint(39.91, 116.31)), results::add);
        JSONObject init = sentMessage();
        assertEquals("initializeRoadAndScene", init.getString("handlerName"));
        // Positions go to the page longitude first: LatLonPoint(39.9, 116.3) is sent as
        // [116.3,39.9]. data is a JSON text nested inside the message, so it is read with
        // getString.
        assertEquals("[[116.3,39.9],[116.31,39.91]]", init.getString("data"));
        pageAnswers(init, OK);

        client.addMainCar(new MainCar(new LatLonPoint(39.905, 116.305), 45.5), results::add);
        JSONObject add = sentMessage();
        assertEquals("addMainCar", add.getString("handlerName"));
        JSONObject car = new JSONObject(add.getString("data"));
        assertEquals(116.305, car.getJSONArray("position").getDouble(0), 0);
        assertEquals(39.905, car.getJSONArray("position").getDouble(1), 0);
        assertEquals(45.5, car.getDouble("headingAngle"), 0);
        pageAnswers(add, "{\"success\":false,\"data\":null,\"errorMessage\":\"No road\"}");

        // Results come in the order the page answers: true for the OK reply and false for the
        // reply with success false.
        assertEquals(Arrays.asList(true, false), results);
    }

    @Test
    public void callsBeforeTheSceneIsInitialisedAreRefused() throws Exception {
        MainCar car = new MainCar(new LatLonPoint(39.905, 116.305), 0);
        List<Boolean> results = new ArrayList<>();

        // Before initialisation, addMainCar throws while showRadar returns without sending
        // anything. The null check below shows that no script reached the WebView.
        assertThrows(RuntimeException.class, () -> client.addMainCar(car, results::add));
        client.showRadar(true, results::add);
        assertNull(shadowOf(webView).getLastEvaluatedJavascript());

        // a failed initialisation leaves the scene uninitialised
        client.initCarAndRoad(new InitRoadRequest(new LatLonPoint(39.9, 116.3), new LatLonPoint(39.91, 116.31)), results::add);
        // A reply with success false does not open the gate, so addMainCar throws again.
        pageAnswers(sentMessage(), "{\"success\":false,\"data\":null,\"errorMessage\":\"Bad road\"}");
        assertThrows(RuntimeException.class, () -> client.addMainCar(car, results::add));

        // Only two false entries arrive: one from the refused or failed calls and one from the
        // failed initialisation.
        assertEquals(Arrays.asList(false, false), results);
    }

    @Test
    public void refreshParticipantsAndSetAlarmsSendOneEntryPerItem() throws Exception {
        // Only a car model is preloaded, so the refresh data carries car_file and no people_file.
        client.preloadParticipant(Participant.ParticipantType.CAR, new ByteArrayInputStream(new byte[]{1}), null);
        client.refreshParticipants(Arrays.asList(
                new Participant("p1", Participant.ParticipantType.CAR, new LatLonPoint(39.9, 116.3), 10),
                new Participant("p2", Participant.ParticipantType.PEOPLE, new LatLonPoint(39.8, 116.2), 20)), null);
        JSONObject refresh = sentMessage();
        assertEquals("refreshParticipants", refresh.getString("handlerName"));
        JSONObject data = new JSONObject(refresh.getString("data"));
        JSONArray participants = data.getJSONArray("participants");
        assertEquals(2, participants.length());
        assertEquals("p1", participants.getJSONObject(0).getString("ptcId"));
        assertEquals("car", participants.getJSONObject(0).getString("type"));
        assertEquals("people", participants.getJSONObject(1).getString("type"));
        assertEquals(116.2, participants.getJSONObject(1).getJSONArray("position").getDouble(0), 0);
        // headingAngle is sent unchanged, here 20.
        assertEquals(20, participants.getJSONObject(1).getDouble("headingAngle"), 0);
        assertEquals("https://www.dummy.com//main/participant_car_resource", data.getString("car_file"));
        assertFalse(data.has("people_file"));

        List<Void> done = new ArrayList<>();
        client.setAlarms(Arrays.asList(new Alarm("p1", true, 3), new Alarm("p2", false, null)), done::add);
        JSONObject alarms = sentMessage();
        assertEquals("setAlarms", alarms.getString("handlerName"));
        JSONArray array = new JSONArray(alarms.getString("data"));
        assertEquals(2, array.length());
        assertEquals("p1", array.getJSONObject(0).getString("ptcId"));
        assertEquals(true, array.getJSONObject(0).getBoolean("status"));
        assertEquals(3, array.getJSONObject(0).getInt("time"));
        assertEquals(false, array.getJSONObject(1).getBoolean("status"));
        // A null alarm time is sent as 0.
        assertEquals(0, array.getJSONObject(1).getInt("time"));
        // The callback fires only on the page's reply, not when the message is sent.
        assertEquals(0, done.size()); // completes when the page has applied them
        pageAnswers(alarms, OK);
        assertEquals(1, done.size());
    }

    @Test
    public void preloadedModelsAreServedAtTheUrlsSentToThePage() throws Exception {
        client.preloadMainCar(new ByteArrayInputStream(new byte[]{7, 8}), null);
        client.preloadParticipant(Participant.ParticipantType.PEOPLE, new ByteArrayInputStream(new byte[]{9}), null);
        client.initCarAndRoad(new InitRoadRequest(new LatLonPoint(39.9, 116.3), new LatLonPoint(39.91, 116.31)), null);
        pageAnswers(sentMessage(), OK);
        client.addMainCar(new MainCar(new LatLonPoint(39.905, 116.305), 0), null);
        // modelPath and people_file are the URLs the page will fetch, and the test requests them
        // below.
        String mainCarUrl = new JSONObject(sentMessage().getString("data")).getString("modelPath");
        client.refreshParticipants(Collections.emptyList(), null);
        String peopleUrl = new JSONObject(sentMessage().getString("data")).getString("people_file");

        // The bytes served at each URL are exactly the bytes that were preloaded.
        assertArrayEquals(new byte[]{7, 8}, IOUtils.toByteArray(request(mainCarUrl).getData()));
        assertArrayEquals(new byte[]{9}, IOUtils.toByteArray(request(peopleUrl).getData()));
        // Other paths on the same host are served from the page's own files, with an octet-stream
        // MIME type.
        WebResourceResponse page = request("https://www.dummy.com/index.html");
        assertEquals("application/octet-stream", page.getMimeType());
        assertEquals("<!DOCTYPE html>", new String(IOUtils.toByteArray(page.getData()), "UTF-8").substring(0, 15));
        // A model never preloaded and a file the page lacks are answered as not found.
        assertEquals(404, request(peopleUrl.replace("people", "car")).getStatusCode());
        assertEquals(404, request("https://www.dummy.com/missing.png").getStatusCode());
    }

    @Test
    public void thePageCallsTheJavaHandlerAndGetsItsAnswer() throws Exception {
        // Fakes the page calling the Java handler initializeRoadAndScene with data "ready" and
        // callback id js_cb_1.
        jsInterface().call("initializeRoadAndScene", "ready", "js_cb_1");

        JSONObject answer = sentMessage();
        // The reply goes back under the page's callback id as responseId.
        assertEquals("js_cb_1", answer.getString("responseId"));
        assertEquals("Response from Java: ready", answer.getString("responseData"));
    }

    /** The message last sent to the page as WebBridge._fromJava("<json>"). */
    private JSONObject sentMessage() throws Exception {
        // sentMessage removes the prefix and the closing ");". What remains is a quoted JS string,
        // and wrapping it in [ ] lets JSONArray unquote it before it is parsed as the message
        // object.
        String js = shadowOf(webView).getLastEvaluatedJavascript();
        String prefix = "WebBridge._fromJava(";
        assertEquals(prefix, js.substring(0, prefix.length()));
        String quoted = js.substring(prefix.length(), js.length() - ");".length());
        return new JSONObject(new JSONArray("[" + quoted + "]").getString(0));
    }

    /** The page answers a Java call as its bridge does. */
    private void pageAnswers(JSONObject message, String answer) throws Exception {
        // The reply is matched to the Java call by the callbackId that Java sent.
        jsInterface().response(message.getString("callbackId"), answer);
    }

    private BridgeWebView.JsInterface jsInterface() {
        // BridgeWebView registers its interface under the name AndroidBridge.
        return (BridgeWebView.JsInterface) shadowOf(webView).getJavascriptInterface("AndroidBridge");
    }

    /** The WebView asks the client for a resource of the page. */
    private WebResourceResponse request(String url) {
        // Builds a plain GET for a subresource, with no headers, no redirect and no gesture.
        return client.shouldInterceptRequest(webView, new WebResourceRequest() {
            @Override
            public Uri getUrl() {
                return Uri.parse(url);
            }

            @Override
            public boolean isForMainFrame() {
                return false;
            }

            @Override
            public boolean isRedirect() {
                return false;
            }

            @Override
            public boolean hasGesture() {
                return false;
            }

            @Override
            public String getMethod() {
                return "GET";
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        });
    }
}
