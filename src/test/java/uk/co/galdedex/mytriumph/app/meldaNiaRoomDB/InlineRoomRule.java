/*
 * A JUnit rule that, before each test, makes the architecture components' executor run disk and
 * main-thread tasks at once on the calling thread and report every thread as the main one. After
 * the test it closes the app's database, clears its static instance and restores the default
 * executor.
 */
package uk.co.galdedex.mytriumph.app.meldaNiaRoomDB;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.arch.core.executor.TaskExecutor;

import java.lang.reflect.Field;

import org.junit.rules.TestWatcher;
import org.junit.runner.Description;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs Room's and LiveData's background work inline, so observers see results before the looper
 * idles; afterwards closes the app's database so the next test opens it anew.
 */
public class InlineRoomRule extends TestWatcher {

    @Override
    protected void starting(Description description) {
        ArchTaskExecutor.getInstance().setDelegate(new TaskExecutor() {
            @Override
            public void executeOnDiskIO(Runnable runnable) {
                runnable.run();
            }

            @Override
            public void postToMainThread(Runnable runnable) {
                runnable.run();
            }

            @Override
            public boolean isMainThread() {
                // LiveData checks this before setValue and observeForever, so answering true lets
                // those run from the test thread without a main-looper hop.
                return true;
            }
        });
    }

    @Override
    protected void finished(Description description) {
        MeldaNiaRoomDataBase.getInstance(RuntimeEnvironment.getApplication()).close();
        try {
            // The field is reached by its name, so renaming it in MeldaNiaRoomDataBase turns this
            // into an AssertionError rather than a silently reused database.
            Field instance = MeldaNiaRoomDataBase.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // A null delegate makes ArchTaskExecutor fall back to its default executor, undoing the
        // inline one for later tests.
        ArchTaskExecutor.getInstance().setDelegate(null);
    }
}
