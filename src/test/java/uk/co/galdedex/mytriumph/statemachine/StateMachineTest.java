/*
 * Builds a StateMachine with six named states and transition rules, then drives it with event
 * names. Each state's listener records its enter, ready and exit calls in one shared list, so a
 * test can check both the current state and the exact order of callbacks. A Transition is given as
 * event, from-state, to-state, and an event only moves the machine when a rule matches the current
 * state.
 */
package uk.co.galdedex.mytriumph.statemachine;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The Bluetooth link to the display as BluetoothServiceManager drives it: states keyed by
 * ConnectionState names, transitions by ConnectionEvent names.
 */
@RunWith(RobolectricTestRunner.class)
public class StateMachineTest {

    /**
     * Callbacks from every state in call order. It is cleared only by the tests themselves.
     */
    private final List<String> calls = new ArrayList<>();
    private StateMachine link;

    /**
     * Each callback records the state's name and the callback's kind, for example READY.enter.
     */
    private StateListener state(final String name) {
        return new StateListener() {
            public void onEnter() { calls.add(name + ".enter"); }
            public void onReady() { calls.add(name + ".ready"); }
            public void onExit() { calls.add(name + ".exit"); }
        };
    }

    @Before
    public void buildLink() {
        // Starts in INIT, the first state added. INIT's own enter is never recorded, because the
        // first recorded call is INIT.exit.
        link = new StateMachine("BTStateMachine");
        for (String s : new String[]{"INIT", "READY", "BT_CONNECTED", "SPP_CONNECTING", "SPP_CONNECTED",
                "SPP_DISCONNECTED"}) {
            link.addState(s, state(s));
        }
        link.addTransition(new Transition("BT_CONNECTED", "READY", "BT_CONNECTED"));
        link.addTransition(new Transition("SPP_CONNECT", "BT_CONNECTED", "SPP_CONNECTING"));
        link.addTransition(new Transition("SPP_CONNECT_SUCCESS", "SPP_CONNECTING", "SPP_CONNECTED"));
        link.addTransition(new Transition("SPP_DISCONNECTED", "SPP_CONNECTED", "SPP_DISCONNECTED"));
        link.addTransition(new Transition("READY", "SPP_DISCONNECTED", "READY"));
        // A self-transition, so the READY event also applies while already in READY.
        link.addTransition(new Transition("READY", "READY", "READY"));
    }

    @Test
    public void connectsAndReconnectsThroughTheTransitions() {
        assertEquals("INIT", link.getCurrentState());
        // transitionTo moves without an event. Each move runs exit on the old state, then enter
        // and ready on the new one.
        link.transitionTo("READY");
        assertEquals(List.of("INIT.exit", "READY.enter", "READY.ready"), calls);

        for (String event : new String[]{"BT_CONNECTED", "SPP_CONNECT", "SPP_CONNECT_SUCCESS"}) {
            link.handleEvent(event);
        }
        assertEquals("SPP_CONNECTED", link.getCurrentState());
        // Entries 3 to 5 are the three calls made by the BT_CONNECTED event, right after the three
        // from transitionTo.
        assertEquals(List.of("READY.exit", "BT_CONNECTED.enter", "BT_CONNECTED.ready"), calls.subList(3, 6));

        link.handleEvent("SPP_DISCONNECTED");
        // Goes back to READY by way of SPP_DISCONNECTED.
        link.handleEvent("READY");
        assertEquals("READY", link.getCurrentState());
    }

    @Test
    public void eventsWithoutATransitionFromTheCurrentStateChangeNothing() {
        link.transitionTo("READY");
        calls.clear();
        // SPP_CONNECT_SUCCESS only has a rule from SPP_CONNECTING, so in READY it is ignored.
        link.handleEvent("SPP_CONNECT_SUCCESS");
        // An event with no rule at all is ignored too, and throws nothing.
        link.handleEvent("NOT_AN_EVENT");
        assertEquals("READY", link.getCurrentState());
        assertEquals(List.of(), calls);
        // READY in READY (Bluetooth back on) runs the ready state again, so it looks for the display.
        link.handleEvent("READY");
        // The self-transition still exits and re-enters READY.
        assertEquals(List.of("READY.exit", "READY.enter", "READY.ready"), calls);
    }
}
