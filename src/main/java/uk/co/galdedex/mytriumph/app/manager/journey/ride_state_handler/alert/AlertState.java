/*
 * Mutable holder for whether an alert is active and which alert index it refers to, read and
 * written by the alert actions.
 */
package uk.co.galdedex.mytriumph.app.manager.journey.ride_state_handler.alert;

public class AlertState{
	private boolean alertActive = false;
	/**
	 * Stays -1 until setAlertIndex is called.
	 */
	private int alertIndex = -1;

	public void setAlertActive(boolean alertActive) {
		this.alertActive = alertActive;
	}

	public boolean isAlertActive() {
		return alertActive;
	}
	
	public int getAlertIndex() {
		return alertIndex;
	}
	
	public void setAlertIndex(int index) {
		this.alertIndex = index;
	}
	
    public void setAction(AlertAction alertAction) {
    }
}
