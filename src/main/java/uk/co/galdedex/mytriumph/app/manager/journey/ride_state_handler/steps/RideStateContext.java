/*
 * Owns one RideData, created in the constructor and exposed through getState. updateState copies
 * each value from the given RideData into that owned instance through update, so the argument
 * itself is not kept. Holders of getState's result see the new values. accept takes a visitor and
 * does nothing.
 */
package uk.co.galdedex.mytriumph.app.manager.journey.ride_state_handler.steps;

public class RideStateContext {

    RideData state = null;

    public RideStateContext() {
        state = new RideData();
    }

    public RideData getState() {
        return state;
    }

    public void updateState(RideData rideData) {
        state.update(rideData.getManeuverId(), rideData.getWindingRoadTurnId(), rideData.getDistanceToManeuver(),
                rideData.getRemainingDistance(), rideData.getTimeToManeuver(), rideData.getLatitude(), rideData.getLongitude(),
                rideData.getBearing(), rideData.getSpeed(), rideData.getManeuverType(), rideData.getNextManeuverType(),
                rideData.isWindingRoad(), rideData.getSignificance(), rideData.getTotalDistance(), rideData.getEta(),
                rideData.getOffset(), rideData.getHeading(), rideData.getExitBearing(), rideData.getExitAngle(),
                rideData.getRoadName(), rideData.getNextRoadName(), rideData.getExitNumber());
    }

    public void accept(StateVisitor visitor) {
    }
}
