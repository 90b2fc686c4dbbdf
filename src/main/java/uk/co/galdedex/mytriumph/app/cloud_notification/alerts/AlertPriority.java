/*
 * Ranks alert priorities by integer code: UNKNOWN is -1, and NORMAL, URGENT and CRITICAL are 1 to
 * 3 in rising order.
 */
package uk.co.galdedex.mytriumph.app.cloud_notification.alerts;

public enum AlertPriority {

    UNKNOWN(-1),
    NORMAL(1),
    URGENT(2),
    CRITICAL(3);

    private int value;

    AlertPriority(int value){
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
