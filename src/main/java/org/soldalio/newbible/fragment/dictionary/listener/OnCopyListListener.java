/*
 * Declares no methods; implementing it places no requirement on a class.
 */
package org.soldalio.newbible.fragment.dictionary.listener;

public interface OnCopyListListener {
}
