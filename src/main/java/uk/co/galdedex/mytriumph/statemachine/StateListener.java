package uk.co.galdedex.mytriumph.statemachine;

/**
 * A state of a StateMachine. On a change of state the old state's onExit runs, then the new
 * state's onEnter and onReady.
 */
public interface StateListener {
    /**
     * Never runs for the first state added, which is current from the start.
     */
    void onEnter();

    void onReady();

    void onExit();
}
