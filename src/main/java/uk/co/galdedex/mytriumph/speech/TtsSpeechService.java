/*
 * Forwards each start, done and error callback the platform engine reports to every registered
 * subscriber, with the utterance id the caller gave to speak. The availability flag starts false
 * and is set only by the engine's asynchronous init callback. Subscription ids are
 * counter-generated strings, and removing one stops its callbacks.
 */
package uk.co.galdedex.mytriumph.speech;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import com.quaterio.navigation.SpeechService;
import com.quaterio.navigation.UtteranceProgress;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Speaks the navigation engine's voice guidance with the platform text-to-speech engine and tells
 * the subscribers how each utterance goes.
 */
public class TtsSpeechService extends SpeechService {

    private final TextToSpeech textToSpeech;
    /**
     * A concurrent map, because the engine's progress callbacks iterate it while subscribe and
     * unsubscribe may add or remove entries from another thread. Iteration then does not throw
     * mid-loop.
     */
    private final Map<String, UtteranceProgress> subscribers = new ConcurrentHashMap<>();
    private final AtomicInteger nextSubscriptionId = new AtomicInteger();
    /**
     * Volatile because the init callback writes it and isAvailable may read it from another
     * thread. It stays false if initialisation fails.
     */
    private volatile boolean available = false;

    public TtsSpeechService(Context context) {
        textToSpeech = new TextToSpeech(context, status -> available = status == TextToSpeech.SUCCESS);
        textToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
                for (UtteranceProgress progress : subscribers.values()) {
                    progress.onStart(utteranceId);
                }
            }

            @Override
            public void onDone(String utteranceId) {
                for (UtteranceProgress progress : subscribers.values()) {
                    progress.onDone(utteranceId);
                }
            }

            @Override
            public void onError(String utteranceId) {
                for (UtteranceProgress progress : subscribers.values()) {
                    progress.onError(utteranceId);
                }
            }
        });
    }

    /**
     * Queued after what is being said.
     */
    @Override
    public void speak(String content, String id) {
        // The caller's id is passed as the utterance id, so subscribers receive that same id in
        // onStart, onDone and onError.
        textToSpeech.speak(content, TextToSpeech.QUEUE_ADD, null, id);
    }

    /**
     * The platform engine cannot drop one utterance, so all speech stops.
     */
    @Override
    public void stop(String id) {
        textToSpeech.stop();
    }

    @Override
    public void reset() {
        // Reset also only stops speech. Subscribers and the availability flag are kept.
        textToSpeech.stop();
    }

    @Override
    public boolean isSpeaking() {
        return textToSpeech.isSpeaking();
    }

    @Override
    public boolean isAvailable() {
        return available;
    }

    @Override
    public String subscribe(UtteranceProgress progress) {
        // The counter is incremented before use, so ids run "1", "2", "3" and so on. They are
        // never reused and stay distinct under concurrent calls.
        String id = String.valueOf(nextSubscriptionId.incrementAndGet());
        subscribers.put(id, progress);
        return id;
    }

    @Override
    public void unsubscribe(String subscriptionId) {
        // An unknown or already removed id is ignored.
        subscribers.remove(subscriptionId);
    }
}
