/*
 * Empty interface with no methods, usable only as a type marker.
 */
package org.soldalio.newbible.fragment.dictionary.listener;

public interface OnCopyToolbarListener {
}
