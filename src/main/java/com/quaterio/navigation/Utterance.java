package com.quaterio.navigation;

/**
 * A piece of voice guidance that the SpeechManager speaks or stops.
 */
public abstract class Utterance {
}
