/*
 * Keeps one lazily created, process-wide pair of help-flow states: the stage that sending help has
 * reached, and whether tracking is started or stopped. Both fields are public and start null, so
 * reset is what puts them at NON.
 */
package uk.co.galdedex.mytriumph.app.cloud_notification.sos;

public class HelpStateHolder {
    private static HelpStateHolder ourInstance;
    /**
     * Null until setSendState or reset is called.
     */
    public HelpSendState sendState;
    public TrackingMode trackingState;

    private HelpStateHolder() {
    }

    public static HelpStateHolder getInstance() {
        if (ourInstance == null) {
            ourInstance = new HelpStateHolder();
        }
        return ourInstance;
    }

    public HelpSendState getSendState() {
        return sendState;
    }

    public void setSendState(HelpSendState sendState) {
        this.sendState = sendState;
    }

    /**
     * Returns both states to NON, the constant given the number 0 in each enum.
     */
    public void reset() {
        this.setSendState(HelpSendState.NON);
        this.setTrackingState(TrackingMode.NON);
    }

    public TrackingMode getTrackingState() {
        return trackingState;
    }

    public void setTrackingState(TrackingMode trackingState) {
        this.trackingState = trackingState;
    }

    public enum TrackingMode {
        START(1), STOP(2), NON(0);
        TrackingMode(int i) {

        }
    }

    public enum HelpSendState {
        RETRY(1), SEND(2), WAITING(3), HELPONWAY(4), NON(0);
        HelpSendState(int i) {

        }
    }
}
