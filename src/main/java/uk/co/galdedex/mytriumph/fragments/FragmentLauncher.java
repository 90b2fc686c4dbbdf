package uk.co.galdedex.mytriumph.fragments;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * {@link FragmentLauncher} created through its {@link Builder}.
 *
 * <pre>
 *     FragmentLauncher
 *          .builder(activity.getApplicationContext())
 *          .build();
 * </pre>
 */
public class FragmentLauncher {
    /**
     * Keeps neither the context nor the listener, and show does nothing.
     */
    public FragmentLauncher(Context context,
                            Listener listener) {
    }

    /**
     * Creates a {@link Builder}.
     *
     * @param context the {@link Context}
     * @return the {@link Builder}
     */
    public static Builder builder(@NonNull Context context) {
        return new Builder(context);
    }

    public void show() {
    }

    /**
     * The {@link FragmentLauncher} Builder.
     */
    @SuppressWarnings("WeakerAccess")
    public static class Builder {
        private Context context;
        private Listener listener;
        public Builder(@NonNull Context context) {
            this.context = context;
        }

        /**
         * Sets the {@link Listener}.
         *
         * @param listener the {@link Listener}
         * @return the {@link Builder}
         */
        public Builder setListener(@NonNull Listener listener) {
            this.listener = listener;
            return this;
        }


        /**
         * Creates the {@link FragmentLauncher} and calls {@link FragmentLauncher#show()}.
         *
         * @return the {@link FragmentLauncher}
         */
        public FragmentLauncher build() {
            FragmentLauncher dialogHandler = create();
            dialogHandler.show();
            return dialogHandler;
        }

        /**
         * Creates the {@link FragmentLauncher}.
         *
         * @return the {@link FragmentLauncher}
         */
        public FragmentLauncher create() {
            return new FragmentLauncher(context, listener);
        }


    }

    /**
     * The listener passed to the {@link FragmentLauncher}.
     */
    public interface Listener{

    }
}
