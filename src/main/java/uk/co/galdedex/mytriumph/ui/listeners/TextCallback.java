package uk.co.galdedex.mytriumph.ui.listeners;

/**
 * A callback interface for passing a text message on.
 */

public interface TextCallback {
    /**
     * Receives one message string; nothing in the interface limits its content or nullness.
     */
    public void onMessage(String message);
}
