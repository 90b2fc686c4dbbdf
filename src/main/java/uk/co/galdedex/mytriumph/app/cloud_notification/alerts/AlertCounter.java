/*
 * Keeps one lazily created shared counter that starts at zero, which callers read with getCount
 * and replace outright with setCount.
 */
package uk.co.galdedex.mytriumph.app.cloud_notification.alerts;

public class AlertCounter {
    private int count;
    private static AlertCounter instance;

    private AlertCounter() {
        count = 0;
    }

    public static AlertCounter getInstance() {
        if (instance == null) {
            instance = new AlertCounter();
        }
        return instance;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }


}
