/*
 * A delayed step posted by RideInfoListener that passes the listener's parsed rideInformation to
 * the activity's updateBike.
 */
package uk.co.galdedex.mytriumph.app.activities;

class RideInfoRunnable implements Runnable {

    final RideInfoListener listener;

    RideInfoRunnable(RideInfoListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.updateBike(listener.rideInformation);
    }



}
