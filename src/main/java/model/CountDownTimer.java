/*
 * Runs a countdown on the main thread by reposting one Runnable. start() fixes the stop time on
 * the elapsed-realtime clock and posts the Runnable. Each run then calls onFinish once the time
 * has run out, or else calls onTick with the milliseconds left and schedules itself again.
 * cancel() sets a flag and removes the pending post.
 */
package model;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Calls onTick every countDownInterval until millisInFuture has passed, then onFinish, on the
 * main thread. cancel() also works from inside onTick.
 */
public abstract class CountDownTimer {
    private final long millisInFuture;
    private final long countDownInterval;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long stopAt;
    private boolean cancelled;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (cancelled) {
                return;
            }
            // Elapsed realtime is not changed by the user resetting the wall clock, so the
            // remaining time stays correct.
            long left = stopAt - SystemClock.elapsedRealtime();
            if (left <= 0) {
                onFinish();
                return;
            }
            onTick(left);
            if (!cancelled) {
                // The min makes the last wait end at the stop time. With a 1000 ms interval and
                // 300 ms left, the next run comes 300 ms later, finds nothing left and calls
                // onFinish.
                handler.postDelayed(this, Math.min(countDownInterval, left));
            }
        }
    };

    public CountDownTimer(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    public CountDownTimer start() {
        // Removing a pending tick first stops a restart from running two chains of ticks at once.
        handler.removeCallbacks(tick);
        cancelled = false;
        stopAt = SystemClock.elapsedRealtime() + millisInFuture;
        handler.post(tick);
        return this;
    }

    public void cancel() {
        cancelled = true;
        handler.removeCallbacks(tick);
    }
}
