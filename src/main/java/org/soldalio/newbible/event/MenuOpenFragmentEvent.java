package org.soldalio.newbible.event;

/**
 * Posted when the drawer menu opens a screen over the base fragment; screens with a custom
 * toolbar hide it until they come back from the back stack.
 */
public class MenuOpenFragmentEvent {
}
