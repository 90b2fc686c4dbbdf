/*
 * Exposes one lazily created shared instance through getInstance, and the private constructor
 * leaves that as the only way to obtain it.
 */
package uk.co.galdedex.mytriumph.app.cloud_notification.alerts;

public class AlertManager2 {

    private static AlertManager2 instance;

    private AlertManager2() {
    }

    public static AlertManager2 getInstance() {
        if (instance == null) {
            instance = new AlertManager2();
        }
        return instance;
    }

    public void handleAlert(AlertReciveData alert){
    }
}
