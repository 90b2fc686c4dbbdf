/*
 * Holds one mutable navigation state, which is null until set. The enum constructor accepts each
 * integer argument but does not store it.
 */
package app.navigation;

public class NavigationStatus {

    public NavigationState state;

    public NavigationState getState() {
        return state;
    }

    public void setState(NavigationState state) {
        this.state = state;
    }

    public enum NavigationState {

        NAVIGATION_STATE_NONE(0),
        NAVIGATION_STATE_READY(1),
        NAVIGATION_STATE_IDLE(2),
        NAVIGATION_STATE_PAUSE(3),
        NAVIGATION_STATE_RESUME(4),
        NAVIGATION_STATE_STARTED(5);

        NavigationState(int value) {}
    }


}
