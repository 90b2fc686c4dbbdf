package com.quaterio.navigation;

/**
 * A producer of utterances added to the SpeechManager, such as the VoiceNavigator's.
 */
public abstract class UtteranceSource {
}
