/*
 * Process-wide singleton that remembers one return target: which screen type to go back to, plus
 * list, pager, slider and text positions. addType records a target and turns off the settings'
 * back-mode flag, the is...Stack queries test the recorded type, and clear drops the target.
 */
package org.soldalio.newbible.service;

import org.soldalio.newbible.util.Settings;

public class BackStackService {

    private Type type;
    private int listPosition;
    private int pagerPosition;
    private long sliderModelId;
    private long textId = -1;
    private boolean animate;

    private BackStackService() {
    }

    public static BackStackService getInstance() {
        return BackStackService.SingletonHelper.INSTANCE;
    }

    /**
     * Resets the type and positions but leaves textId unchanged; a sliderModelId of -2 keeps
     * isFavoritesStack false until a slider id is set.
     */
    public void clear() {
        type = null;
        listPosition = -1;
        animate = true;
        pagerPosition = -1;
        sliderModelId = -2;
    }

    public void addType(Type type, int position, long textId) {
        addType(type, position, textId, true);
    }

    public void addType(Type type, int position, long textId, boolean animate) {
        Settings.getInstance().setNeedToBackMode(false);
        this.type = type;
        this.animate = animate;
        this.listPosition = position;
        this.textId = textId;
    }

    public boolean isDailyReadingStack() {
        return type != null && type == Type.DAILY_READING;
    }

    public boolean isDailyVerseStack() {
        return type != null && type == Type.DAILY_VERSE;
    }

    public boolean isSearchStack() {
        return type != null && type == Type.SEARCH;
    }

    public boolean isFavoritesStack() {
        // Favorites also needs pagerPosition >= 0 and sliderModelId >= -1; e.g. right after clear
        // (-1 and -2) this is false even with type FAVORITES.
        return type != null && type == Type.FAVORITES && !(sliderModelId < -1 || pagerPosition < 0);
    }

    public int getListPosition() {
        return listPosition;
    }

    public long getTextId() {
        return textId;
    }

    public void setTextId(long textId) {
        this.textId = textId;
    }

    public boolean isAnimate() {
        return animate;
    }

    public void setAnimate(boolean animate) {
        this.animate = animate;
    }

    public int getPagerPosition() {
        return pagerPosition;
    }

    public void setPagerPosition(int pagerPosition) {
        this.pagerPosition = pagerPosition;
    }

    public long getSliderModelId() {
        return sliderModelId;
    }

    public void setSliderModelId(long sliderModelId) {
        this.sliderModelId = sliderModelId;
    }

    public enum Type {
        DAILY_READING,
        DAILY_VERSE,
        SEARCH,
        FAVORITES,
        ;
    }

    /**
     * Class initialization creates the instance on the first getInstance call, and the JVM runs
     * that initialization once.
     */
    private static class SingletonHelper {
        private static final BackStackService INSTANCE = new BackStackService();
    }

}
