package org.soldalio.newbible.event;

/**
 * Asks the activity to open the base fragment of the current app mode again, for example after a
 * mode or day/night switch.
 */
public class ReopenBaseFragmentEvent {
    /**
     * True drops the screens opened over the base fragment before it is reopened.
     */
    private final boolean clearBackStack;

    public ReopenBaseFragmentEvent(boolean clearBackStack) {
        this.clearBackStack = clearBackStack;
    }

    public boolean isClearBackStack() {
        return clearBackStack;
    }
}
