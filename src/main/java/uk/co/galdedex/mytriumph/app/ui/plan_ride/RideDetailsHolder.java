/*
 * Keeps one ride's details for the whole process in a single eagerly created instance, so one
 * screen can store a ride and a later one, such as RideSaveActivity in bindViews, can read it
 * back. Storing goes through copyDetails, which builds a fresh RideDetailsEntity and copies the
 * incoming entity's fields one setter at a time, so later changes to the caller's object do not
 * reach the held one. Passing null clears it. Reading hands out the held entity itself, so whoever
 * changes it changes what every later reader sees. The paired getter and setter names share the
 * same code and state.
 */
package uk.co.galdedex.mytriumph.app.ui.plan_ride;

import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.RideDetailsEntity;

public class RideDetailsHolder {
    /**
     * Created when the class is initialised; the private constructor leaves this as the only
     * instance.
     */
    private static final RideDetailsHolder INSTANCE = new RideDetailsHolder();
    /**
     * Null until a non-null entity is stored, and null again after null is stored.
     */
    private RideDetailsEntity rideDetails;

    private RideDetailsHolder() {

    }

    public static RideDetailsHolder getInstance() {
        return INSTANCE;
    }


    /**
     * Returns the stored entity itself, not a copy, or null when nothing is held.
     */
    public RideDetailsEntity getRideDetails() {
        return rideDetails;
    }

    /**
     * Rebuilds the held entity rather than keeping the argument, so the caller's object and the
     * held one are separate objects, while each field value is passed on as its getter returns it.
     * Only the fields listed below are carried over: a field added to RideDetailsEntity is dropped
     * on store until a matching line is added here.
     */
    private void copyDetails(RideDetailsEntity newEntity) {
        if (newEntity != null) {
            rideDetails = new RideDetailsEntity();
            rideDetails.setDestination(newEntity.getDestination());
            rideDetails.setSource(newEntity.getSource());
            rideDetails.setRoute(newEntity.getRoute());
            rideDetails.setWay_points(newEntity.getWay_points());
            rideDetails.setFinish_date(newEntity.getFinish_date());
            rideDetails.setTbt_route(newEntity.getTbt_route());
            rideDetails.setStart_date(newEntity.getStart_date());
            rideDetails.setDate_finished(newEntity.getDate_finished());
            rideDetails.setRide_id(newEntity.getRide_id());
            rideDetails.setTitle(newEntity.getTitle());
            rideDetails.setAdmin_biker_id(newEntity.getAdmin_biker_id());
            rideDetails.setAdmin_biker_profile_image_url(newEntity.getAdmin_biker_profile_image_url());
            rideDetails.setBackground_image(newEntity.getBackground_image());
            rideDetails.setBiker_date_finished(newEntity.getBiker_date_finished());
            rideDetails.setBiker_date_started(newEntity.getBiker_date_started());
            rideDetails.setBiker_group_id(newEntity.getBiker_group_id());
            rideDetails.setBiker_id(newEntity.getBiker_id());
            rideDetails.setBiker_status(newEntity.getBiker_status());
            rideDetails.setDate_cancelled(newEntity.getDate_cancelled());
            rideDetails.setDate_created(newEntity.getDate_created());
            rideDetails.setDate_started(newEntity.getDate_started());
            rideDetails.setDescription(newEntity.getDescription());
            rideDetails.setDifficulty_level(newEntity.getDifficulty_level());
            rideDetails.setDistance(newEntity.getDistance());
            rideDetails.setDuration(newEntity.getDuration());
            rideDetails.setEnd_location(newEntity.getEnd_location());
            rideDetails.setId(newEntity.getId());
            rideDetails.setImage_map(newEntity.getImage_map());
            rideDetails.setLocked_at(newEntity.getLocked_at());
            rideDetails.setLocked_by(newEntity.getLocked_by());
            rideDetails.setMilestoneDistance(newEntity.getMilestoneDistance());
            rideDetails.setmIsOptionClicked(newEntity.ismIsOptionClicked());
            rideDetails.setParent_ride_id(newEntity.getParent_ride_id());
            rideDetails.setPhoto_icon(newEntity.getPhoto_icon());
            rideDetails.setPlanned(newEntity.isPlanned());
            rideDetails.setPublic_ride(newEntity.isPublic_ride());
            rideDetails.setRoundTrip(newEntity.isRoundTrip());
            rideDetails.setSeconds_since_epoch(newEntity.getSeconds_since_epoch());
            rideDetails.setStart_location(newEntity.getStart_location());
            rideDetails.setStatus(newEntity.getStatus());
            rideDetails.setSystem_ride(newEntity.isSystem_ride());
            rideDetails.setTags(newEntity.getTags());
            rideDetails.setTemplate_ride(newEntity.isTemplate_ride());
            rideDetails.setType(newEntity.getType());
            rideDetails.setUsers_capacity(newEntity.getUsers_capacity());
            rideDetails.setUsers_following(newEntity.getUsers_following());
            rideDetails.setUsers_joined(newEntity.getUsers_joined());
            rideDetails.setZone_offset(newEntity.getZone_offset());
        } else {
            // Storing null forgets the previous ride instead of keeping it.
            rideDetails = null;
        }
    }

    public void setRideDetails(RideDetailsEntity newEntity) {
        // Same path as setRide, so both names give the same copy behaviour.
        copyDetails(newEntity);
    }

    /** The name most callers use for getRideDetails(). */
    public RideDetailsEntity getRide() {
        return rideDetails;
    }

    /** The name most callers use for setRideDetails(). */
    public void setRide(RideDetailsEntity newEntity) {
        copyDetails(newEntity);
    }
}
