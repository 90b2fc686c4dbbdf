/*
 * Animates a ProgressBar one step every 5 ms on a Handler. It counts up from the stored value to
 * 100 and then notifies the listener, or counts down toward 0. Both tasks share the progress
 * field, so calling setProgress before start or startReverse sets where counting begins. start
 * must run before startReverse because only start stores the bar. stop removes pending posts of
 * both tasks.
 */
package uk.co.galdedex.mytriumph.app.ui.plan_ride;

import android.os.Handler;
import android.widget.ProgressBar;

public class ProgressCounter {
    private int progress = 0;
    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so that thread must
     * have one, and both tasks run on it.
     */
    private final Handler handler = new Handler();
    private ProgressBar progressBar = null;
    private ProgressListener listener;

    public ProgressCounter(ProgressListener listener) {
        this.listener = listener;
    }

    public void stop() {
        handler.removeCallbacks(advanceTask);
        handler.removeCallbacks(retreatTask);
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void start(ProgressBar progressBar) {
        this.progressBar = progressBar;
        handler.postDelayed(advanceTask, getDelayMillis());
    }

    public void startReverse() {
        handler.postDelayed(retreatTask, getDelayMillis());
    }

    public interface ProgressListener {
        void onComplete(ProgressBar progressBar);
    }

    private Runnable advanceTask = new Runnable() {
        @Override
        public void run() {
            progress = progress + 1;
            progressBar.setProgress(progress);
            // Counting stops at 100. From 0 this takes 100 posts, about 500 ms plus scheduling,
            // after which onComplete runs once and stop clears anything still pending.
            if (progress < 100) {
                handler.postDelayed(this, getDelayMillis());
            } else {
                listener.onComplete(progressBar);
                stop();
            }
        }
    };

    private Runnable retreatTask = new Runnable() {
        @Override
        public void run() {
            progress = progress - 1;
            progressBar.setProgress(progress);
            // Stepping down continues while the value stays in 1..100. For example, from 3 the bar
            // shows 2, then 1, then 0, and the run that reaches 0 posts nothing more.
            if (progress <= 100 && progress > 0) {
                handler.postDelayed(this, getDelayMillis());
            } else {
                int remaining = progress;
            }
        }
    };

    private int getDelayMillis() {
        return 5;
    }
}
