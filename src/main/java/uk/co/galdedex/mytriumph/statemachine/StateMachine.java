package uk.co.galdedex.mytriumph.statemachine;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import uk.co.galdedex.mytriumph.app.utils.Logger;

/**
 * States keyed by name and the transitions between them. The machine starts in the first state
 * added, without running its callbacks.
 */
public class StateMachine {

    private final String name;
    /**
     * Keeps insertion order. Adding an existing name replaces its listener but leaves the current
     * state as it is.
     */
    private final Map<String, StateListener> states = new LinkedHashMap<>();
    private final List<Transition> transitions = new ArrayList<>();
    private String currentState = null;

    public StateMachine(String name) {
        this.name = name;
    }

    public void addState(String stateName, StateListener state) {
        states.put(stateName, state);
        // Only the first state added becomes current, and its onEnter and onReady are not run.
        if (currentState == null) {
            currentState = stateName;
        }
    }

    public void addTransition(Transition transition) {
        transitions.add(transition);
    }

    public String getCurrentState() {
        return currentState;
    }

    /**
     * Follows the first transition for this event from the current state. An event that leads back
     * to the current state runs that state again (READY on Bluetooth on), and an event without a
     * transition is ignored.
     */
    public void handleEvent(String event) {
        // Transitions are checked in the order added, so a later transition with the same event
        // and from-state never fires.
        for (Transition transition : transitions) {
            if (transition.getEvent().equals(event) && transition.getFromState().equals(currentState)) {
                transitionTo(transition.getToState());
                return;
            }
        }
        Logger.logInfo(name, "event " + event + " ignored in state " + currentState);
    }

    /**
     * Leaves the current state and enters the given one, whatever the transitions say; an unknown
     * state is ignored.
     */
    public void transitionTo(String stateName) {
        StateListener next = states.get(stateName);
        if (next == null) {
            Logger.logInfo(name, "unknown state " + stateName);
            return;
        }
        StateListener previous = states.get(currentState);
        if (previous != null) {
            // When a state leads back to itself, the same listener gets onExit and then onEnter
            // and onReady.
            previous.onExit();
        }
        Logger.logInfo(name, currentState + " -> " + stateName);
        // Set before onEnter, so an event handled inside onEnter or onReady starts from the new
        // state.
        currentState = stateName;
        next.onEnter();
        next.onReady();
    }
}
