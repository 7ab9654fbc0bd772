/*
 * Empty marker interface; it declares no methods, so implementing it adds nothing.
 */
package org.soldalio.newbible.fragment.dictionary.listener;

public interface OnCopyClickListener {
}
