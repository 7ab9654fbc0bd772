package org.soldalio.newbible.event;

/**
 * Posted when the navigation drawer has opened.
 */
public class DrawerOpenedEvent {
}
