package org.soldalio.newbible.event;

/**
 * Posted once ads are off, bought or for the time of a watched ad; the menu hides its no-ads entry.
 */
public class HideAdEvent {
}
