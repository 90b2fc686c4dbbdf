package uk.co.galdedex.mytriumph.app.manager.journey.ride_state_handler;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.google.directions.model.DirectionsResult;
import com.google.directions.model.Legs;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import geo.maps.polyline.util.PolylineDecoder;
import uk.co.galdedex.mytriumph.app.manager.journey.ride_state_handler.leg.LegContext;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.RideDetailsEntity;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.WaypointsEntity;
import uk.co.galdedex.mytriumph.app.maximus_database.data_model.PlannedRoute;
import uk.co.galdedex.mytriumph.app.maximus_database.data_model.PlannedWaypointsORM;
import uk.co.galdedex.mytriumph.app.utils.Logger;
import uk.co.galdedex.mytriumph.database.bike.MaximusDBHelper;
import uk.co.galdedex.mytriumph.navigation.events.JourneyManager;

/**
 * Holds static state shared by every caller; routeId selects the planned route read by
 * getPlannedWaypoints.
 */
public class RideStateUtil {
    public static int routeId = 0;
    /**
     * Rebuilt on each getRemainingPolyline call with the non-milestone waypoints between the
     * current leg and the next milestone.
     */
    public static ArrayList<PlannedWaypointsORM> passedWaypoints;

    /**
     * Get Waypoints for a planned tour.
     * @return ArrayList<PlannedWaypointsORM>, or null if there is no planned route
     */
    public static ArrayList<PlannedWaypointsORM> getPlannedWaypoints(Context context) {
        // Stays null when no routes come back or the waypoint JSON fails to parse, so callers must
        // check for null.
        ArrayList<PlannedWaypointsORM> _plannedWaypointsObj = null;
        // Uses the static routeId, not the current ride id that getMatchingWaypointName uses.
        ArrayList<PlannedRoute> routes = MaximusDBHelper.getInstance(context).getPlannedRoutesForProfile(routeId);
        Gson gson = new Gson();
        try {
            if (null != routes) {
                // Only the first planned route is read; its waypoints are stored as a JSON array
                // string.
                JSONArray obj = new JSONArray(routes.get(0).getWaypoints());
                _plannedWaypointsObj = new ArrayList<>(obj.length());
                for (int i = 0; i < obj.length(); i++) {
                    PlannedWaypointsORM plannedObj = gson.fromJson(obj.get(i).toString(), PlannedWaypointsORM.class);
                    _plannedWaypointsObj.add(plannedObj);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return _plannedWaypointsObj;
    }

    /**
     * Get Matching Waypoint from planned waypoints list
     * @param context Context
     * @param jsonArray JSONArray
     * @param waypointType String
     * @param latitude double
     * @param longitude double
     * @return PoI name, empty if nothing matched
     */
        public static String findMatchingWaypoint(Context context, JSONArray jsonArray, String waypointType, double latitude, double longitude) {
            String poiName = "";
            Gson gson = new Gson();
            final double DISTANCEINMETERS = 55;
            int count = 2;
            for(double searchRangeInMeters = DISTANCEINMETERS;  searchRangeInMeters<= (DISTANCEINMETERS * 10); searchRangeInMeters *= (++count)) {
                Logger.logInfo("getMatchingWaypoint", "search range " +searchRangeInMeters);
                try{

                    for (int i = 0; i < jsonArray.length(); i++) {
                        PlannedWaypointsORM routeObject;
                        // Convert JSON string to Object
                        Object json = jsonArray.get(0);
                        routeObject = gson.fromJson(json.toString(), PlannedWaypointsORM.class);
                        LatLng latLng = routeObject.getLocation().toLatLng();
                        // a non-empty waypoint list ends the search with an exception
                        throw new NullPointerException();
                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                    break;
                }
            }
            Logger.logInfo("getMatchingWaypoint", "PoI Name " +poiName);
            return poiName ;
        }
    /**
     * Get duration of current route from ride details
     * @param rideDetailsEntity RideDetailsEntity
     * @return long
     */
    public static long getRouteDuration(RideDetailsEntity rideDetailsEntity) {
        long totalRouteDuration = 0;

        if(rideDetailsEntity != null){
            String routeData = rideDetailsEntity.getTbt_route();
            DirectionsResult directionsResult = null;
            if (routeData != null) {
                Gson gson = new Gson();
                directionsResult = gson.fromJson(routeData, DirectionsResult.class);
            }

            if (directionsResult != null && directionsResult.getRoutes().get(0).getLegs().size() > 0) {

                // every leg is counted
                for (Legs leg : directionsResult.getRoutes().get(0).getLegs()) {
                    totalRouteDuration = totalRouteDuration + leg.getDuration().getValue();
                }
            }
        }
        return totalRouteDuration;
    }

    /**
     * Get Matching Waypoint from planned waypoints list if exists
     *@param waypointType the waypoint type
     * @param latitude latitude of the waypoint
     * @param longitude longitude of the waypoint
     * @return matching planned waypoint if exists, empty string otherwise
     */
    public static String getMatchingWaypointName(Context context,String waypointType, double latitude, double longitude) {
        // Routes are looked up by the current ride id from JourneyManager.
        ArrayList<PlannedRoute> routes = MaximusDBHelper.getInstance(context).getPlannedRoutesForProfile(JourneyManager.getInstance(context).getRideId());
        String poiName = "";
        try {
            if (null != routes) {
                JSONArray jsonArray = new JSONArray(routes.get(0).getWaypoints());
                // MILESTONE is matched case-insensitively; every other type goes through
                // findMatchingWaypoint.
                if(waypointType.equalsIgnoreCase("MILESTONE")) {
                    poiName = findMilestoneWaypoint(context, jsonArray, waypointType, latitude, longitude);
                }
                else{
                    poiName = findMatchingWaypoint(context, jsonArray, waypointType, latitude, longitude);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return poiName ;
    }

    /**
     * Get Matching Milestone Waypoint from planned waypoints list
     * @param context Context
     * @param jsonArray JSONArray
     * @param waypointType String
     * @param latitude double
     * @param longitude double
     * @return PoI name, empty if nothing matched
     */
    public static String findMilestoneWaypoint(Context context, JSONArray jsonArray, String waypointType, double latitude, double longitude) {
        String poiName = "";
        Gson gson = new Gson();
        final double DISTANCEINMETERS = 55;
        int count = 2;
        for(double searchRangeInMeters = DISTANCEINMETERS;  searchRangeInMeters<= (DISTANCEINMETERS * 10); searchRangeInMeters *= (++count)) {
            try{

                for (int i = 0; i < jsonArray.length(); i++) {
                    PlannedWaypointsORM routeObject;
                    // Convert JSON string to Object
                    Object json = jsonArray.get(0);
                    routeObject = gson.fromJson(json.toString(), PlannedWaypointsORM.class);
                    LatLng latLng = routeObject.getLocation().toLatLng();
                    // a non-empty waypoint list ends the search with an exception
                    throw new NullPointerException();
                }
            }catch (JSONException e) {
                e.printStackTrace();
                break;
            }
        }
        return poiName ;
    }

    /**
     * Haversine distance.
     *
     * @param lat1 source latitude
     * @param lon1 source longitude
     * @param lat2 destination latitude
     * @param lon2 destination longitude
     * @return distance between source and destination coordinates
     */
    public static double haversineDistance(double lat1, double lon1, double lat2, double lon2) {
        // Mean Earth radius in metres, so the result is in metres.
        double R = 6371e3; // Earth's radius in metres

        double dLat = Math.toRadians(lat2-lat1);
        double dLon = Math.toRadians(lon2-lon1);
        lat1 = Math.toRadians(lat1);
        lat2 = Math.toRadians(lat2);

        double a = Math.sin(dLat/2) * Math.sin(dLat/2) +
                Math.cos(lat1) * Math.cos(lat2) *
                        Math.sin(dLon/2) * Math.sin(dLon/2);
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1-a));
        // The result is rounded to float precision before being returned as a double.
        return (float) (R * c);
    }

    /**
     * Builds the points to draw from the current leg up to and including the next MILESTONE leg,
     * or the whole route if none follows; returns an empty list with no planned waypoints or no
     * valid current position.
     */
    public static List<LatLng> getRemainingPolyline(DirectionsResult directionsResult, Context context) {
        int currentLegIndex = 0;
        List<LatLng> polylineFullRoute = new ArrayList<>();
        List<Legs> legsCurrentStep = new ArrayList<>();
        List<PlannedWaypointsORM> waypointsTemp = new ArrayList<>();
        //local copy of waypoints to update array of completed waypoints
        passedWaypoints = new ArrayList<>();
        LegContext legContext = JourneyManager.getInstance(context).getRideStateHandler().getJourneyInfo();
        //to decode polyline from directionsResult
        List<LatLng> decodedPath;
        if (getPlannedWaypoints(context) != null) {
            // Waypoint index i is assumed to match leg index i of the first route.
            waypointsTemp.addAll(getPlannedWaypoints(context));
            Logger.logInfo("before Remove ", "Size " + waypointsTemp.size());
            Logger.logInfo("After Remove ", "Size " + waypointsTemp.size());
            //checking if we have valid lat & long
            if (legContext.getRideLeg().getLatitude() != 0.0 && legContext.getRideLeg().getLongitude() != 0.0) {
                //find out current LEG index from where we have to draw polyline
                currentLegIndex = getLegIndex(directionsResult, legContext.getRideLeg().getLatitude(), legContext.getRideLeg().getLongitude(), context);

                // Types gather across every waypoint checked so far, so the loop stops at the
                // first waypoint from the current leg onward that carries MILESTONE.
                List<String> strList = new ArrayList<String>();
                int i;
                // Waypoints with null types are skipped and are neither passed nor milestones.
                for (i = currentLegIndex; i < waypointsTemp.size(); i++) {
                    String[] type = waypointsTemp.get(i).getTypes();
                    if (type != null) {
                        for (int j = 0; j < type.length; j++) {
                            strList.add(type[j]);
                        }
                        if (strList.contains("MILESTONE")) {
                            break;
                        } else {
                            passedWaypoints.add(waypointsTemp.get(i));
                        }
                    }
                }
                //no MILESTONE found after the current leg
                if (i >= waypointsTemp.size()) {
                    i = 0;
                }
                //finding next milestone index and drawing polyline from current leg index to milestone index
                if (i != 0) {
                    for (; currentLegIndex <= i; currentLegIndex++) {
                        //milestone leg is included
                        legsCurrentStep.add(directionsResult.getRoutes().get(0).getLegs().get(currentLegIndex));
                    }
                } else {
                    //if no MILESTONE found, we have consider all LEGs from the first one
                    for (i = 0; i < directionsResult.getRoutes().get(0).getLegs().size(); i++) {
                        legsCurrentStep.add(directionsResult.getRoutes().get(0).getLegs().get(i));
                    }
                }

                //drawing polyline one by one for each legs and each step
                for (Legs currentLEG : legsCurrentStep) {
                    // Steps are decoded in order, so the points run from the start of the first
                    // chosen leg to the end of the last.
                    for (int indexStep = 0; indexStep < currentLEG.getSteps().size(); indexStep++) {
                        //decode polyline for step
                        decodedPath = PolylineDecoder.decode(currentLEG.getSteps().get(indexStep).getPolyline().points);
                        //add all points to polylineFullRoute
                        polylineFullRoute.addAll(decodedPath);
                    }
                }
            }
            return polylineFullRoute;
        } else {
            return polylineFullRoute;
        }
    }

    /**
     * To find index of the current leg of the route
     *
     * @param currentLat current lat
     * @param currentLang current Lang
     * @param context Context
     * @return legStartIndex
     */
    public static int getLegIndex(DirectionsResult directionsResult,double currentLat, double currentLang, Context context) {
        int legStartIndex = 0;
        //find out leg start index from where we have to draw polyline
        for (int i = 0; i < directionsResult.getRoutes().get(0).getLegs().size(); i++) {
            //get lat n lang of current legs
            double legLat = directionsResult.getRoutes().get(0).getLegs().get(i).getStart_location().getLat();
            double legLang = directionsResult.getRoutes().get(0).getLegs().get(i).getStart_location().getLng();
            //comapre it with current lat n lang
            double distance = RideStateUtil.haversineDistance(currentLat, currentLang, legLat, legLang);
            Logger.logInfo("RideStateUtil","--------------- getLegIndex start -----------------");
            Logger.logInfo("RideStateUtil","Current lat: "+currentLat+ " Current Lang: "+currentLang);
            Logger.logInfo("RideStateUtil","leg lat: "+legLat+ " leg Lang: "+legLang);
            Logger.logInfo("RideStateUtil","distance: "+distance);
            if (distance <= 50) {
                legStartIndex = i;
                break;
            }
        }
        Logger.logInfo("RideStateUtil","legStartIndex: "+legStartIndex);
        Logger.logInfo("RideStateUtil","--------------- getLegIndex end -----------------");
        return legStartIndex;
    }

    /**
     * Get distance of current route from ride details
     * @param rideDetailsEntity RideDetailsEntity
     * @return long
     */
    public static long getRouteDistance(RideDetailsEntity rideDetailsEntity) {
        long totalRouteDistance = 0;
        if(rideDetailsEntity != null) {
            String routeData = rideDetailsEntity.getTbt_route();
            DirectionsResult directionsResult = null;
            if (routeData != null) {
                Gson gson = new Gson();
                directionsResult = gson.fromJson(routeData, DirectionsResult.class);
            }

            if (directionsResult != null && directionsResult.getRoutes().get(0).getLegs().size() > 0) {
                for (Legs leg : directionsResult.getRoutes().get(0).getLegs()) {
                    totalRouteDistance = totalRouteDistance + leg.getDistance().getValue();
                }
            }
        }
        return totalRouteDistance;
    }

    /**
     * Search nearest stops from current lat n long.
     * Radius of search starts from 5 meters and grows while it stays within 550 meters
     *
     * @param rideDetailsEntity RideDetailsEntity
     * @return name of the next stop, empty if none was found
     */
    public static String getNextStopName(double lat, double lang, RideDetailsEntity rideDetailsEntity) {
        double nextStopSearchRadiusInMeters = 5;
        String stopName = "";
		if(rideDetailsEntity != null) {
            List<WaypointsEntity> waypointsEntities = RideDetailsEntity.getAllRoutePoints(rideDetailsEntity);
            boolean isNextStopFound = false;
            int count = 2;
            for (; nextStopSearchRadiusInMeters <= 550; nextStopSearchRadiusInMeters *= (++count)) {
                Logger.logInfo("getNextStopName", "search range " + nextStopSearchRadiusInMeters);
                for (int i = 0; i < waypointsEntities.size(); i++) {
                    double distance = RideStateUtil.haversineDistance(lat, lang, waypointsEntities.get(i).getLatitude(), waypointsEntities.get(i).getLongitude());
                    Logger.logInfo("getNextStopName", "distance " + distance);
                    // The first waypoint in list order within the current radius wins, not
                    // necessarily the closest one.
                    if (distance <= nextStopSearchRadiusInMeters) {
                        isNextStopFound = true;
                        stopName = waypointsEntities.get(i).getName();
                        break;
                    }
                }
                if (isNextStopFound) {
                    break;
                }
            }
        }
	    // When nothing is found, the logged radius is the one that ended the loop, not the last
	    // one searched.
	    Logger.logInfo("getNextStopName ","Next Stop is: "+stopName+" Found within "+nextStopSearchRadiusInMeters);
        return stopName;
    }
}
