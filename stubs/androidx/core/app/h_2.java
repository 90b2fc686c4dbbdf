// Thin class: the short name androidx.core.app.h_2 for the served androidx.core.app.NotificationCompat
// (core 1.3.2), kept as the holder of its Builder (e_2) and BigTextStyle (c_2), which hand on to the real ones.
package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;

public final class h_2 {
    private h_2() {
    }

    /** NotificationCompat.BigTextStyle: a(text) is bigText(text). */
    public static class c_2 extends NotificationCompat.BigTextStyle {
        public c_2 a(CharSequence text) {
            bigText(text);
            return this;
        }
    }

    /** NotificationCompat.Builder under its short setter names. */
    public static class e_2 extends NotificationCompat.Builder {
        @SuppressWarnings("deprecation")
        public e_2(Context context) {
            super(context);
        }

        /** setContentTitle */
        public e_2 b(CharSequence title) {
            setContentTitle(title);
            return this;
        }

        /** setContentText */
        public e_2 a(CharSequence text) {
            setContentText(text);
            return this;
        }

        /** setTicker */
        public e_2 c(CharSequence tickerText) {
            setTicker(tickerText);
            return this;
        }

        /** setAutoCancel */
        public e_2 a(boolean autoCancel) {
            setAutoCancel(autoCancel);
            return this;
        }

        /** setStyle */
        public e_2 a(NotificationCompat.Style style) {
            setStyle(style);
            return this;
        }

        /** setSmallIcon */
        public e_2 e(int icon) {
            setSmallIcon(icon);
            return this;
        }

        /** setPriority */
        public e_2 d(int priority) {
            setPriority(priority);
            return this;
        }

        /** setSound */
        public e_2 a(Uri sound) {
            setSound(sound);
            return this;
        }

        /** addAction */
        public e_2 a(int icon, CharSequence title, PendingIntent intent) {
            addAction(icon, title, intent);
            return this;
        }

        /** setContentIntent */
        public e_2 a(PendingIntent intent) {
            setContentIntent(intent);
            return this;
        }

        /** setDeleteIntent */
        public e_2 b(PendingIntent intent) {
            setDeleteIntent(intent);
            return this;
        }

        /** build */
        public Notification a() {
            return build();
        }
    }
}
