package org.soldalio.newbible.event;

/**
 * Asks the menu to read the advertising settings again, so the no-ads entry comes back when the
 * time of a watched ad is over.
 */
public class UpdateAdMenuEvent {
}
