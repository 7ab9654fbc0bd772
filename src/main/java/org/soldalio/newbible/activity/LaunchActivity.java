/*
 * Opens the main screen through a 700 ms RxJava timer that runs its callback on the main thread,
 * then finishes itself so back does not return here. When started with the nonUsage flag, it first
 * cancels the non-usage notifications.
 */
package org.soldalio.newbible.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import org.soldalio.newbible.service.notifications.NonUsageNotificationsForegroundUtil;

import java.util.concurrent.TimeUnit;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * Launcher. The caches load on their own threads, so the main screen opens after a short pause
 * that lets them finish.
 */
public class LaunchActivity extends AppCompatActivity {

    /**
     * Delay in milliseconds before the main screen opens.
     */
    private static final long START_DELAY = 700L;

    private Disposable startDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra("nonUsage", false)) {
            // The flag is only checked here, so a plain launch leaves any shown notifications in
            // place.
            NonUsageNotificationsForegroundUtil.cancelNotifications(this);
        }
        startDisposable = Completable.timer(START_DELAY, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::openMain);
    }

    private void openMain() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        // If the activity is destroyed before the timer fires, disposing stops openMain, so the
        // main screen never opens over a closed launcher.
        startDisposable.dispose();
        super.onDestroy();
    }
}
