/*
 * Holds the app's user preferences in one process-wide instance and mirrors them to the private
 * SharedPreferences file "Settings_preference". init stores the Context and loads every persisted
 * key into fields, using built-in defaults for missing keys. After that, getters and most setters
 * only touch memory. Fields reach disk when save runs: directly, 400 ms later through saveAsync,
 * or from the few setters that call save themselves. The app-mode methods keep a one-step history
 * so a screen can switch mode and later return. The advertising checks combine an ad mode
 * recomputed on every query with a stored opt-out flag and a timed suspension.
 */
package org.soldalio.newbible.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;

import java.util.Calendar;

import org.soldalio.newbible.Constants;
import org.soldalio.newbible.ad.AdMode;
import org.soldalio.newbible.model.ContentTypeFilter;
import org.soldalio.newbible.model.FontTypeface;
import org.soldalio.newbible.sound.SoundHelper;
import org.soldalio.newbible.sound.model.LanguageModel;
import org.soldalio.newbible.sound.util.SoundLanguageService;

public class Settings {

    /**
     * Holder idiom: INSTANCE is built when getInstance first touches this nested class, and JVM
     * class initialization guarantees that happens once, even across threads.
     */
    private static class SingletonHelper{
        private static final Settings INSTANCE = new Settings();
    }

    /**
     * Set only by init; restore and save both open the preferences through it, so save cannot work
     * until init has run.
     */
    private Context context;
    private AppMode mAppMode;
    /**
     * Kept in memory only and never persisted; setAppMode fills it and setBackMode,
     * clearPreviousAppMode and clearNeedToBackMode empty it.
     */
    private AppMode previousAppMode;
    /**
     * Not persisted, so after a process restart it reads false until changeAndBackAppMode sets it
     * again.
     */
    private boolean needToBackMode;
    private boolean dayMode;
    private int lastPage;
    private boolean favoritesBookList;
    private long lastFolder;
    private FontTypeface settingsFontType;
    private int settingsFontSize;
    private float settingsLineSpacing;
    private int settingsTextColorDay;
    private int settingsTextColorNight;
    private int settingsBgColorDay;
    private int settingsBgColorNight;
    private boolean settingsScreenStay;
    private boolean settingsRedLetters;
    private boolean settingsItalicWords;
    private boolean settingsHideAudio;
    /**
     * Stored as the language id rather than a LanguageModel; getSoundLanguage resolves it again on
     * every call.
     */
    private String soundLanguageId;
    private float settingsSpeechPitch;
    private float settingsReadingSpeed;
    private boolean commonNotesList;
    private boolean searchExactPhrase;
    private boolean searchPartial;
    /**
     * Never saved; checkAdMode overwrites it before each advertising decision.
     */
    private AdMode adMode;
    /**
     * Wall-clock milliseconds of the last setAdvertisingDisableTime call; isEnableAds treats ads
     * as off until this plus Constants.AD_DISABLE_ADS_TIMEOUT has passed.
     */
    private long advertisingDisableTime;
    private boolean noAdvertising;
    /**
     * Launch counters for the rate and share prompts; -1 means the prompt was dismissed for good
     * and stops further counting.
     */
    private int startAppCountRateUs;
    private int startAppCountShare;
    /**
     * firstLoad, showSplash and allFavorites are never written to preferences, so each new process
     * starts from these initializers.
     */
    private boolean firstLoad = true;
    private boolean showSplash = true;
    private int nonPersonalizedAds;
    private boolean animateContentTitle;
    private ContentTypeFilter contentTypeFilter;
    private boolean allFavorites = false;
    private boolean hintPagesSwipe;

    private ZoomSize wordZoomSize;

    private Settings(){
    }

    public static Settings getInstance(){
        return SingletonHelper.INSTANCE;
    }

    /**
     * restore() runs before init returns, so no reader or setter sees the Java defaults (null
     * enums, 0, false) and no later restore overwrites a value set since.
     */
    public void init(Context context){
        this.context = context;
        restore();
    }

    public void setKillProcess(boolean killProcess) {
    }

    /**
     * Each key is read with its own default, so a fresh install or a missing key yields the
     * literal shown next to it rather than a Java default.
     */
    private void restore(){
        SharedPreferences prefs = context.getSharedPreferences("Settings_preference", Context.MODE_PRIVATE);
        if(prefs == null) { return; }

        // Enum.valueOf throws IllegalArgumentException for a stored name that no longer matches a
        // constant, so renaming an AppMode constant makes restore fail for existing installs.
        mAppMode = AppMode.valueOf(prefs.getString("appMode", getDefAppMode().name()));
        dayMode = prefs.getBoolean("dayMode", true);
        lastPage = prefs.getInt("lastPage", 0);
        favoritesBookList = prefs.getBoolean("favoritesBookList", false);
        lastFolder = prefs.getLong("lastFolder", 0);

        settingsFontType = FontTypeface.parseValue(prefs.getString("settingsFontType", ""));
        settingsFontSize = prefs.getInt("settingsFontSize", 17);
        settingsLineSpacing = prefs.getFloat("settingsLineSpacing", 1.05f);
        settingsTextColorDay = prefs.getInt("settingsTextColorDay", ColorUtil.getDefaultColorSeekBarTextDay());
        settingsTextColorNight = prefs.getInt("settingsTextColorNight", ColorUtil.getDefaultColorSeekBarTextNight());
        settingsBgColorDay = prefs.getInt("settingsBgColorDay", ColorUtil.getDefaultColorSeekBarBgDay());
        settingsBgColorNight = prefs.getInt("settingsBgColorNight", ColorUtil.getDefaultColorSeekBarBgNight());

        settingsScreenStay = prefs.getBoolean("settingsScreenStay", true);
        settingsRedLetters = prefs.getBoolean("settingsRedLetters", true);
        settingsItalicWords = prefs.getBoolean("settingsItalicWords", true);
        settingsHideAudio = prefs.getBoolean("settingsHideAudio", false);
        soundLanguageId = prefs.getString("soundLanguageId", "");
        settingsReadingSpeed = prefs.getFloat("settingsReadingSpeed", 1.0f);
        settingsSpeechPitch = prefs.getFloat("settingsSpeechPitch", 1.0f);
        commonNotesList = prefs.getBoolean("commonNotesList", true);
        searchExactPhrase = prefs.getBoolean("searchExactPhrase", false);
        searchPartial = prefs.getBoolean("searchPartial", false);

        // Fills adMode during loading even though no stored value is read for it.
        checkAdMode();

        advertisingDisableTime = prefs.getLong("advertising_disable_time", 0);
        noAdvertising = prefs.getBoolean("noAdvertising", false);

        startAppCountRateUs = prefs.getInt("startAppCountRateUs", 0);
        startAppCountShare = prefs.getInt("startAppCountShare", 0);

        nonPersonalizedAds = prefs.getInt("nonPersonalizedAds", 1);
        animateContentTitle = prefs.getBoolean("animateContentTitle", true);

        contentTypeFilter = ContentTypeFilter.parseValue(prefs.getString("contentTypeFilter", ""));
        hintPagesSwipe = prefs.getBoolean("hintPagesSwipe", true);

        // Stored under "text_size" as the constant's name; toZoomSize maps an unknown or null
        // string to NORMAL, so a bad value cannot break loading.
        wordZoomSize = ZoomSize.toZoomSize(prefs.getString("text_size", ZoomSize.NORMAL.toString()));


    }

    private AppMode getDefAppMode(){
        return AppMode.DICTIONARY;
    }

    public void saveAsync(){
        // new Handler() binds to the calling thread's Looper and throws on a thread without one.
        // Each call posts its own delayed save, so three quick calls produce three saves.
        new Handler().postDelayed(this::save,
                400);
    }

    /**
     * Writes every persisted field in one editor transaction; firstLoad, showSplash, allFavorites,
     * previousAppMode and needToBackMode are deliberately absent.
     */
    public void save() {

        SharedPreferences prefs = context.getSharedPreferences("Settings_preference", Context.MODE_PRIVATE);

        if(prefs == null) { return; }

        SharedPreferences.Editor editor = prefs.edit();

        if(editor == null) { return; }

        // Any exception while filling the editor, such as name() on a null enum field, is logged
        // here and apply is skipped, so none of this call's values are written.
        try {

            editor.putString("appMode", mAppMode.name());
            editor.putBoolean("dayMode", dayMode);
            editor.putInt("lastPage", lastPage);
            editor.putBoolean("favoritesBookList", favoritesBookList);
            editor.putLong("lastFolder", lastFolder);

            editor.putString("settingsFontType", settingsFontType.name());
            editor.putInt("settingsFontSize", settingsFontSize);
            editor.putFloat("settingsLineSpacing", settingsLineSpacing);
            editor.putInt("settingsTextColorDay", settingsTextColorDay);
            editor.putInt("settingsTextColorNight", settingsTextColorNight);
            editor.putInt("settingsBgColorDay", settingsBgColorDay);
            editor.putInt("settingsBgColorNight", settingsBgColorNight);

            editor.putBoolean("settingsScreenStay", settingsScreenStay);
            editor.putBoolean("settingsRedLetters", settingsRedLetters);
            editor.putBoolean("settingsItalicWords", settingsItalicWords);
            editor.putBoolean("settingsHideAudio", settingsHideAudio);
            editor.putString("soundLanguageId", soundLanguageId);
            editor.putFloat("settingsReadingSpeed", settingsReadingSpeed);
            editor.putFloat("settingsSpeechPitch", settingsSpeechPitch);
            editor.putBoolean("commonNotesList", commonNotesList);

            editor.putBoolean("searchExactPhrase", searchExactPhrase);
            editor.putBoolean("searchPartial", searchPartial);

            editor.putLong("advertising_disable_time", advertisingDisableTime);
            editor.putBoolean("noAdvertising", noAdvertising);

            editor.putInt("startAppCountRateUs", startAppCountRateUs);
            editor.putInt("startAppCountShare", startAppCountShare);

            editor.putInt("nonPersonalizedAds", nonPersonalizedAds);
            editor.putBoolean("animateContentTitle", animateContentTitle);

            editor.putString("contentTypeFilter", contentTypeFilter.name());
            editor.putBoolean("hintPagesSwipe", hintPagesSwipe);

            editor.putString("text_size", wordZoomSize.toString());

            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so save returns without waiting for the disk write.
            editor.apply();
        } catch (Exception e) {
            Log.e(e.getMessage(), e.getMessage(), e);
        }

    }

    public boolean isNightMode() {
        return !dayMode;
    }
    public boolean isDayMode() {
        return dayMode;
    }

    /**
     * Unlike most setters here, the toggle is persisted at once.
     */
    public void changeDayMode() {
        this.dayMode = !dayMode;

        save();
    }

    public int getLastPage() {
        return lastPage;
    }

    /**
     * Like most setters in this class, this changes memory only; the value is lost unless save or
     * saveAsync runs before the process ends.
     */
    public void setLastPage(int lastPage) {
        this.lastPage = lastPage;
    }

    public boolean isFavoritesBookList() {
        return favoritesBookList;
    }

    public void setFavoritesBookList(boolean favoritesBookList) {
        this.favoritesBookList = favoritesBookList;
    }

    public long getLastFolder() {
        return lastFolder;
    }

    public void setLastFolder(long lastFolder) {
        this.lastFolder = lastFolder;
    }

    public FontTypeface getSettingsFontType() {
        return settingsFontType;
    }

    public void setSettingsFontType(FontTypeface settingsFontType) {
        this.settingsFontType = settingsFontType;
    }

    public int getSettingsFontSize() {
        return settingsFontSize;
    }

    public void setSettingsFontSize(int settingsFontSize) {
        this.settingsFontSize = settingsFontSize;
    }

    public float getSettingsLineSpacing() {
        return settingsLineSpacing;
    }

    public void setSettingsLineSpacing(float settingsLineSpacing) {
        this.settingsLineSpacing = settingsLineSpacing;
    }

    /**
     * Picks the day or night color by the current dayMode, so callers need not branch on the
     * theme; getPageBgColor does the same for backgrounds.
     */
    public int getTextColor() {
       return isDayMode() ? getTextColorDay() : getTextColorNight();
    }

    public int getTextColorDay() {
        return settingsTextColorDay;
    }

    public int getTextColorNight() {
        return settingsTextColorNight;
    }

    public int getPageBgColor() {
        return isDayMode() ? getPageBgColorDay() : getPageBgColorNight();
    }

    public int getPageBgColorDay() {
        return settingsBgColorDay;
    }

    public int getPageBgColorNight() {
        return settingsBgColorNight;
    }

    public void setTextColorDay(int textColorDay) {
        this.settingsTextColorDay = textColorDay;
    }

    public void setTextColorNight(int textColorNight) {
        this.settingsTextColorNight = textColorNight;
    }

    public void setPageBgColorDay(int pageBgColorDay) {
        this.settingsBgColorDay = pageBgColorDay;
    }

    public void setPageBgColorNight(int pageBgColorNight) {
        this.settingsBgColorNight = pageBgColorNight;
    }


    public boolean isSettingsScreenStay() {
        return settingsScreenStay;
    }

    public void setSettingsScreenStay(boolean settingsScreenStay) {
        this.settingsScreenStay = settingsScreenStay;
    }

    public boolean isSettingsRedLetters() {
        return settingsRedLetters;
    }

    public void setSettingsRedLetters(boolean settingsRedLetters) {
        this.settingsRedLetters = settingsRedLetters;
    }

    public boolean isSettingsItalicWords() {
        return settingsItalicWords;
    }

    public void setSettingsItalicWords(boolean settingsItalicWords) {
        this.settingsItalicWords = settingsItalicWords;
    }

    public boolean isSettingsHideAudio() {
        return settingsHideAudio;
    }

    public void setSettingsHideAudio(boolean settingsHideAudio) {
        this.settingsHideAudio = settingsHideAudio;
    }

    /**
     * The lookup goes through SoundLanguageService each time, so the result follows that service's
     * current language list.
     */
    public LanguageModel getSoundLanguage() {
        return SoundLanguageService.getInstance().getLanguageModel(soundLanguageId);
    }

    /**
     * Saves before notifying SoundHelper, so the stored id is already in place when audio settings
     * are reapplied.
     */
    public void setSoundLanguage(LanguageModel languageModel) {
        this.soundLanguageId = languageModel.getId();
        save();
        SoundHelper.getInstance().updateAudioSettings();
    }

    public float getSettingsReadingSpeed() {
        return settingsReadingSpeed;
    }

    /**
     * Audio is updated at once but the value is not saved; setSettingsSpeechPitch behaves the same
     * way.
     */
    public void setSettingsReadingSpeed(float settingsReadingSpeed) {
        this.settingsReadingSpeed = settingsReadingSpeed;
        SoundHelper.getInstance().updateAudioSettings();
    }

    public float getSettingsSpeechPitch() {
        return settingsSpeechPitch;
    }

    public void setSettingsSpeechPitch(float settingsSpeechPitch) {
        this.settingsSpeechPitch = settingsSpeechPitch;
        SoundHelper.getInstance().updateAudioSettings();
    }

    public boolean isCommonNotesList() {
        return commonNotesList;
    }

    public void setCommonNotesList(boolean commonNotesList) {
        this.commonNotesList = commonNotesList;
    }

    public boolean isSearchExactPhrase() {
        return searchExactPhrase;
    }

    public void setSearchExactPhrase(boolean searchExactPhrase) {
        this.searchExactPhrase = searchExactPhrase;
    }

    public boolean isSearchPartial() {
        return searchPartial;
    }

    public void setSearchPartial(boolean searchPartial) {
        this.searchPartial = searchPartial;
    }

    /**
     * Refreshes adMode before returning it, so the value always reflects AdMode.getMode(0) at call
     * time.
     */
    public AdMode getAdMode() {
        checkAdMode();
        return adMode;
    }

    private void checkAdMode(){
        adMode = AdMode.getMode(0);
    }

    /**
     * True when ads are off for any reason: MODE2, an active suspension window, or the stored
     * noAdvertising flag.
     */
    public boolean isNoAdvertising() {
        return !isEnableAds() || noAdvertising;
    }

    /**
     * The menu needs both a mode that allows it (neither MODE2 nor MODE3) and ads not being off.
     */
    public boolean isShowAdvertisingMenu() {
        return isEnableAdsMenu() && !isNoAdvertising();
    }

    private boolean isEnableAds(){

        checkAdMode();

        // True while a suspension is running. For example, disabling at time T keeps it true until
        // the clock passes T + AD_DISABLE_ADS_TIMEOUT milliseconds.
        boolean des = advertisingDisableTime + Constants.AD_DISABLE_ADS_TIMEOUT > Calendar.getInstance().getTimeInMillis();

        boolean enable;

        // Only MODE2 turns ads off here; every other mode falls to the default and leaves the
        // decision to the suspension window.
        switch (adMode){
            case MODE2: {
                enable = false;
                break;
            }
            default: {
                enable = true;
                break;
            }
        }

        return enable && !des;
    }

    private boolean isEnableAdsMenu(){

        checkAdMode();

        boolean enable;

        // MODE3 hides the menu but, unlike MODE2, does not disable ads in isEnableAds.
        switch (adMode){
            case MODE3:
            case MODE2: {
                enable = false;
                break;
            }
            default: {
                enable = true;
                break;
            }
        }

        return enable;
    }

    public void setNoAdvertising(boolean noAdvertising) {
        this.noAdvertising = noAdvertising;
    }

    /**
     * Starts the suspension window from now; the value is not persisted until the next save.
     */
    public void setAdvertisingDisableTime() {
        this.advertisingDisableTime = Calendar.getInstance().getTimeInMillis();
    }

    /**
     * Shown once the counter reaches 3, and only while firstLoad is still true.
     */
    public boolean isShowEvaluationDialog() {
        return startAppCountRateUs >= 3 && firstLoad;
    }

    /**
     * Counting stops at -1, which means dismissed, and caps above 3. From 3 it steps once more to
     * 4 and then stays. The increment is not saved by this method.
     */
    public void incStartAppCountRateUs() {
        if(startAppCountRateUs < 0){
            return;
        }

        if(startAppCountRateUs > 3){
            return;
        }

        ++startAppCountRateUs;
    }

    /**
     * The -1 sentinel stops incStartAppCountRateUs and keeps isShowEvaluationDialog false for
     * good; it is persisted immediately.
     */
    public void clearStartAppCountRateUs() {
        startAppCountRateUs = -1;
        save();
    }

    /**
     * Restarts counting from zero, so the prompt comes back after three more increments.
     */
    public void restoreStartAppCountRateUs() {
        startAppCountRateUs = 0;
        save();
    }

    /**
     * Same scheme as the rate prompt, with a threshold of 8; incStartAppShareCount tops out at 9.
     */
    public boolean isShowShareDialog() {
        return startAppCountShare >= 8 && firstLoad;
    }

    public void incStartAppShareCount() {
        if(startAppCountShare < 0){
            return;
        }

        if(startAppCountShare > 8){
            return;
        }

        ++startAppCountShare;
    }

    public void clearStartAppShareCount() {
        startAppCountShare = -1;
        save();
    }

    public void restoreStartAppShareCount() {
        startAppCountShare = 0;
        save();
    }

    public boolean isFirstLoad() {
        return firstLoad;
    }

    public void setFirstLoad(boolean firstLoad) {
        this.firstLoad = firstLoad;
    }

    public boolean isShowSplash() {
        return showSplash;
    }

    public void setShowSplash(boolean showSplash) {
        this.showSplash = showSplash;
    }

    public int getNonPersonalizedAds() {
        return nonPersonalizedAds;
    }

    /**
     * Decimal form of the stored value; the default of 1 gives "1".
     */
    public String getNonPersonalizedAdsStr(){
        return Integer.toString(nonPersonalizedAds);
    }

    /**
     * Persisted at once, unlike most setters.
     */
    public void setNonPersonalizedAds(int nonPersonalizedAds) {
        this.nonPersonalizedAds = nonPersonalizedAds;
        save();
    }

    public boolean isAnimateContentTitle() {
        return animateContentTitle;
    }

    public void setAnimateContentTitle(boolean animateContentTitle) {
        this.animateContentTitle = animateContentTitle;
    }

    public ContentTypeFilter getContentTypeFilter() {
        return contentTypeFilter;
    }

    public void setContentTypeFilter(ContentTypeFilter contentTypeFilter) {
        this.contentTypeFilter = contentTypeFilter;
    }

    public boolean isAllFavorites() {
        return allFavorites;
    }

    public void setAllFavorites(boolean allFavorites) {
        this.allFavorites = allFavorites;
    }

    public ZoomSize getWordZoomSize() {
        return wordZoomSize;
    }

    public void setWordZoomSize(ZoomSize wordZoomSize) {
        this.wordZoomSize = wordZoomSize;
    }

    public AppMode getAppMode() {
        return mAppMode;
    }


    public boolean isDictionary(){
        return getAppMode() == AppMode.DICTIONARY;
    }

    public boolean isConcordance(){
        return getAppMode() == AppMode.CONCORDANCE;
    }

    public boolean isBible(){
        return getAppMode() == AppMode.BIBLE;
    }

    /**
     * Records the outgoing mode as previous only when it differs from both the stored previous
     * mode and the new mode. For example, BIBLE→DICTIONARY sets previous to BIBLE, and setting
     * DICTIONARY again leaves it unchanged. Settings.getInstance() is this same singleton, so
     * these reads equal this.mAppMode.
     */
    public void setAppMode(AppMode mode) {
        if(previousAppMode != Settings.getInstance().mAppMode && Settings.getInstance().mAppMode != mode){
            previousAppMode = Settings.getInstance().mAppMode;
        }

        this.mAppMode = mode;
    }

    public AppMode getPreviousAppMode() {
        return previousAppMode;
    }

    public void clearPreviousAppMode() {
        this.previousAppMode = null;
    }

    /**
     * Returns to the recorded previous mode, then clears the history and the back flag and saves.
     */
    public void setBackMode(){
        setBackMode(previousAppMode);
    }

    public void setBackMode(AppMode appMode){
        setAppMode(appMode);
        clearPreviousAppMode();
        setNeedToBackMode(false);
        save();
    }

    public boolean isNeedToBackMode() {
        return needToBackMode;
    }

    public void setNeedToBackMode(boolean needToBackMode) {
        this.needToBackMode = needToBackMode;
    }

    /**
     * Drops the history and the back flag without changing the current mode, then saves.
     */
    public void clearNeedToBackMode(){
        previousAppMode = null;
        setNeedToBackMode(false);
        save();
    }

    /**
     * Switches mode and marks that a return is expected; setAppMode has already recorded the mode
     * being left.
     */
    public void changeAndBackAppMode(AppMode appMode) {
        setAppMode(appMode);
        setNeedToBackMode(true);
        save();
    }

    public boolean isHintPagesSwipe() {
        return hintPagesSwipe;
    }

    public void setHintPagesSwipe(boolean hintPagesSwipe) {
        this.hintPagesSwipe = hintPagesSwipe;
    }

    /**
     * Persisted by name under "text_size", so renaming a constant makes old values fall back to
     * NORMAL.
     */
    public enum ZoomSize{
            SMALL,
            NORMAL,
            LARGE
        ;

        /**
         * Catches any exception from valueOf, including a null argument, and returns NORMAL; for
         * example "HUGE" gives NORMAL.
         */
        public static ZoomSize toZoomSize(String val){
            ZoomSize result;
            try{
                result = ZoomSize.valueOf(val);
            }catch(Exception e){
                result = ZoomSize.NORMAL;
            }
            return result;
        }
    }

    /**
     * Persisted by name(); restore uses valueOf, so names must stay stable.
     */
    public enum AppMode{
        BIBLE,
        DICTIONARY,
        CONCORDANCE
    }
}
