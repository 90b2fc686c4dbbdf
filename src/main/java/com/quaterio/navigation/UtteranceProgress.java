package com.quaterio.navigation;

/**
 * Told by a SpeechService how the speaking of an utterance goes; ids are those given to speak().
 */
public abstract class UtteranceProgress {
    public abstract void onStart(String id);

    public abstract void onDone(String id);

    public abstract void onError(String id);
}
