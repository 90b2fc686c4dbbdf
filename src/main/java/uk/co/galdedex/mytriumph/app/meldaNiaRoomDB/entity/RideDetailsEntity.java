/*
 * Maps a ride's server JSON onto a Room row and gives the helpers that read and write the row's
 * packed fields. fromJson loads the stored row for the payload's id, or a new one, and merges the
 * JSON into it through copyRideDetails. Before the merge it checks the request queue, so a pending
 * local status change is not undone by the server. The two route texts are kept only as gzip
 * bytes, made by gZip and read back by unZip through the route getters and setters. Locations are
 * stored as text and waypoints as a JSON array string, which the three waypoint helpers parse back
 * into WaypointsEntity lists.
 */
package uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity;

import android.content.Context;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.galdedex.mytriumph.app.dto.ride.Destination;
import uk.co.galdedex.mytriumph.app.dto.ride.Source;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.MeldaNiaRoomDataBase;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.dao.RequestQueueDao;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.dao.RideDetailsDao;
import uk.co.galdedex.mytriumph.app.utils.AppUtils;
import uk.co.galdedex.mytriumph.app.utils.Logger;
import uk.co.galdedex.mytriumph.common.constants.BikerStatus;

@Entity
public class RideDetailsEntity implements Serializable {
    /**
     * Room primary key. With autoGenerate, a value of 0 lets Room assign a new key on insert.
     * fromJson reuses the stored row for a known ride, so the key is kept and saving that object
     * updates the same row rather than adding another.
     */
    @PrimaryKey(autoGenerate = true)
    private long id;

    /**
     * Server id of the ride, set from the payload's "id" key. It differs from the local key above,
     * and fromJson looks rows up by this value.
     */
    private long ride_id;
    private String title;
    private int distance;
    private int duration;
    private int difficulty_level;
    /**
     * Text form of a Source. copyRideDetails fills it with Source.toString(), while getSource
     * reads it back with Gson and setSource writes it with Gson.
     */
    private String start_location;
    private String end_location;
    private String start_date;
    private String finish_date;
    /**
     * Raw JSON array text of the waypoints, copied from the payload as it stands and parsed again
     * on each call to the waypoint helpers.
     */
    private String way_points;
    private String date_created;
    private long admin_biker_id;
    private int users_capacity;
    private int users_following;
    private int users_joined;
    private String image_map;
    private String date_started;
    private String date_finished;
    private String date_cancelled;
    /**
     * Ride-level status from the payload's "status" key. It is separate from biker_status below.
     */
    private int status;
    private String photo_icon;
    private long biker_group_id;
    private long biker_id;
    private long parent_ride_id;
    private String description;
    private boolean roundTrip;
    private boolean planned;
    private String tags;
    private int milestoneDistance;
    private boolean public_ride;
    private boolean system_ride;
    private boolean template_ride;
    private String background_image;
    private String zone_offset;
    private String locked_at;
    private long locked_by;
    /**
     * This user's own status in the ride, compared with BikerStatus values. fromJson checks it to
     * decide whether a server update may replace a locally advanced state.
     */
    int biker_status;
    /**
     * Flag kept on the row. equals, hashCode, equalsEntireObject and toString all include it, and
     * copyRideDetails never sets it.
     */
    boolean mIsOptionClicked = false;
    /**
     * Start time in seconds, derived from start_date at the end of each copyRideDetails call. It
     * is not read from the payload.
     */
    private long seconds_since_epoch;
    private String admin_biker_profile_image_url;
    private String biker_date_started;
    private int type;

    /**
     * Gzip bytes of the turn-by-turn route text. Reach it through getTbt_route and setTbt_route,
     * which do the packing and unpacking.
     */
    private byte[] tbtRouteCompressed;

    /**
     * Gzip bytes of the route text, filled and read through setRoute and getRoute.
     */
    private byte[] routeCompressed;

    private String bike_vin;

    private String biker_date_finished;
    private String bike_model_image;

    /**
     * Merges a server ride payload into the given entity and returns that same instance. Keys
     * absent from the payload leave their fields untouched, so a partial payload updates only what
     * it names. No branch here sets id, image_map, photo_icon, biker_group_id, tags, bike_vin,
     * bike_model_image or the option flag, so those keep whatever the entity already held.
     */
    public static RideDetailsEntity copyRideDetails(RideDetailsEntity rideDetailsEntity, JSONObject jsonObject) {

        // Set without a presence check. A payload lacking "id" gives ride_id 0.
        rideDetailsEntity.setRide_id(jsonObject.optInt("id"));

        if (jsonObject.has("title")) {
            rideDetailsEntity.setTitle(jsonObject.optString("title"));
        }
        if (jsonObject.has("distance")) {
            rideDetailsEntity.setDistance(jsonObject.optInt("distance", 0));
        }
        if (jsonObject.has("duration")) {
            rideDetailsEntity.setDuration(jsonObject.optInt("duration", 0));
        }
        if (jsonObject.has("difficulty_level")) {
            rideDetailsEntity.setDifficulty_level(jsonObject.optInt("difficulty_level", 0));
        }
        // A start_location key whose value is not an object makes optJSONObject return null.
        // Nothing is then stored, and the earlier start location is kept.
        if (jsonObject.has("start_location")) {
            JSONObject startLocationObj = jsonObject.optJSONObject("start_location");
            Source source = new Source();
            if (startLocationObj != null) {
                // When "latlong" is missing, the Source keeps its default coordinates but still
                // takes the place name.
                JSONObject geoCodeObj = startLocationObj.optJSONObject("latlong");
                if (geoCodeObj != null) {
                    source.setLatitude(geoCodeObj.optDouble("latitude"));
                    source.setLongitude(geoCodeObj.optDouble("longitude"));
                }
                source.setSourcePlace(startLocationObj.optString("name"));
                // The whole Source, with coordinates and name, is stored through its toString
                // text.
                rideDetailsEntity.setStart_location(source.toString());

            }
        }

        if (jsonObject.has("end_location")) {
            // Same handling as the start location, except that the place name is cut down before
            // it is stored.
            JSONObject startLocationObj = jsonObject.optJSONObject("end_location");
            Destination destination = new Destination();

            if (startLocationObj != null) {
                JSONObject geoCodeObj = startLocationObj.optJSONObject("latlong");
                if (geoCodeObj != null) {
                    destination.setLongitude(geoCodeObj.optDouble("longitude"));
                    destination.setLatitude(geoCodeObj.optDouble("latitude"));
                }
                String tempDestination = startLocationObj.optString("name");
                // Only the text before the first comma is kept. For example, "Alpha, Beta, Gamma"
                // becomes "Alpha", a name with no comma is kept whole, and an empty name stays
                // empty. The start location keeps its full name.
                destination.setDestPlace(tempDestination.split(",")[0]);
                rideDetailsEntity.setEnd_location(destination.toString());
            }
        }

        // Empty dates are skipped, so a blank value from the server does not clear a date already
        // stored. This matters because seconds_since_epoch is derived from start_date further
        // down.
        if (jsonObject.has("start_date") && jsonObject.optString("start_date") != null && !jsonObject.optString("start_date").isEmpty()) {
            rideDetailsEntity.setStart_date(jsonObject.optString("start_date", ""));
        }

        if (jsonObject.has("finish_date") && jsonObject.optString("finish_date") != null && !jsonObject.optString("finish_date").isEmpty()) {
            rideDetailsEntity.setFinish_date(jsonObject.optString("finish_date", ""));
        }

        // The route text is gzipped by setRoute. If the lookup throws, the trace is printed and
        // the stored route bytes stay as they were.
        if (jsonObject.has("route")) {
            try {
                rideDetailsEntity.setRoute(jsonObject.getString("route"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        if (jsonObject.has("date_created")) {
            rideDetailsEntity.setDate_created(jsonObject.optString("date_created", ""));
        }

        if (jsonObject.has("users_capacity")) {
            rideDetailsEntity.setUsers_capacity(jsonObject.optInt("users_capacity", 0));
        }

        if (jsonObject.has("users_following")) {
            rideDetailsEntity.setUsers_following(jsonObject.optInt("users_following", 0));
        }

        if (jsonObject.has("users_joined")) {
            rideDetailsEntity.setUsers_joined(jsonObject.optInt("users_joined", 0));
        }

        // type and status use optInt without a default, so a value that does not parse as a number
        // becomes 0.
        if (jsonObject.has("type")) {
            rideDetailsEntity.setType(jsonObject.optInt("type"));
        }

        if (jsonObject.has("date_started")) {
            rideDetailsEntity.setDate_started(jsonObject.optString("date_started", ""));
        }

        if (jsonObject.has("date_finished")) {
            rideDetailsEntity.setDate_finished(jsonObject.optString("date_finished", ""));
        }

        if (jsonObject.has("date_cancelled")) {
            rideDetailsEntity.setDate_cancelled(jsonObject.optString("date_cancelled", ""));
        }

        if (jsonObject.has("status")) {
            rideDetailsEntity.setStatus(jsonObject.optInt("status"));
        }

        if (jsonObject.has("description")) {
            rideDetailsEntity.setDescription(jsonObject.optString("description", ""));
        }

        // The payload key is "round_trip", not the field name. Several other keys differ from
        // their field names too, such as milestone_distance and background_image_url.
        if (jsonObject.has("round_trip")) {
            rideDetailsEntity.setRoundTrip(jsonObject.optBoolean("round_trip"));
        }

        if (jsonObject.has("planned")) {
            rideDetailsEntity.setPlanned(jsonObject.optBoolean("planned"));
        }
        if (jsonObject.has("milestone_distance")) {
            rideDetailsEntity.setMilestoneDistance(jsonObject.optInt("milestone_distance"));
        }

        // Goes through setTbt_route, so the turn-by-turn text is stored compressed. An empty
        // string clears the stored bytes.
        if (jsonObject.has("tbt_route") ) {
            try {
                rideDetailsEntity.setTbt_route(jsonObject.getString("tbt_route"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        if (jsonObject.has("public_ride")) {
            rideDetailsEntity.setPublic_ride(jsonObject.optBoolean("public_ride"));
        }
        if (jsonObject.has("system_ride")) {
            rideDetailsEntity.setSystem_ride(jsonObject.optBoolean("system_ride"));
        }
        if (jsonObject.has("template_ride")) {
            rideDetailsEntity.setTemplate_ride(jsonObject.optBoolean("template_ride"));
        }
        if (jsonObject.has("background_image_url")) {
            rideDetailsEntity.setBackground_image(jsonObject.optString("background_image_url", ""));
        }
        if (jsonObject.has("zone_offset")) {
            rideDetailsEntity.setZone_offset(jsonObject.optString("zone_offset", ""));
        }
        if (jsonObject.has("locked_at")) {
            rideDetailsEntity.setLocked_at(jsonObject.optString("locked_at", ""));
        }
        if (jsonObject.has("locked_by")) {
            rideDetailsEntity.setLocked_by(jsonObject.optInt("locked_by"));
        }
        if (jsonObject.has("parent_ride_id")) {
            rideDetailsEntity.setParent_ride_id(jsonObject.optInt("parent_ride_id"));
        }
        if (jsonObject.has("admin_biker_id")) {
            rideDetailsEntity.setAdmin_biker_id(jsonObject.optInt("admin_biker_id"));
        }

        if (jsonObject.has("admin_biker_profile_image_url")) {
            rideDetailsEntity.setAdmin_biker_profile_image_url(jsonObject.optString("admin_biker_profile_image_url", ""));
        }

        // Copied here as well as read earlier by fromJson. Once fromJson decides to merge, the
        // server's biker status replaces the local one.
        if (jsonObject.has("biker_status")) {
            rideDetailsEntity.setBiker_status(jsonObject.optInt("biker_status"));
        }

        if (jsonObject.has("biker_date_started")) {
            rideDetailsEntity.setBiker_date_started(jsonObject.optString("biker_date_started", ""));
        }

        if (jsonObject.has("biker_date_finished")) {
            rideDetailsEntity.setBiker_date_finished(jsonObject.optString("biker_date_finished", ""));
        }

        // The array is stored as serialized text. A "waypoints" value that is not an array leaves
        // the old text in place.
        if (jsonObject.has("waypoints")) {
            JSONArray jsArray = jsonObject.optJSONArray("waypoints");
            if (jsArray != null) {
                rideDetailsEntity.setWay_points(jsArray.toString());
            }
        }

        if(jsonObject.has("biker")) {
            JSONObject bikerObject = jsonObject.optJSONObject("biker");
            if (bikerObject != null) {
                // The nested biker object is mapped with Gson only to read its id. Nothing else
                // from it is kept on this row.
                BikerEntity bikerEntity = new Gson().fromJson(bikerObject.toString(), BikerEntity.class);
                rideDetailsEntity.setBiker_id(bikerEntity.getId());
            }
        }


        // This has to run after the start_date step. It uses whatever start_date holds after the
        // merge, which is either the new value or the one kept from before.
        rideDetailsEntity.setSeconds_since_epoch(AppUtils.parseIsoToSeconds(rideDetailsEntity.getStart_date()));

        return rideDetailsEntity;
    }

    /**
     * Builds the row to save for a server payload. It returns null when data is null or has no
     * "id". Otherwise it starts from the stored row for that ride id, or from a new entity, and
     * normally merges the payload into it. The one case that can skip the merge is a local status
     * ahead of the server's while a queued request for the ride is still pending. The DAO is used
     * only for the lookup, and nothing is written here.
     */
    public static RideDetailsEntity fromJson(JSONObject data, RideDetailsDao dao, Context context) {
        long rideId;
        RideDetailsEntity entity = null;
        if (data != null && data.has("id")) {
            rideId = data.optInt("id");
            // Reusing the stored row keeps its local key and any fields that the payload does not
            // carry.
            entity = dao.getRide(rideId);
            if (entity == null) {
                entity = new RideDetailsEntity();
            }

            // Defaults to 0 when the payload has no biker_status. The check below then compares 0
            // with the BikerStatus values.
            int bikerStatus = 0;

            if(data.has("biker_status")) {
                bikerStatus = data.optInt("biker_status");
            }

            // A locally advanced status is only overwritten when no queued request for this ride is pending
            if (entity.getBiker_status() == BikerStatus.STARTED.intValue() && (bikerStatus == BikerStatus.INVITED.intValue() || bikerStatus == BikerStatus.JOINED.intValue())  || entity.getBiker_status() == BikerStatus.FINISHED.intValue() && (bikerStatus == BikerStatus.INVITED.intValue() || bikerStatus == BikerStatus.JOINED.intValue() || bikerStatus == BikerStatus.STARTED.intValue())) {

                Logger.logInfo("RideDetailsEntity->", "checking...  " + rideId + " " + entity.getBiker_status() + " " + bikerStatus);
                // The queue DAO comes from the database singleton for this context, not from the
                // dao parameter.
                RequestQueueDao requestQueueDao = MeldaNiaRoomDataBase.getInstance(context).getRequestQueueDao();
                if (requestQueueDao != null) {
                    // A null or empty result means nothing is pending for this ride, so the server
                    // payload can be merged.
                    if (requestQueueDao.getByRide(rideId) == null || requestQueueDao.getByRide(rideId).isEmpty()) {
                        entity = RideDetailsEntity.copyRideDetails(entity, data);
                    } else {
                        // In this branch the whole payload is dropped, not just its status. The
                        // stored row is returned unchanged, so the queued local change survives
                        // until the queue has been drained.
                        Logger.logInfo("RideDetailsEntity->", "Ride present in queue " + rideId);
                    }
                } else {
                    // When no queue DAO is available, the check cannot be made and the server
                    // payload wins.
                    entity = RideDetailsEntity.copyRideDetails(entity, data);
                }
            } else {
                entity = RideDetailsEntity.copyRideDetails(entity, data);
            }
        }
        if (entity != null) {
            Logger.logInfo("RideDetailsEntity->", "Ride biker status " + entity.getBiker_status());
        }
        return entity;
    }

    /**
     * Compresses the text as UTF-8 into gzip bytes. Closing the writer flushes it and finishes the
     * gzip stream, which writes the trailer. Reading the buffer before that close would return an
     * incomplete archive.
     */
    public static byte[] gZip(String input) throws IOException {
        ByteArrayOutputStream obj = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(obj);
        OutputStreamWriter writer = new OutputStreamWriter(gzip, StandardCharsets.UTF_8);
        writer.write(input);
        writer.close();
        return obj.toByteArray();
    }

    /**
     * Inverse of gZip. It decodes gzip bytes as UTF-8 text and throws IOException if the bytes are
     * not a valid gzip stream.
     */
    public static String unZip(byte[] zipped) throws IOException {
        InputStreamReader reader = new InputStreamReader(
                new GZIPInputStream(new ByteArrayInputStream(zipped)), StandardCharsets.UTF_8);
        StringWriter outStr = new StringWriter();
        char[] buffer = new char[1024];
        int read;
        // Copies in chunks of up to 1024 chars until read reports the end of the stream with -1.
        // Because the buffer is never empty, read does not return 0 before the end.
        while ((read = reader.read(buffer)) > 0) {
            outStr.write(buffer, 0, read);
        }
        return outStr.toString();
    }

    /**
     * Compares content while ignoring the local key id and bike_model_image. Two rows for the same
     * ride can match even when they were stored under different keys. The routes are compared as
     * unpacked text through getRoute and getTbt_route, so each call decompresses both routes of
     * both objects.
     */
    public boolean equalsEntireObject(Object o) {
        if(this == o) return true;
        // The exact-class check means a subclass instance never matches.
        if(o == null ||  RideDetailsEntity.class != o.getClass()) return false;
        RideDetailsEntity that = (RideDetailsEntity) o;
        if(getRide_id() != that.getRide_id()) return false;
        if(getDistance() != that.getDistance()) return false;
        if(getDuration() != that.getDuration()) return false;
        if(getDifficulty_level() != that.getDifficulty_level())
            return false;
        if(getAdmin_biker_id() != that.getAdmin_biker_id()) return false;
        if(getUsers_capacity() != that.getUsers_capacity()) return false;
        if(getUsers_following() != that.getUsers_following()) return false;
        if(getUsers_joined() != that.getUsers_joined()) return false;
        if(getStatus() != that.getStatus()) return false;
        if(getBiker_group_id() != that.getBiker_group_id()) return false;
        if(getBiker_id() != that.getBiker_id()) return false;
        if(getParent_ride_id() != that.getParent_ride_id()) return false;
        if(isRoundTrip() != that.isRoundTrip()) return false;
        if(isPlanned() != that.isPlanned()) return false;
        if(getMilestoneDistance() != that.getMilestoneDistance())
            return false;
        if(isPublic_ride() != that.isPublic_ride()) return false;
        if(isSystem_ride() != that.isSystem_ride()) return false;
        if(isTemplate_ride() != that.isTemplate_ride()) return false;
        if(getLocked_by() != that.getLocked_by()) return false;
        if(getBiker_status() != that.getBiker_status()) return false;
        if(ismIsOptionClicked() != that.ismIsOptionClicked()) return false;
        if(getSeconds_since_epoch() != that.getSeconds_since_epoch())
            return false;
        if(getType() != that.getType()) return false;


        if (getTitle() != null ? !getTitle().equals(that.getTitle()) : that.getTitle() != null) {
            return false;
        }

        if (getStart_location() != null ? !getStart_location().equals(that.getStart_location()) : that.getStart_location() != null) {
            return false;
        }

        if (getEnd_location() != null ? !getEnd_location().equals(that.getEnd_location()) : that.getEnd_location() != null) {
            return false;
        }

        if (getStart_date() != null ? !getStart_date().equals(that.getStart_date()) : that.getStart_date() != null) {
            return false;
        }

        if (getFinish_date() != null ? !getFinish_date().equals(that.getFinish_date()) : that.getFinish_date() != null) {
            return false;
        }

        // Uses the unpacked text, so equal routes count as equal even if their gzip bytes differ,
        // and a route that fails to unpack compares as null.
        if (getRoute() != null ? !getRoute().equals(that.getRoute()) : that.getRoute() != null) {
            return false;
        }
        if (getWay_points() != null ? !getWay_points().equals(that.getWay_points()) : that.getWay_points() != null) {
            return false;
        }

        if (getDate_created() != null ? !getDate_created().equals(that.getDate_created()) : that.getDate_created() != null) {
            return false;
        }

        if (getImage_map() != null ? !getImage_map().equals(that.getImage_map()) : that.getImage_map() != null) {
            return false;
        }

        if (getDate_started() != null ? !getDate_started().equals(that.getDate_started()) : that.getDate_started() != null) {
            return false;
        }

        if (getDate_finished() != null ? !getDate_finished().equals(that.getDate_finished()) : that.getDate_finished() != null) {
            return false;
        }

        if (getDate_cancelled() != null ? !getDate_cancelled().equals(that.getDate_cancelled()) : that.getDate_cancelled() != null) {
            return false;
        }

        if (getPhoto_icon() != null ? !getPhoto_icon().equals(that.getPhoto_icon()) : that.getPhoto_icon() != null) {
            return false;
        }

        if (getDescription() != null ? !getDescription().equals(that.getDescription()) : that.getDescription() != null) {
            return false;
        }

        if (getTags() != null ? !getTags().equals(that.getTags()) : that.getTags() != null) {
            return false;
        }

        if (getTbt_route() != null ? !getTbt_route().equals(that.getTbt_route()) : that.getTbt_route() != null) {
            return false;
        }

        if (getBackground_image() != null ? !getBackground_image().equals(that.getBackground_image()) : that.getBackground_image() != null) {
            return false;
        }

        if (getZone_offset() != null ? !getZone_offset().equals(that.getZone_offset()) : that.getZone_offset() != null) {
            return false;
        }

        if (getLocked_at() != null ? !getLocked_at().equals(that.getLocked_at()) : that.getLocked_at() != null) {
            return false;
        }

        if (getAdmin_biker_profile_image_url() != null ? !getAdmin_biker_profile_image_url().equals(that.getAdmin_biker_profile_image_url()) : that.getAdmin_biker_profile_image_url() != null) {
            return false;
        }

        if (getBiker_date_started() != null ? !getBiker_date_started().equals(that.getBiker_date_started()) : that.getBiker_date_started() != null) {
            return false;
        }

        if (getBike_vin() != null ? !getBike_vin().equals(that.getBike_vin()) : that.getBike_vin() != null) {
            return false;
        }

        // The last field decides the result directly. Null on both sides counts as equal.
        return getBiker_date_finished() != null ? getBiker_date_finished().equals(that.getBiker_date_finished()) : that.getBiker_date_finished() == null;
    }


    /**
     * Parses every entry of way_points into a WaypointsEntity, in array order and without
     * filtering. A null or empty way_points gives an empty list.
     */
    public static List<WaypointsEntity> getAllRoutePoints(RideDetailsEntity selectedRide) {

        List<WaypointsEntity> pointsEntities = new ArrayList<>();

        if (selectedRide != null) {
            try {
                if (selectedRide.getWay_points() != null && !selectedRide.getWay_points().isEmpty()) {
                    JSONArray jsonArray = new JSONArray(selectedRide.getWay_points());

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);

                        WaypointsEntity waypointsEntity = new WaypointsEntity();

                        // "name" and the "location" coordinates are required, and getString and
                        // getDouble throw when they are missing. The catch below then ends the
                        // loop, and the list holds only the entries parsed before the failing one.
                        waypointsEntity.setName(obj.getString("name"));

                        JSONObject location = obj.getJSONObject("location");
                        double latitude = location.getDouble("latitude");
                        double longitude = location.getDouble("longitude");
                        waypointsEntity.setLatitude(latitude);
                        waypointsEntity.setLongitude(longitude);


                        // Optional keys fall back to 0 or an empty string. For example, an entry
                        // without "route_order" gets order 0.
                        waypointsEntity.setId(obj.optLong("id", 0));
                        waypointsEntity.setPoi_id(obj.optString("poi_id", ""));
                        waypointsEntity.setCategories(obj.optString("categories", ""));
                        waypointsEntity.setRoute_order(obj.optInt("route_order", 0));
                        waypointsEntity.setTypes(obj.optString("types", ""));
                        waypointsEntity.setDateAdded(obj.optString("date_added", ""));

                        pointsEntities.add(waypointsEntity);
                    }

                }
            } catch (Exception r) {
                r.printStackTrace();
            }
        }
        return pointsEntities;
    }

    /**
     * Same parsing as getAllRoutePoints, but it keeps only entries whose types text contains
     * neither "DESTINATION" nor "START". For example, an array with types START, a plain stop and
     * DESTINATION yields one entry here.
     */
    public static List<WaypointsEntity> getWayPoints(RideDetailsEntity selectedRide) {
        List<WaypointsEntity> pointsEntities = new ArrayList<>();

        if (selectedRide != null) {
            try {
                JSONArray jsonArray = new JSONArray(selectedRide.getWay_points());
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    // The match is on substrings, so a types value that merely includes START or
                    // DESTINATION among other words is still dropped. An entry without "types"
                    // throws, and that ends the whole parse in the catch below.
                    if (obj.getString("types") != null && !obj.getString("types").contains("DESTINATION") && !obj.getString("types").contains("START")) {
                        WaypointsEntity waypointsEntity = new WaypointsEntity();

                        waypointsEntity.setName(obj.getString("name"));

                        JSONObject location = obj.getJSONObject("location");
                        double latitude = location.getDouble("latitude");
                        double longitude = location.getDouble("longitude");
                        waypointsEntity.setLatitude(latitude);
                        waypointsEntity.setLongitude(longitude);

                        waypointsEntity.setId(obj.optLong("id", 0));
                        waypointsEntity.setPoi_id(obj.optString("poi_id", ""));
                        waypointsEntity.setCategories(obj.optString("categories", ""));
                        waypointsEntity.setRoute_order(obj.optInt("route_order", 0));
                        waypointsEntity.setTypes(obj.optString("types", ""));
                        waypointsEntity.setDateAdded(obj.optString("date_added", ""));

                        pointsEntities.add(waypointsEntity);
                    }
                }
            } catch (Exception r) {
                r.printStackTrace();
            }
        }
        return pointsEntities;
    }

    /**
     * Like getWayPoints, but only START entries are dropped, so the destination stays in the list.
     * The three-entry example above yields two entries here.
     */
    public static List<WaypointsEntity> getWayPointsWithDestnation(RideDetailsEntity selectedRide) {
        List<WaypointsEntity> pointsEntities = new ArrayList<>();

        if (selectedRide != null) {
            try {
                JSONArray jsonArray = new JSONArray(selectedRide.getWay_points());
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    // The match is on substrings, as in getWayPoints. A missing "types" key ends
                    // the parse with the entries read so far.
                    if (obj.getString("types") != null && !obj.getString("types").contains("START")) {
                        WaypointsEntity waypointsEntity = new WaypointsEntity();

                        waypointsEntity.setName(obj.getString("name"));

                        JSONObject location = obj.getJSONObject("location");
                        double latitude = location.getDouble("latitude");
                        double longitude = location.getDouble("longitude");
                        waypointsEntity.setLatitude(latitude);
                        waypointsEntity.setLongitude(longitude);

                        waypointsEntity.setId(obj.optLong("id", 0));
                        waypointsEntity.setPoi_id(obj.optString("poi_id", ""));
                        waypointsEntity.setCategories(obj.optString("categories", ""));
                        waypointsEntity.setRoute_order(obj.optInt("route_order", 0));
                        waypointsEntity.setTypes(obj.optString("types", ""));
                        waypointsEntity.setDateAdded(obj.optString("date_added", ""));

                        pointsEntities.add(waypointsEntity);
                    }
                }
            } catch (Exception r) {
                r.printStackTrace();
            }
        }
        return pointsEntities;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null)
            return false;
        if (RideDetailsEntity.class != o.getClass())
            return false;
        RideDetailsEntity that = (RideDetailsEntity) o;
        // It covers exactly the fields hashed in hashCode, which keeps the two consistent for use
        // in hash-based collections.
        return getId() == that.getId() && getRide_id() == that.getRide_id()
                && getDistance() == that.getDistance()
                && getDuration() == that.getDuration()
                && getDifficulty_level() == that.getDifficulty_level()
                && getAdmin_biker_id() == that.getAdmin_biker_id()
                && getUsers_capacity() == that.getUsers_capacity()
                && getUsers_following() == that.getUsers_following()
                && getUsers_joined() == that.getUsers_joined()
                && getStatus() == that.getStatus()
                && getBiker_group_id() == that.getBiker_group_id()
                && getBiker_id() == that.getBiker_id()
                && getParent_ride_id() == that.getParent_ride_id()
                && isRoundTrip() == that.isRoundTrip()
                && isPlanned() == that.isPlanned()
                && getMilestoneDistance() == that.getMilestoneDistance()
                && isPublic_ride() == that.isPublic_ride()
                && isSystem_ride() == that.isSystem_ride()
                && isTemplate_ride() == that.isTemplate_ride()
                && getLocked_by() == that.getLocked_by()
                && getBiker_status() == that.getBiker_status()
                && ismIsOptionClicked() == that.ismIsOptionClicked()
                && getSeconds_since_epoch() == that.getSeconds_since_epoch()
                && getType() == that.getType()
                && Objects.equals(getTitle(), that.getTitle()) &&
                Objects.equals(getStart_location(), that.getStart_location()) &&
                Objects.equals(getEnd_location(), that.getEnd_location()) &&
                Objects.equals(getStart_date(), that.getStart_date()) &&
                Objects.equals(getFinish_date(), that.getFinish_date()) &&
                Objects.equals(getWay_points(), that.getWay_points()) &&
                Objects.equals(getDate_created(), that.getDate_created()) &&
                Objects.equals(getImage_map(), that.getImage_map()) &&
                Objects.equals(getDate_started(), that.getDate_started()) &&
                Objects.equals(getDate_finished(), that.getDate_finished()) &&
                Objects.equals(getDate_cancelled(), that.getDate_cancelled()) &&
                Objects.equals(getPhoto_icon(), that.getPhoto_icon()) &&
                Objects.equals(getDescription(), that.getDescription()) &&
                Objects.equals(getTags(), that.getTags()) &&
                Objects.equals(getBackground_image(), that.getBackground_image()) &&
                Objects.equals(getZone_offset(), that.getZone_offset()) &&
                Objects.equals(getLocked_at(), that.getLocked_at()) &&
                Objects.equals(getAdmin_biker_profile_image_url(), that.getAdmin_biker_profile_image_url()) &&
                Objects.equals(getBiker_date_started(), that.getBiker_date_started()) &&
                Arrays.equals(getTbtRouteCompressed(), that.getTbtRouteCompressed()) &&
                Arrays.equals(getRouteCompressed(), that.getRouteCompressed()) &&
                Objects.equals(getBike_vin(), that.getBike_vin()) &&
                Objects.equals(getBiker_date_finished(), that.getBiker_date_finished()) &&
                Objects.equals(getBike_model_image(), that.getBike_model_image());
    }

    @Override
    public int hashCode() {
        int result = Objects.hash(getId(), getRide_id(), getTitle(), getDistance(), getDuration(), getDifficulty_level(),
                getStart_location(), getEnd_location(), getStart_date(), getFinish_date(),
                getWay_points(), getDate_created(), getAdmin_biker_id(), getUsers_capacity(),
                getUsers_following(), getUsers_joined(), getImage_map(), getDate_started(),
                getDate_finished(), getDate_cancelled(), getStatus(), getPhoto_icon(), getBiker_group_id(),
                getBiker_id(), getParent_ride_id(), getDescription(), isRoundTrip(), isPlanned(),
                getTags(), getMilestoneDistance(), isPublic_ride(), isSystem_ride(),
                isTemplate_ride(), getBackground_image(), getZone_offset(), getLocked_at(),
                getLocked_by(), getBiker_status(), ismIsOptionClicked(), getSeconds_since_epoch(), getAdmin_biker_profile_image_url(),
                getBiker_date_started(), getType(), getBike_vin(), getBiker_date_finished(), getBike_model_image());
        // The byte arrays are hashed separately. Passed to Objects.hash, an array would hash by
        // identity, so equal contents could give different hashes.
        result = 31 * result + Arrays.hashCode(getTbtRouteCompressed());
        result = 31 * result + Arrays.hashCode(getRouteCompressed());
        return result;
    }

    public void setBiker_status(int bikerStatus) {
        this.biker_status = bikerStatus;
    }

    public int getBiker_status() {
        return biker_status;
    }

    public long getId() {
        return id;
    }

    public long getRide_id() {
        return ride_id;
    }

    public String getTitle() {
        return title;
    }

    public int getDistance() {
        return distance;
    }

    public int getDuration() {
        return duration;
    }

    public int getDifficulty_level() {
        return difficulty_level;
    }

    public String getStart_location() {
        return start_location;
    }

    /**
     * Rebuilds a Source by reading start_location as JSON with Gson. It expects the text in the
     * form setSource writes.
     */
    public Source getSource() {
        return new Gson().fromJson(getStart_location(), Source.class);
    }

    public String getEnd_location() {
        return end_location;
    }

    /**
     * The Destination counterpart of getSource, reading end_location with Gson.
     */
    public Destination getDestination() {
        return new Gson().fromJson(getEnd_location(), Destination.class);
    }

    public String getStart_date() {
        return start_date;
    }

    public String getFinish_date() {
        return finish_date;
    }

    public String getWay_points() {
        return way_points;
    }

    public String getDate_created() {
        return date_created;
    }

    public long getAdmin_biker_id() {
        return admin_biker_id;
    }

    public int getUsers_capacity() {
        return users_capacity;
    }

    public int getUsers_following() {
        return users_following;
    }

    public int getUsers_joined() {
        return users_joined;
    }

    public String getImage_map() {
        return image_map;
    }

    public String getDate_started() {
        return date_started;
    }

    public String getDate_finished() {
        return date_finished;
    }

    public String getDate_cancelled() {
        return date_cancelled;
    }

    public int getStatus() {
        return status;
    }

    public String getPhoto_icon() {
        return photo_icon;
    }

    public long getBiker_group_id() {
        return biker_group_id;
    }

    public long getBiker_id() {
        return biker_id;
    }

    public long getParent_ride_id() {
        return parent_ride_id;
    }

    public String getDescription() {
        return description;
    }

    public boolean isRoundTrip() {
        return roundTrip;
    }

    public boolean isPlanned() {
        return planned;
    }

    public String getTags() {
        return tags;
    }

    public int getMilestoneDistance() {
        return milestoneDistance;
    }

    public boolean isPublic_ride() {
        return public_ride;
    }

    public boolean isSystem_ride() {
        return system_ride;
    }

    public boolean isTemplate_ride() {
        return template_ride;
    }

    public String getBackground_image() {
        return background_image;
    }

    public String getZone_offset() {
        return zone_offset;
    }

    public String getLocked_at() {
        return locked_at;
    }

    public long getLocked_by() {
        return locked_by;
    }

    public boolean ismIsOptionClicked() {
        return mIsOptionClicked;
    }

    public void setRide_id(long ride_id) {
        this.ride_id = ride_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setDifficulty_level(int difficulty_level) {
        this.difficulty_level = difficulty_level;
    }

    public void setStart_location(String start_location) {
        this.start_location = start_location;
    }

    /**
     * Replaces start_location with the Gson JSON form of the given Source.
     */
    public void setSource(Source source) {
        this.start_location = new Gson().toJson(source, Source.class);
    }

    public void setEnd_location(String end_location) {
        this.end_location = end_location;
    }

    /**
     * Replaces end_location with the Gson JSON form of the given Destination.
     */
    public void setDestination(Destination destination) {
        this.end_location = new Gson().toJson(destination, Destination.class);
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public void setFinish_date(String finish_date) {
        this.finish_date = finish_date;
    }

    public void setWay_points(String way_points) {
        this.way_points = way_points;
    }

    public void setDate_created(String date_created) {
        this.date_created = date_created;
    }

    public void setAdmin_biker_id(long admin_biker_id) {
        this.admin_biker_id = admin_biker_id;
    }

    public void setUsers_capacity(int users_capacity) {
        this.users_capacity = users_capacity;
    }

    public void setUsers_following(int users_following) {
        this.users_following = users_following;
    }

    public void setUsers_joined(int users_joined) {
        this.users_joined = users_joined;
    }

    public void setImage_map(String image_map) {
        this.image_map = image_map;
    }

    public void setDate_started(String date_started) {
        this.date_started = date_started;
    }

    public void setDate_finished(String date_finished) {
        this.date_finished = date_finished;
    }

    public void setDate_cancelled(String date_cancelled) {
        this.date_cancelled = date_cancelled;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setPhoto_icon(String photo_icon) {
        this.photo_icon = photo_icon;
    }

    public void setBiker_group_id(long biker_group_id) {
        this.biker_group_id = biker_group_id;
    }

    public void setBiker_id(long biker_id) {
        this.biker_id = biker_id;
    }

    public void setParent_ride_id(long parent_ride_id) {
        this.parent_ride_id = parent_ride_id;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setRoundTrip(boolean roundTrip) {
        this.roundTrip = roundTrip;
    }

    public void setPlanned(boolean planned) {
        this.planned = planned;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setMilestoneDistance(int milestoneDistance) {
        this.milestoneDistance = milestoneDistance;
    }

    public void setPublic_ride(boolean public_ride) {
        this.public_ride = public_ride;
    }

    public void setSystem_ride(boolean system_ride) {
        this.system_ride = system_ride;
    }

    public void setTemplate_ride(boolean template_ride) {
        this.template_ride = template_ride;
    }

    public void setBackground_image(String background_image) {
        this.background_image = background_image;
    }

    public void setZone_offset(String zone_offset) {
        this.zone_offset = zone_offset;
    }

    public void setLocked_at(String locked_at) {
        this.locked_at = locked_at;
    }

    public void setLocked_by(long locked_by) {
        this.locked_by = locked_by;
    }

    public void setmIsOptionClicked(boolean mIsOptionClicked) {
        this.mIsOptionClicked = mIsOptionClicked;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getSeconds_since_epoch() {
        return seconds_since_epoch;
    }

    public void setSeconds_since_epoch(long seconds_since_epoch) {
        this.seconds_since_epoch = seconds_since_epoch;
    }

    public String getAdmin_biker_profile_image_url() {
        return admin_biker_profile_image_url;
    }

    public void setAdmin_biker_profile_image_url(String admin_biker_profile_image_url) {
        this.admin_biker_profile_image_url = admin_biker_profile_image_url;
    }

    public String getBiker_date_started() {
        return biker_date_started;
    }

    public void setBiker_date_started(String biker_date_started) {
        this.biker_date_started = biker_date_started;
    }

    /**
     * Unpacks the stored turn-by-turn bytes on every call. It returns null when nothing is stored,
     * when the array is empty, or when the bytes do not decompress.
     */
    public String getTbt_route() {

        if(tbtRouteCompressed == null || tbtRouteCompressed.length == 0) {
            return null;
        }

        try {
            return RideDetailsEntity.unZip(tbtRouteCompressed);
        } catch (Exception e) {
            return null;
        }

    }

    /**
     * A null or empty route clears the stored bytes. Otherwise the text is gzipped. If compression
     * throws, the previous bytes stay in place.
     */
    public void setTbt_route(String route) {

        if(route == null || route.isEmpty()) {
            this.tbtRouteCompressed = null;
            return;
        }

        try {
            tbtRouteCompressed = RideDetailsEntity.gZip(route);
        } catch (Exception e) {

        }
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Raw gzip bytes, not text. Use getTbt_route to read the route.
     */
    public byte[] getTbtRouteCompressed() {
        return tbtRouteCompressed;
    }

    /**
     * Stores the bytes as given, with no check that they are valid gzip. Bad bytes only show up
     * later as a null from getTbt_route.
     */
    public void setTbtRouteCompressed(byte[] tbtRouteCompressed) {
        this.tbtRouteCompressed = tbtRouteCompressed;
    }

    /**
     * Unpacks the route bytes on every call. It gives null for no bytes, an empty array or a
     * decompression failure.
     */
    public String getRoute() {
        if(routeCompressed == null || routeCompressed.length == 0) {
            return null;
        }

        try {
            return RideDetailsEntity.unZip(routeCompressed);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Same rules as setTbt_route: null or empty clears the bytes, text is gzipped, and a failed
     * compression keeps the old bytes.
     */
    public void setRoute(String route) {
        if(route == null || route.isEmpty()) {
            this.routeCompressed = null;
            return;
        }

        try {
            routeCompressed = RideDetailsEntity.gZip(route);
        } catch (Exception e) {

        }
    }

    public String getBike_vin() {
        return bike_vin;
    }

    public void setBike_vin(String bike_vin) {
        this.bike_vin = bike_vin;
    }

    public String getBiker_date_finished() {
        return biker_date_finished;
    }

    public void setBiker_date_finished(String biker_date_finished) {
        this.biker_date_finished = biker_date_finished;
    }

    public String getBike_model_image() {
        return bike_model_image;
    }

    public void setBike_model_image(String bike_model_image) {
        this.bike_model_image = bike_model_image;
    }

    /**
     * Raw gzip bytes. getRoute returns the text form.
     */
    public byte[] getRouteCompressed() {
        return routeCompressed;
    }

    /**
     * Sets the bytes directly, bypassing the compression that setRoute does.
     */
    public void setRouteCompressed(byte[] routeCompressed) {
        this.routeCompressed = routeCompressed;
    }

    // Custom toString method
    @Override
    public String toString() {
        // The two route arrays are printed byte by byte as numbers, so for a long route the output
        // can grow very large.
        return "RideDetailsEntity{" +
                "id=" + id +
                ", ride_id=" + ride_id +
                ", title='" + title + '\'' +
                ", distance=" + distance +
                ", duration=" + duration +
                ", difficulty_level=" + difficulty_level +
                ", start_location='" + start_location + '\'' +
                ", end_location='" + end_location + '\'' +
                ", start_date='" + start_date + '\'' +
                ", finish_date='" + finish_date + '\'' +
                ", way_points='" + way_points + '\'' +
                ", date_created='" + date_created + '\'' +
                ", admin_biker_id=" + admin_biker_id +
                ", users_capacity=" + users_capacity +
                ", users_following=" + users_following +
                ", users_joined=" + users_joined +
                ", image_map='" + image_map + '\'' +
                ", date_started='" + date_started + '\'' +
                ", date_finished='" + date_finished + '\'' +
                ", date_cancelled='" + date_cancelled + '\'' +
                ", status=" + status +
                ", photo_icon='" + photo_icon + '\'' +
                ", biker_group_id=" + biker_group_id +
                ", biker_id=" + biker_id +
                ", parent_ride_id=" + parent_ride_id +
                ", description='" + description + '\'' +
                ", roundTrip=" + roundTrip +
                ", planned=" + planned +
                ", tags='" + tags + '\'' +
                ", milestoneDistance=" + milestoneDistance +
                ", public_ride=" + public_ride +
                ", system_ride=" + system_ride +
                ", template_ride=" + template_ride +
                ", background_image='" + background_image + '\'' +
                ", zone_offset='" + zone_offset + '\'' +
                ", locked_at='" + locked_at + '\'' +
                ", locked_by=" + locked_by +
                ", biker_status=" + biker_status +
                ", mIsOptionClicked=" + mIsOptionClicked +
                ", seconds_since_epoch=" + seconds_since_epoch +
                ", admin_biker_profile_image_url='" + admin_biker_profile_image_url + '\'' +
                ", biker_date_started='" + biker_date_started + '\'' +
                ", type=" + type +
                ", tbtRouteCompressed=" + Arrays.toString(tbtRouteCompressed) +
                ", routeCompressed=" + Arrays.toString(routeCompressed) +
                ", bike_vin='" + bike_vin + '\'' +
                ", biker_date_finished='" + biker_date_finished + '\'' +
                ", bike_model_image='" + bike_model_image + '\'' +
                '}';
    }
}
