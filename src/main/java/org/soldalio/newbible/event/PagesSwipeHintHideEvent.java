package org.soldalio.newbible.event;

/**
 * Posted when the first page swipe ends the swipe hint.
 */
public class PagesSwipeHintHideEvent {
}
