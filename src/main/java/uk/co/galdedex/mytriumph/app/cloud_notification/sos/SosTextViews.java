/*
 * Holds three shared TextView references, for title, subtitle and status, in static fields so one
 * screen can register its views and other code can reach them. Each getter returns null until its
 * setter runs and returns the last view set after that.
 */
package uk.co.galdedex.mytriumph.app.cloud_notification.sos;

import android.widget.TextView;

public class SosTextViews {
    private static TextView titleView;
    private static TextView subtitleView;
    private static TextView statusView;

    public static TextView getTitleView() {
        return titleView;
    }

    public static TextView getSubtitleView() {
        return subtitleView;
    }

    public static TextView getStatusView() {
        return statusView;
    }

    public static void setTitleView(TextView titleView) {
        SosTextViews.titleView = titleView;
    }

    public static void setSubtitleView(TextView subtitleView) {
        SosTextViews.subtitleView = subtitleView;
    }

    public static void setStatusView(TextView statusView) {
        SosTextViews.statusView = statusView;
    }
}
