package uk.co.galdedex.mytriumph.app.cloud_notification.service;

/**
 * Process-wide alert service that AlertManager starts before routing an alert. The app shows no
 * work for it beyond being started (routing, sending and storage live in the alert classes), so
 * start() has nothing to do.
 */
public class AlertService {

    private static AlertService instance;

    private AlertService() {
    }

    /**
     * Synchronized so that threads making the first call at the same time still end up sharing one
     * instance.
     */
    public static synchronized AlertService getInstance() {
        if (instance == null) {
            instance = new AlertService();
        }
        return instance;
    }

    public void start() {
    }
}
