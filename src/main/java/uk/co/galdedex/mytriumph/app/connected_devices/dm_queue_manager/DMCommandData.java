/*
 * Holds one command as a mutable, serializable bean: a commandType plus many payload fields, each
 * with a getter and a setter that store and return the value unchanged, with no range checks or
 * validation. Numeric fields that are never set read as 0, isAlertExpired reads as false, and the
 * strings and maneuverInfo read as null. The queue logs and the consumer read only getCommandType,
 * and the whole object goes to the sink, whose handling decides which other fields matter.
 */
package uk.co.galdedex.mytriumph.app.connected_devices.dm_queue_manager;

import java.io.Serializable;

import uk.co.galdedex.mytriumph.app.manager.journey.ride_state_handler.Maneuver;

/**
 * Default Java serialization writes all of these non-transient fields, so a non-null maneuverInfo
 * must itself be Serializable or writing throws NotSerializableException.
 */
public class DMCommandData implements Serializable {
    private int alertID;
    private int alertType;
    private int alertUUID;
    private int alertStatus;
    private String callername;
    /**
     * This is the one field that the queue and the consumer read themselves: every enqueue and
     * dequeue logs it, and the consumer logs it before dispatch.
     */
    private int commandType;
    private int control;
    private int day;
    private int hour;
    private String dayEndDestination;
    private String destination; //destination
    /**
     * Held as a long, so values past Integer.MAX_VALUE fit.
     */
    private long distance; //distance
    /**
     * A short, so values are limited to -32768..32767.
     */
    private short exitAngle;
    private int exitNo;
    /**
     * Like mute, isLive and navPauseResume, these are ints rather than booleans, so any int value
     * is stored as given.
     */
    private int blOnOff;
    private int blMode;
    private int blControlMode;
    private int fuelLevel;
    private int gpsStatus;
    /**
     * heading is text while headingAngle is an int. The two are set separately and nothing keeps
     * them consistent.
     */
    private String heading;
    private int headingAngle;
    private int icon;
    private String instruction;
    private int isLive;
    /**
     * The only boolean field. Its accessors are isAlertExpired and setAlertExpired, unlike the
     * getX and setX pattern used elsewhere.
     */
    private boolean isAlertExpired;
    private int laneAssist;
    private String message;
    private String poi1;
    private String poi2;
    private String poi3;
    private int roundaboutRotation;
    private int scaleType;
    private int sharpTurnID;
    private int sideOfStop;
    private String source;
    private String streetname;
    /**
     * Stored as a String, not a number, so any formatting is left to the caller.
     */
    private String temprature;
    private int unit;
    private int maxBrightnessTwiligt;
    private int maxBrightnessNight;
    /**
     * time_format, am_pm, hour and minute are separate ints with no check that they agree, so for
     * example hour 25 or minute 90 is stored as given.
     */
    private int time_format;
    private int voltage;
    private String waypoint;
    private int windingRoadID;
    private int am_pm;
    private int minute;
    private int mute;
    private int navPauseResume;

    /**
     * Stored by reference: the setter keeps the caller's Maneuver, so later changes to that object
     * show through getManeuverInfo.
     */
    private Maneuver maneuverInfo;

    /**
     * Getters from here on return each field as last set, or its Java default if it was never set.
     */
    public int getAlertID() {
        return alertID;
    }

    public int getAlertStatus() {
        return alertStatus;
    }

    public int getAlertType() {
        return alertType;
    }

    public int getAlertUUID() {
        return alertUUID;
    }

    public int getAm_pm() {
        return am_pm;
    }

    public int getBlControlMode() {
        return blControlMode;
    }

    public int getBlMode() {
        return blMode;
    }

    public int getBlOnOff() {
        return blOnOff;
    }

    public String getCallername() {
        return callername;
    }

    public int getCommandType() {
        return commandType;
    }

    public int getControl() {
        return control;
    }

    public int getDay() {
        return day;
    }

    public String getDayEndDestination() {
        return dayEndDestination;
    }

    public String getDestination() {
        return destination;
    }

    /**
     * Returns the long as stored, so callers that narrow it to int lose the high bits of values
     * above Integer.MAX_VALUE.
     */
    public long getDistance() {
        return distance;
    }

    public short getExitAngle() {
        return exitAngle;
    }

    public int getExitNo() {
        return exitNo;
    }

    public int getFuelLevel() {
        return fuelLevel;
    }

    public int getGpsStatus() {
        return gpsStatus;
    }

    public String getHeading() {
        return heading;
    }

    public int getHeadingAngle() {
        return headingAngle;
    }

    public int getHour() {
        return hour;
    }

    public int getIcon() {
        return icon;
    }

    public String getInstruction() {
        return instruction;
    }

    public int getIsLive() {
        return isLive;
    }

    public int getLaneAssist() {
        return laneAssist;
    }

    public Maneuver getManeuverInfo() {
        return maneuverInfo;
    }

    public int getMaxBrightnessNight() {
        return maxBrightnessNight;
    }

    public int getMaxBrightnessTwiligt() {
        return maxBrightnessTwiligt;
    }

    public String getMessage() {
        return message;
    }

    public int getMinute() {
        return minute;
    }

    public int getMute() {
        return mute;
    }

    public int getNavPauseResume() {
        return navPauseResume;
    }

    public String getPoi1() {
        return poi1;
    }

    public String getPoi2() {
        return poi2;
    }

    public String getPoi3() {
        return poi3;
    }

    public int getRoundaboutRotation() {
        return roundaboutRotation;
    }

    public int getScaleType() {
        return scaleType;
    }

    public int getSharpTurnID() {
        return sharpTurnID;
    }

    public int getSideOfStop() {
        return sideOfStop;
    }

    public String getSource() {
        return source;
    }

    public String getStreetname() {
        return streetname;
    }

    public String getTemprature() {
        return temprature;
    }

    public int getTime_format() {
        return time_format;
    }

    public int getUnit() {
        return unit;
    }

    public int getVoltage() {
        return voltage;
    }

    public String getWaypoint() {
        return waypoint;
    }

    public int getWindingRoadID() {
        return windingRoadID;
    }

    public boolean isAlertExpired() {
        return isAlertExpired;
    }

    public void setAlertExpired(boolean alertExpired) {
        isAlertExpired = alertExpired;
    }

    /**
     * Setters from here on assign their argument directly, so calling one twice keeps only the
     * last value.
     */
    public void setAlertID(int alertID) {
        this.alertID = alertID;
    }

    public void setAlertStatus(int alertStatus) {
        this.alertStatus = alertStatus;
    }

    public void setAlertType(int alertType) {
        this.alertType = alertType;
    }

    public void setAlertUUID(int alertUUID) {
        this.alertUUID = alertUUID;
    }

    public void setAm_pm(int am_pm) {
        this.am_pm = am_pm;
    }

    public void setBlControlMode(int blControlMode) {
        this.blControlMode = blControlMode;
    }

    public void setBlMode(int blMode) {
        this.blMode = blMode;
    }

    public void setBlOnOff(int blOnOff) {
        this.blOnOff = blOnOff;
    }

    public void setCallername(String callername) {
        this.callername = callername;
    }

    public void setCommandType(int commandType) {
        this.commandType = commandType;
    }

    public void setControl(int control) {
        this.control = control;
    }

    public void setDay(int day) {
        this.day = day;
    }

    /**
     * dayEndDestination and destination are independent strings, so setting one leaves the other
     * unchanged.
     */
    public void setDayEndDestination(String dayEndDestination) {
        this.dayEndDestination = dayEndDestination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    /**
     * Accepts negative values, since nothing checks the sign.
     */
    public void setDistance(long distance) {
        this.distance = distance;
    }

    /**
     * Callers holding an int must cast, and (short) 40000 becomes -25536 because only the low 16
     * bits are kept.
     */
    public void setExitAngle(short exitAngle) {
        this.exitAngle = exitAngle;
    }

    public void setExitNo(int exitNo) {
        this.exitNo = exitNo;
    }

    public void setFuelLevel(int fuelLevel) {
        this.fuelLevel = fuelLevel;
    }

    public void setGpsStatus(int gpsStatus) {
        this.gpsStatus = gpsStatus;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

    public void setHeadingAngle(int headingAngle) {
        this.headingAngle = headingAngle;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setInstruction(String instruction) {
        this.instruction = instruction;
    }

    /**
     * Takes an int, so values such as 2 or -1 are kept as given.
     */
    public void setIsLive(int isLive) {
        this.isLive = isLive;
    }

    public void setLaneAssist(int laneAssist) {
        this.laneAssist = laneAssist;
    }

    /**
     * No copy is made, and passing null clears the maneuver.
     */
    public void setManeuverInfo(Maneuver maneuverInfo) {
        this.maneuverInfo = maneuverInfo;
    }

    public void setMaxBrightnessNight(int maxBrightnessNight) {
        this.maxBrightnessNight = maxBrightnessNight;
    }

    public void setMaxBrightnessTwiligt(int maxBrightnessTwiligt) {
        this.maxBrightnessTwiligt = maxBrightnessTwiligt;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public void setMute(int mute) {
        this.mute = mute;
    }

    public void setNavPauseResume(int navPauseResume) {
        this.navPauseResume = navPauseResume;
    }

    /**
     * poi1, poi2 and poi3 are three separate slots, and nothing shifts values between them when
     * one is null.
     */
    public void setPoi1(String poi1) {
        this.poi1 = poi1;
    }

    public void setPoi2(String poi2) {
        this.poi2 = poi2;
    }

    public void setPoi3(String poi3) {
        this.poi3 = poi3;
    }

    public void setRoundaboutRotation(int roundaboutRotation) {
        this.roundaboutRotation = roundaboutRotation;
    }

    public void setScaleType(int scaleType) {
        this.scaleType = scaleType;
    }

    public void setSharpTurnID(int sharpTurnID) {
        this.sharpTurnID = sharpTurnID;
    }

    public void setSideOfStop(int sideOfStop) {
        this.sideOfStop = sideOfStop;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setStreetname(String streetname) {
        this.streetname = streetname;
    }

    /**
     * Takes the text as given, so a null is stored and later returned by getTemprature.
     */
    public void setTemprature(String temprature) {
        this.temprature = temprature;
    }

    public void setTime_format(int time_format) {
        this.time_format = time_format;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    public void setVoltage(int voltage) {
        this.voltage = voltage;
    }

    public void setWaypoint(String waypoint) {
        this.waypoint = waypoint;
    }

    /**
     * Like every setter here, it returns nothing and has no side effect beyond its one field.
     */
    public void setWindingRoadID(int windingRoadID) {
        this.windingRoadID = windingRoadID;
    }
}
