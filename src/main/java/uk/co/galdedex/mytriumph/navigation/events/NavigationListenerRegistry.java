package uk.co.galdedex.mytriumph.navigation.events;

/**
 * Where JourneyManager registers the navigation listener: NavigationEventReceiver forwards the
 * navigation broadcasts to the one registered last.
 */
public class NavigationListenerRegistry {

    public static void addListener(NavigationListener listener) {
        // This replaces any earlier listener; only the latest one receives broadcasts.
        NavigationEventReceiver.setListener(listener);
    }

    public static void removeListeners() {
        // Afterwards, navigation broadcasts reach no listener until one is added.
        NavigationEventReceiver.clearListener();
    }
}
