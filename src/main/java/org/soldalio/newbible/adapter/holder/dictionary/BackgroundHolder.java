package org.soldalio.newbible.adapter.holder.dictionary;

/**
 * Row whose background the adapter stripes: a drawable resource on one row, the settings page
 * colour on the next.
 */
public interface BackgroundHolder {

    void setSettingsBgColor();

    void updateBackground(int resId);
}
