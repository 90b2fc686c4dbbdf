package uk.co.galdedex.mytriumph.ui.listeners.swipe;

/**
 * This interface presents a listener for the selection state
 * of an item during touch interaction.
 *
 */

public interface ItemSelectionListener {

    /**
     * Called when the motion event has selected an item
     */
    void onItemSelected();

    /**
     * Called when the motion event has been cleared and no
     * item is currently selected.
     */
    void onItemClear();

}
