package uk.co.galdedex.mytriumph.statemachine;

/**
 * Moves a StateMachine from one state to another when the event arrives in the from-state.
 */
public class Transition {

    private final String event;
    private final String fromState;
    private final String toState;

    /**
     * event and fromState must not be null, because handleEvent calls equals on both of them.
     */
    public Transition(String event, String fromState, String toState) {
        this.event = event;
        this.fromState = fromState;
        this.toState = toState;
    }

    public String getEvent() {
        return event;
    }

    public String getFromState() {
        return fromState;
    }

    public String getToState() {
        return toState;
    }
}
