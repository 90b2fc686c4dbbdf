package uk.co.galdedex.mytriumph.navigation.screens;

import android.os.Bundle;

/**
 * Opens an in-app screen by its fragment id with arguments. MaximusMainActivity hands out its
 * MaximusUIFragHandler under this type.
 */
public interface ScreenNavigator {

    /**
     * args may be null when the screen needs no input.
     */
    void navigate(int screenId, Bundle args);
}
