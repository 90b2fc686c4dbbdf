package uk.co.galdedex.mytriumph.app.utils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * A one-second tick for the countdowns (OTP resend, SOS alerts). onTick runs on the timer's own
 * thread, so listeners post UI work to a handler; stopping a running timer calls onStop2.
 */
public class PeriodicTimer {
    private static final long PERIOD_MS = 1000;

    public interface TickListener {
        void onTick();

        void onStop2();
    }

    private TickListener listener;
    private Timer timer;

    public void setListener(TickListener listener) {
        this.listener = listener;
    }

    public synchronized void start() {
        // Calling start again keeps the running timer and schedules nothing new.
        if (timer != null) {
            return;
        }
        // A daemon thread, so the timer never holds the process open by itself.
        timer = new Timer("PeriodicTimer", true);
        // The first tick comes one second after start. At a fixed rate, ticks delayed by a slow
        // listener run back to back to catch up.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // The listener is read on each tick, so setListener applies from the next tick.
                if (listener != null) {
                    listener.onTick();
                }
            }
        }, PERIOD_MS, PERIOD_MS);
    }

    public synchronized void stop() {
        if (timer == null) {
            return;
        }
        // A cancelled Timer cannot be reused, so the next start builds a new one.
        timer.cancel();
        timer = null;
        if (listener != null) {
            // This runs on the caller's thread with the lock held, and only if a timer was
            // running.
            listener.onStop2();
        }
    }

    public synchronized boolean isRunning() {
        return timer != null;
    }
}
