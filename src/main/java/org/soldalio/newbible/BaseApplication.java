/*
 * Starts the app-wide services once per process, in the order set out in onCreate, and keeps the
 * application context in a static field that any class can reach through getContext.
 */
package org.soldalio.newbible;

import android.app.Application;
import android.content.Context;

import org.soldalio.newbible.service.LastChaptersService;
import org.soldalio.newbible.service.db.DaoServiceFactory;
import org.soldalio.newbible.service.db.cache.ChapterCache;
import org.soldalio.newbible.service.db.dictionary.WordFavorites;
import org.soldalio.newbible.service.db.dictionary.cache.LetterCache;
import org.soldalio.newbible.util.Settings;

/**
 * Sets up the process-wide services. The database comes first, because the caches read it.
 */
public class BaseApplication extends Application {

    private static Context context;

    /**
     * Returns null until onCreate has run, since the field is only set there.
     */
    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();

        // Settings comes first, before the database and every cache, and the favourite words are
        // restored last, once everything else is set up.
        Settings.getInstance().init(this);
        DaoServiceFactory.getInstance().init(this);
        ChapterCache.getInstance().init();
        LetterCache.getInstance().init();
        LastChaptersService.getInstance().init(this);
        WordFavorites.instance().restore();
    }
}
