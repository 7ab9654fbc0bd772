/*
 * Keeps the screen on with a wake lock for at most about four minutes per request. acquire creates
 * and takes the lock once and restarts a timer; each later acquire resets that timer, and when it
 * fires, release drops the lock. Every state change is synchronized on the singleton, since the
 * timer thread also calls release.
 */
package org.soldalio.newbible.service;

import android.content.Context;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

import org.soldalio.newbible.BaseApplication;
import org.soldalio.newbible.util.Settings;

public class PowerManagerService {

    private static final String TAG = PowerManagerService.class.getName();

    private PowerManager.WakeLock mWakeLock;
    private PowerManager mPowerManager;
    private Timer mTimer;

    private boolean firstExecute = true;

    private PowerManagerService() {
    }

    public static PowerManagerService getInstance() {
        return PowerManagerService.SingletonHelper.INSTANCE;
    }

    private Context getContext() {
        return BaseApplication.getContext();
    }

    public synchronized void start() {
        // new Handler() binds to the calling thread's Looper, so start must run on a thread that
        // has one; the settings check runs later on that thread.
        new Handler().post(() -> {
            if (Settings.getInstance().isSettingsScreenStay()) acquire();
        });
    }

    public synchronized void updateState(boolean on) {
        if (on) {
            acquire();
        } else {
            release();
        }
    }

    private synchronized void acquire() {
        if (mWakeLock == null) {
            try {
                mPowerManager = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);
                // If creating or acquiring throws, the error is swallowed and the timer still
                // starts.
                mWakeLock = mPowerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, TAG);
                mWakeLock.acquire();
            } catch (Exception ignored) {}
        }
        startTimer();
    }

    private synchronized void release() {
        stopTimer();
        // With no lock there is nothing to release; only the manager reference is cleared.
        if (getContext() == null || mWakeLock == null) {
            mPowerManager = null;
            return;
        }
        try {
            mWakeLock.release();
        } catch (Exception e) {
            Log.e(e.getMessage(), e.getMessage(), e);
        }
        mPowerManager = null;
        mWakeLock = null;
    }

    // The first tick runs immediately and is skipped; the next one releases the lock after four minutes
    private synchronized void startTimer() {
        stopTimer();
        firstExecute = true;
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (firstExecute) {
                    firstExecute = false;
                    return;
                }
                // release cancels this timer, so the releasing tick runs at most once per
                // startTimer.
                release();
            }
        }, 0, 1000 * 60 * 4);
    }

    private synchronized void stopTimer() {
        if (mTimer != null) mTimer.cancel();
        mTimer = null;
    }

    private static class SingletonHelper {
        private static final PowerManagerService INSTANCE = new PowerManagerService();
    }

}
