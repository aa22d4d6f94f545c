/*
 * Checks how TTSManager routes prompts from the engine: to an app player when one is set with
 * setListener, and otherwise to Android TextToSpeech while holding audio focus. Each test drives
 * both sides by hand. engine() calls methods by reflection on the handler kept in TTSManager's
 * static mInternalEventHandler field, which setUp reads after TestSdk.start(). ttsReady() fires
 * the init listener of the last TextToSpeech created, with SUCCESS. Robolectric's
 * ShadowTextToSpeech and ShadowAudioManager record spoken text, parameters and focus requests and
 * releases, and the asserts read those records. tearDown clears the static listener before
 * TestSdk.stop().
 */
package com.talrirex.minenavi.tts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import com.talrirex.minenavi.TestSdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TTSManagerTest {

    /**
     * Records each player call in order as "text X", "sound X" or "stop", so one assertEquals
     * checks both what reached the player and the order it arrived in.
     */
    private final List<String> played = new ArrayList<>();
    private final TTSManager.TTSPlayerListener appPlayer = new TTSManager.TTSPlayerListener() {
        @Override
        public void onPlayTTSText(String text) {
            played.add("text " + text);
        }

        @Override
        public void onPlaySound(String sound) {
            played.add("sound " + sound);
        }

        @Override
        public int onPlaySoundInBackground(String sound) {
            // Returns 0 and records nothing; no test here calls it.
            return 0;
        }

        @Override
        public void onForceStop() {
            played.add("stop");
        }
    };
    /**
     * Holds the value of TTSManager's static field, read again in each setUp; engine() invokes
     * methods on it.
     */
    private Object engineHandler;

    @Before
    public void setUp() throws Exception {
        TestSdk.start();
        // The handler that TTSManager.init gives the engine through nativeInit.
        Field field = TTSManager.class.getDeclaredField("mInternalEventHandler");
        field.setAccessible(true);
        // The argument is null because the field is static, and the value stays typed as Object.
        // engine() finds its methods through the binary name TTSManager$InternalEventHandler.
        engineHandler = field.get(null);
    }

    @After
    public void tearDown() {
        // The listener is static state that setUp never resets, so without this the app player
        // from one test would keep receiving prompts in later tests.
        TTSManager.setListener(null);
        TestSdk.stop();
    }

    /** Plays the engine: calls the given method of the handler it was given. */
    private void engine(String method, String argument) throws Exception {
        Class<?> type = Class.forName("com.talrirex.minenavi.tts.TTSManager$InternalEventHandler");
        // A null argument selects the no-argument method (onForceStop); otherwise the method
        // taking one String is used. getMethod only finds public methods.
        Method m = argument == null ? type.getMethod(method) : type.getMethod(method, String.class);
        m.setAccessible(true);
        if (argument == null) {
            m.invoke(engineHandler);
        } else {
            m.invoke(engineHandler, argument);
        }
    }

    /** Plays the TextToSpeech service: reports that it is bound and ready. */
    private static ShadowTextToSpeech ttsReady() {
        // Needs TTSManager to have created its TextToSpeech already. Until onInit(SUCCESS) runs,
        // the manager has no ready service to speak with.
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return tts;
    }

    @Test
    public void promptGoesToAppPlayerWhenSet() throws Exception {
        ShadowTextToSpeech tts = ttsReady();
        TTSManager.setListener(appPlayer);

        engine("onPlayTTSText", "前方路口右转");
        engine("onPlaySound", "ding");
        engine("onForceStop", null);

        // One list in this exact order shows that all three engine calls went to the app player,
        // in the order they were made.
        assertEquals(List.of("text 前方路口右转", "sound ding", "stop"), played);
        // A null result shows the prompt never also reached TextToSpeech while a listener was set.
        assertNull(tts.getLastSpokenText());
    }

    @Test
    public void promptIsSpokenByTextToSpeechHoldingAudioFocus() throws Exception {
        ShadowTextToSpeech tts = ttsReady();
        AudioManager audioManager = (AudioManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.AUDIO_SERVICE);
        ShadowAudioManager audio = shadowOf(audioManager);

        engine("onPlayTTSText", "前方路口右转");

        assertEquals("前方路口右转", tts.getLastSpokenText());
        // Focus is requested with the transient may-duck hint, so other audio is lowered rather
        // than stopped while the prompt plays.
        assertEquals(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK,
                audio.getLastAudioFocusRequest().durationHint);
        // Nothing is abandoned yet: focus is held for as long as the utterance is pending.
        assertNull(audio.getLastAbandonedAudioFocusListener());

        shadowOf(Looper.getMainLooper()).idle(); // the utterance is done
        // After the utterance ends, the listener that gave up focus is the same one that requested
        // it.
        assertEquals(audio.getLastAudioFocusRequest().listener, audio.getLastAbandonedAudioFocusListener());
    }

    @Test
    public void forceStopDropsPromptWaitingForTextToSpeech() throws Exception {
        // This call comes before ttsReady(), so the prompt has to wait for the service to become
        // ready.
        engine("onPlayTTSText", "前方路口右转");
        engine("onForceStop", null);
        ShadowTextToSpeech tts = ttsReady();
        // The force stop dropped the waiting prompt, so it is not spoken even once the service is
        // ready.
        assertNull(tts.getLastSpokenText());

        engine("onPlayTTSText", "到达目的地");
        // The list holds only the new prompt, which shows the dropped one was never replayed
        // later.
        assertEquals(List.of("到达目的地"), tts.getSpokenTextList());
    }

    @Test
    public void audioFocusLossFollowsStrategies() throws Exception {
        ShadowTextToSpeech tts = ttsReady();
        ShadowAudioManager audio = shadowOf((AudioManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.AUDIO_SERVICE));
        engine("onPlayTTSText", "前方路口右转");
        // The focus listener is taken from the request made for the first prompt; the calls below
        // act on it.
        AudioManager.OnAudioFocusChangeListener focus = audio.getLastAudioFocusRequest().listener;

        // Plays the audio system: another app asks us to duck, so the next prompt is weaker.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        engine("onPlayTTSText", "保持直行");
        // After a duck loss, the next prompt is spoken with a volume parameter of 0.2, checked to
        // within 1e-6.
        assertEquals(0.2f, ShadowTextToSpeech.getLastParams().getFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME), 1e-6f);

        // A lasting loss stops the voice.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        // A lasting focus loss calls stop() on the TextToSpeech.
        assertTrue(tts.isStopped());
    }
}
