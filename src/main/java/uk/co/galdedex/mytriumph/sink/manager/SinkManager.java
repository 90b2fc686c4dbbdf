/*
 * Turns each send call into a new DMCommandData record, tagged with a numeric command type and a
 * few filled fields, and hands it to a producer that writes into a queue. The constructor builds
 * that queue, the producer and a consumer together, and runs the consumer on its own thread. The
 * consumer is given a reference to this manager, and dispatch passes each record it receives to
 * notifyObservers, which calls every registered DmCommandHandler in the order they were added. The
 * listener list, the synchronized senders and notifyObservers all share this object's monitor, so
 * registering a handler, enqueuing a record and delivering one to handlers do not overlap.
 */
package uk.co.galdedex.mytriumph.sink.manager;

import java.util.ArrayList;
import java.util.List;

import uk.co.galdedex.mytriumph.app.connected_devices.dm_queue_manager.DMCommandConsumer;
import uk.co.galdedex.mytriumph.app.connected_devices.dm_queue_manager.DMCommandData;
import uk.co.galdedex.mytriumph.app.connected_devices.dm_queue_manager.DMCommandProducer;
import uk.co.galdedex.mytriumph.app.connected_devices.dm_queue_manager.DMCommandQueue;
import uk.co.galdedex.mytriumph.app.utils.Logger;
import uk.co.galdedex.mytriumph.app.utils.NonEmptyTagLogger;
import uk.co.galdedex.mytriumph.core.managers.dm.DmCommandHandler;

/**
 * Builds display commands and puts them on a queue; a worker thread takes them
 * off again and hands them back through {@link #dispatch(DMCommandData)} to the
 * registered handlers.
 */
public class SinkManager {
    /**
     * Handlers are kept in insertion order and duplicates are allowed, since ArrayList.add does no
     * check: a handler added twice is called twice for each command. Each method that touches this
     * list is synchronized on this object.
     */
    private List<DmCommandHandler> listeners = new ArrayList<DmCommandHandler>();
    /**
     * Built first in the constructor because both the producer and the consumer take it as an
     * argument.
     */
    private DMCommandQueue commandQueue = null;
    private DMCommandProducer commandSender = null;
    /**
     * Given this manager as well as the queue, so it can reach the manager from the worker thread.
     */
    private DMCommandConsumer commandWorker = null;
    /**
     * Holds the thread that runs commandWorker; it is started in the constructor and nothing else
     * in this class reads it.
     */
    private Thread workerThread = null;

    /**
     * The order matters: the queue must exist before the producer and consumer are made, and the
     * thread can only wrap the consumer once it exists. The thread starts before the constructor
     * returns, but every field, including listeners, is set by then.
     */
    public SinkManager() {
        commandQueue = new DMCommandQueue();
        commandSender = new DMCommandProducer(commandQueue);
        commandWorker = new DMCommandConsumer(commandQueue, this);
        workerThread = new Thread(commandWorker);
        workerThread.start();
    }

    /**
     * ArrayList.remove(Object) matches with equals and drops only the first match, so a handler
     * added twice stays registered once. An absent handler is a no-op, but the log line is written
     * anyway.
     */
    public synchronized void removeListener(DmCommandHandler listener) {
        Logger.logInfo("SINKManager", "SINKManager deregister");
        listeners.remove(listener);
    }

    /**
     * Callers must not pass null: it would be stored, and notifyObservers would then throw
     * NullPointerException on the next command.
     */
    public synchronized void addListener(DmCommandHandler listener) {
        Logger.logInfo("SINKManager", "SINKManager register");
        listeners.add(listener);
    }

    /**
     * The units argument goes into the scale-type field and distUnits into the unit field.
     * sendDistanceAlert, sendRemainingDistance and sendDistanceToTurn fill the same four fields
     * and differ only in command type.
     */
    public synchronized void sendDistanceInfo(int isLive, long distanceLeft,
                                              int units, int distUnits) {
        // A fresh record is made on each call, so a record already handed to the producer is never
        // changed by a later send.
        DMCommandData data = new DMCommandData();
        data.setCommandType(6);
        data.setIsLive(isLive);
        data.setDistance(distanceLeft);
        data.setScaleType(units);
        data.setUnit(distUnits);
        // enqueue runs while this monitor is held, so calls from several threads reach the
        // producer one at a time, in the order they got the lock.
        commandSender.enqueue(data);
    }

    /**
     * The control field is shared by the map, audio, voice, sound, display, backlight, unit and
     * step senders. Only the command type tells them apart.
     */
    public synchronized void sendMapControl(int isLive, int mapControl) {
        DMCommandData data = new DMCommandData();
        data.setCommandType(34);
        data.setIsLive(isLive);
        data.setControl(mapControl);
        commandSender.enqueue(data);
    }

    /**
     * The maneuver string is passed through as given; unlike the POI senders, null is not replaced
     * here.
     */
    public synchronized void sendInstruction(int isLive, String maneuver) {
        DMCommandData data = new DMCommandData();
        data.setCommandType(41);
        data.setIsLive(isLive);
        data.setInstruction(maneuver);
        commandSender.enqueue(data);
    }

    /**
     * Fills the same message field as sendNotice; only the command type differs.
     */
    public synchronized void sendMessage(int isLive, String msg) {
        DMCommandData data = new DMCommandData();
        data.setCommandType(30);
        data.setIsLive(isLive);
        data.setMessage(msg);
        commandSender.enqueue(data);
    }

    public synchronized void sendWaypoint(int isLive, String waypoint) {
        DMCommandData data = new DMCommandData();
        data.setCommandType(38);
        data.setIsLive(isLive);
        data.setWaypoint(waypoint);
        commandSender.enqueue(data);
    }

    /**
     * Uses the same command type and POI field as sendPoiWithTemperature, but leaves the
     * temperature field unset.
     */
    public synchronized void sendPoi(int isLive, String poi) {
        DMCommandData data = new DMCommandData();
        data.setCommandType(25);
        data.setIsLive(isLive);
        // A null POI is swapped for a single space, so sendPoi(1, null) enqueues " " and the field
        // is never null.
        if (poi == null)
            poi = " ";
        data.setPoi2(poi);
        commandSender.enqueue(data);
    }

    /**
     * Sets no live flag; it carries only the alert type and the sharp-turn id.
     */
    public synchronized void sendSharpCurveAlert(int alertType, int sharpTurnId) {

        // The id is appended with no separator, so an id of 12 logs "sendSharpCurveAlert12".
        NonEmptyTagLogger.logIfNotEmpty("SINKManager", "sendSharpCurveAlert" + String.valueOf(sharpTurnId));
        DMCommandData data = new DMCommandData();
        data.setCommandType(80);
        data.setAlertType(alertType);
        data.setSharpTurnID(sharpTurnId);
        commandSender.enqueue(data);
    }

    public synchronized void sendAudioControl(int isLive, int audioControl) {
        DMCommandData data = new DMCommandData();
        data.setCommandType(37);
        data.setIsLive(isLive);
        data.setControl(audioControl);
        commandSender.enqueue(data);
    }

    public synchronized void sendVoiceControl(int isLive, int voiceControl) {
        DMCommandData data = new DMCommandData();
        data.setCommandType(36);
        data.setIsLive(isLive);
        data.setControl(voiceControl);
        commandSender.enqueue(data);
    }

    /**
     * The maneuver type goes into the icon field, which sendIcon and setIconTheme also use under
     * other command types.
     */
    public synchronized void sendManeuverIcon(int isLive, int maneuvertype) {

        NonEmptyTagLogger.logIfNotEmpty("SINKManager", "sendCurrentManeuverIcon");
        DMCommandData data = new DMCommandData();
        data.setCommandType(11);
        data.setIsLive(isLive);
        data.setIcon(maneuvertype);
        commandSender.enqueue(data);
    }

    /**
     * Unlike sendDayEndDestination, a null destination is passed through unchanged.
     */
    public synchronized void sendDestination(int isLive, String destination) {
        DMCommandData data = new DMCommandData();
        data.setCommandType(4);
        data.setIsLive(isLive);
        data.setDestination(destination);
        commandSender.enqueue(data);
    }

    /**
     * Carries the heading as text; sendHeadingAngle sends the numeric form under a different
     * command type.
     */
    public synchronized void sendHeading(int isLive, String heading) {

        DMCommandData data = new DMCommandData();
        data.setCommandType(40);
        data.setIsLive(isLive);
        data.setHeading(heading);
        commandSender.enqueue(data);
    }

    public synchronized void sendHeadingAngle(int isLive, int headingAngle) {
        DMCommandData data = new DMCommandData();
        data.setCommandType(63);
        data.setIsLive(isLive);
        data.setHeadingAngle(headingAngle);
        commandSender.enqueue(data);
    }

    public synchronized void sendDisplayControl(int isLive, int control) {
        DMCommandData data = new DMCommandData();
        data.setCommandType(39);
        data.setIsLive(isLive);
        data.setControl(control);
        commandSender.enqueue(data);
    }


    /**
     * alertId is written to the alert-type field and alertUUID to the alert-ID field. No UUID or
     * status is set.
     */
    public synchronized void sendAlertId(int alertId, int alertUUID) {

        DMCommandData data = new DMCommandData();
        data.setCommandType(45);
        data.setAlertType(alertId);
        data.setAlertID(alertUUID);
        commandSender.enqueue(data);
    }

    public synchronized void sendBacklightControl(int isLive, int control) {
        DMCommandData data = new DMCommandData();
        data.setCommandType(33);
        data.setIsLive(isLive);
        data.setControl(control);
        commandSender.enqueue(data);
    }

    /**
     * This sender is not declared synchronized, so it does not wait for the monitor. Its record is
     * a local, so only the producer's enqueue is reached from more than one thread at once.
     */
    public void sendStreetName(int isLive, String control) {

        DMCommandData data = new DMCommandData();
        data.setCommandType(82);
        data.setIsLive(isLive);
        data.setStreetname(control);
        commandSender.enqueue(data);
    }

    public synchronized void sendSource(int isLive, String source) {
        DMCommandData data = new DMCommandData();
        data.setCommandType(3);
        data.setIsLive(isLive);
        data.setSource(source);
        commandSender.enqueue(data);
    }

    /**
     * A null destination becomes " ", the same way the POI senders handle null.
     */
    public synchronized void sendDayEndDestination(int isLive, String destination) {
        DMCommandData data = new DMCommandData();
        data.setCommandType(27);
        data.setIsLive(isLive);
        if (destination == null)
            destination = " ";
        data.setDayEndDestination(destination);
        commandSender.enqueue(data);
    }

    /**
     * Same hour and minute fields as sendTimeOfDay and sendClockTime, under its own command type.
     * The values are stored with no range check.
     */
    public synchronized void sendTime(int isLive, int hour, int minute) {
        DMCommandData data = new DMCommandData();
        data.setCommandType(5);
        data.setIsLive(isLive);
        data.setHour(hour);
        data.setMinute(minute);
        commandSender.enqueue(data);
    }

    public synchronized void sendDistanceAlert(int isLive, long distAlert,
                                               int units, int distUnits) {
        DMCommandData data = new DMCommandData();
        data.setCommandType(12);
        data.setIsLive(isLive);
        data.setDistance(distAlert);
        data.setScaleType(units);
        data.setUnit(distUnits);
        commandSender.enqueue(data);
    }

    public synchronized void sendRemainingDistance(int isLive, long rufDistance,
                                                   int units, int distUnits) {
        DMCommandData data = new DMCommandData();
        data.setCommandType(44);
        data.setIsLive(isLive);
        data.setDistance(rufDistance);
        data.setScaleType(units);
        data.setUnit(distUnits);
        commandSender.enqueue(data);
    }

    /**
     * The update, dismiss, reminder, snooze, acknowledge, action, response and priority senders
     * all fill the same four alert fields and differ only in command type.
     */
    public synchronized void sendAlertUpdate(int alertType, int alertId,
                                             int alertUUID, int alertStatus) {
        DMCommandData data = new DMCommandData();
        data.setCommandType(49);
        data.setAlertType(alertType);
        data.setAlertID(alertId);
        data.setAlertUUID(alertUUID);
        data.setAlertStatus(alertStatus);
        commandSender.enqueue(data);
    }

    public synchronized void sendAlertDismiss(int alertType, int alertId,
                                              int alertUUID, int alertStatus) {
        DMCommandData data = new DMCommandData();
        data.setCommandType(47);
        data.setAlertType(alertType);
        data.setAlertID(alertId);
        data.setAlertUUID(alertUUID);
        data.setAlertStatus(alertStatus);
        commandSender.enqueue(data);
    }

    public synchronized void sendAlertReminder(int alertType, int alertId,
                                               int alertUUID, int alertStatus) {
        DMCommandData data = new DMCommandData();
        data.setCommandType(70);
        data.setAlertType(alertType);
        data.setAlertID(alertId);
        data.setAlertUUID(alertUUID);
        data.setAlertStatus(alertStatus);
        commandSender.enqueue(data);
    }

    public synchronized void sendAlertSnooze(int alertType, int alertId,
                                             int alertUUID, int alertStatus) {
        DMCommandData data = new DMCommandData();
        data.setCommandType(48);
        data.setAlertType(alertType);
        data.setAlertID(alertId);
        data.setAlertUUID(alertUUID);
        data.setAlertStatus(alertStatus);
        commandSender.enqueue(data);
    }

    public synchronized void sendAlertAcknowledge(int alertType, int alertId,
                                                  int alertUUID, int alertStatus) {
        DMCommandData data = new DMCommandData();
        data.setCommandType(46);
        data.setAlertType(alertType);
        data.setAlertID(alertId);
        data.setAlertUUID(alertUUID);
        data.setAlertStatus(alertStatus);
        commandSender.enqueue(data);
    }

    /**
     * Each string is checked on its own: sendPoi3WithTemperature(1, null, "18") enqueues poi3 " "
     * and temperature "18".
     */
    public synchronized void sendPoi3WithTemperature(int isLive, String poi3,
                                                     String temperature) {
        DMCommandData data = new DMCommandData();
        data.setCommandType(26);
        data.setIsLive(isLive);
        if (poi3 == null)
            poi3 = " ";
        data.setPoi3(poi3);
        if (temperature == null)
            temperature = " ";
        data.setTemprature(temperature);
        commandSender.enqueue(data);
    }

    public synchronized void sendDistanceToTurn(int isLive, long distToTurn,
                                                int units, int distUnits) {
        DMCommandData data = new DMCommandData();
        data.setCommandType(23);
        data.setIsLive(isLive);
        data.setDistance(distToTurn);
        data.setScaleType(units);
        data.setUnit(distUnits);
        commandSender.enqueue(data);
    }

    /**
     * Adds the am/pm and time-format values to the hour and minute used by sendTime.
     */
    public synchronized void sendClockTime(int isLive, int hour, int minute, int amPm,
                                           int timeFormat) {
        DMCommandData data = new DMCommandData();
        data.setCommandType(22);
        data.setIsLive(isLive);
        data.setHour(hour);
        data.setMinute(minute);
        data.setAm_pm(amPm);
        data.setTime_format(timeFormat);
        commandSender.enqueue(data);
    }

    /**
     * alertKey goes into the alert-type field and callerInfo is passed through unchanged, even if
     * null. sendCallerStatus, sendCallerInfo and sendCallerNotice use the same layout with other
     * command types.
     */
    public synchronized void sendCallerAlert(int alertKey, int alertId,
                                             int alertUUID, String callerInfo) {
        DMCommandData data = new DMCommandData();
        data.setCommandType(54);
        data.setAlertType(alertKey);
        data.setAlertID(alertId);
        data.setAlertUUID(alertUUID);
        data.setCallername(callerInfo);
        commandSender.enqueue(data);
    }

    /**
     * Sets only the command type and GPS status, with no live flag.
     */
    public synchronized void sendGpsStatus(int gpsStatus) {
        DMCommandData data = new DMCommandData();
        data.setCommandType(77);
        data.setGpsStatus(gpsStatus);
        commandSender.enqueue(data);
    }

    /**
     * The argument is stored in the icon field rather than a field of its own.
     */
    public synchronized void sendIcon(int excessiveSpeed) {
        DMCommandData data = new DMCommandData();
        data.setCommandType(86);
        data.setIcon(excessiveSpeed);
        commandSender.enqueue(data);
    }

    /**
     * Carries only the pause/resume value, with no live flag.
     */
    public synchronized void sendNavPauseResume(int navPauseResume) {
        DMCommandData data = new DMCommandData();
        data.setCommandType(92);
        data.setNavPauseResume(navPauseResume);
        commandSender.enqueue(data);
    }

    /**
     * Sets only the backlight control mode; sendBlMode fills a separate mode field under another
     * command type.
     */
    public synchronized void sendBlControlMode(int bl_control_mode) {
        DMCommandData data = new DMCommandData();
        data.setCommandType(74);
        data.setBlControlMode(bl_control_mode);
        commandSender.enqueue(data);
    }

    public synchronized void sendCallerStatus(int alertKey, int alertId,
                                              int alertUUID, String callerInfo) {
        DMCommandData data = new DMCommandData();
        data.setCommandType(55);
        data.setAlertType(alertKey);
        data.setAlertID(alertId);
        data.setAlertUUID(alertUUID);
        data.setCallername(callerInfo);
        commandSender.enqueue(data);
    }

    public synchronized void sendBlMode(int bl_mode) {
        DMCommandData data = new DMCommandData();
        data.setCommandType(73);
        data.setBlMode(bl_mode);
        commandSender.enqueue(data);
    }

    /**
     * Shares command type 25 and the poi2 field with sendPoi, but also sets the temperature. Both
     * strings get the null-to-space swap.
     */
    public synchronized void sendPoiWithTemperature(int isLive, String poi2,
                                                    String temperature) {
        DMCommandData data = new DMCommandData();
        data.setCommandType(25);
        data.setIsLive(isLive);
        if (poi2 == null)
            poi2 = " ";
        data.setPoi2(poi2);
        if (temperature == null)
            temperature = " ";
        data.setTemprature(temperature);
        commandSender.enqueue(data);
    }

    /**
     * Same as sendPoiWithTemperature but writes the poi1 field under its own command type.
     */
    public synchronized void sendPoi1WithTemperature(int isLive, String poi1,
                                                     String temperature) {
        DMCommandData data = new DMCommandData();
        data.setCommandType(24);
        data.setIsLive(isLive);
        if (poi1 == null)
            poi1 = " ";
        data.setPoi1(poi1);
        if (temperature == null)
            temperature = " ";
        data.setTemprature(temperature);
        commandSender.enqueue(data);
    }

    /**
     * Fills the three alert identifiers with no status; sendAlertInfo uses the same fields under
     * another command type.
     */
    public synchronized void sendAlertDetails(int alertType, int alertId,
                                              int alertUUID) {
        DMCommandData data = new DMCommandData();
        data.setCommandType(67);
        data.setAlertType(alertType);
        data.setAlertID(alertId);
        data.setAlertUUID(alertUUID);
        commandSender.enqueue(data);
    }


    public synchronized void sendAlertInfo(int alertType, int alertId, int alertUUID) {
        DMCommandData data = new DMCommandData();
        data.setCommandType(66);
        data.setAlertType(alertType);
        data.setAlertID(alertId);
        data.setAlertUUID(alertUUID);
        commandSender.enqueue(data);
    }

    public synchronized void sendSoundControl(int isLive, int soundControl) {
        DMCommandData data = new DMCommandData();
        data.setCommandType(35);
        data.setIsLive(isLive);
        data.setControl(soundControl);
        commandSender.enqueue(data);
    }

    /**
     * Same message field as sendMessage; a null message is not replaced.
     */
    public synchronized void sendNotice(int isLive, String msg) {
        DMCommandData data = new DMCommandData();
        data.setCommandType(29);
        data.setIsLive(isLive);
        data.setMessage(msg);
        commandSender.enqueue(data);
    }

    public synchronized void sendAlertAction(int alertType, int alertId,
                                             int alertUUID, int alertStatus) {
        DMCommandData data = new DMCommandData();
        data.setCommandType(60);
        data.setAlertType(alertType);
        data.setAlertID(alertId);
        data.setAlertUUID(alertUUID);
        data.setAlertStatus(alertStatus);
        commandSender.enqueue(data);
    }

    public synchronized void sendAlertResponse(int alertType, int alertId,
                                               int alertUUID, int alertStatus) {
        DMCommandData data = new DMCommandData();
        data.setCommandType(61);
        data.setAlertType(alertType);
        data.setAlertID(alertId);
        data.setAlertUUID(alertUUID);
        data.setAlertStatus(alertStatus);
        commandSender.enqueue(data);
    }

    public synchronized void sendCallerNotice(int alertKey, int alertId,
                                              int alertUUID, String callerInfo) {
        DMCommandData data = new DMCommandData();
        data.setCommandType(57);
        data.setAlertType(alertKey);
        data.setAlertID(alertId);
        data.setAlertUUID(alertUUID);
        data.setCallername(callerInfo);
        commandSender.enqueue(data);
    }

    public synchronized void sendTimeOfDay(int isLive, int hour, int minute) {
        DMCommandData data = new DMCommandData();
        data.setCommandType(42);
        data.setIsLive(isLive);
        data.setHour(hour);
        data.setMinute(minute);
        commandSender.enqueue(data);
    }

    /**
     * Despite the set prefix, nothing is stored on this manager. The theme is enqueued like any
     * other command, in the shared icon field.
     */
    public synchronized void setIconTheme(int themeType) {
        DMCommandData data = new DMCommandData();
        data.setCommandType(91);
        data.setIcon(themeType);
        commandSender.enqueue(data);
    }

    public synchronized void sendUnitControl(int isLive, int controlValue) {
        DMCommandData data = new DMCommandData();
        data.setCommandType(69);
        data.setIsLive(isLive);
        data.setControl(controlValue);
        commandSender.enqueue(data);
    }

    public synchronized void sendAlertPriority(int alertType, int alertId,
                                               int alertUUID, int alertStatus) {
        DMCommandData data = new DMCommandData();
        data.setCommandType(62);
        data.setAlertType(alertType);
        data.setAlertID(alertId);
        data.setAlertUUID(alertUUID);
        data.setAlertStatus(alertStatus);
        commandSender.enqueue(data);
    }

    /**
     * Adds a day value to the hour and minute; the day is stored as passed, with no range check.
     */
    public synchronized void sendDayTime(int isLive, int dayTime,
                                         int hourTime, int min) {
        DMCommandData data = new DMCommandData();
        data.setCommandType(43);
        data.setIsLive(isLive);
        data.setDay(dayTime);
        data.setHour(hourTime);
        data.setMinute(min);
        commandSender.enqueue(data);
    }

    /**
     * The single argument, though named isLive, is written to the mute field. No live flag is set.
     */
    public synchronized void sendMute(int isLive) {
        DMCommandData data = new DMCommandData();
        data.setCommandType(88);
        data.setMute(isLive);
        commandSender.enqueue(data);
    }

    /**
     * sendSideOfStopAlt fills the same side-of-stop field under a different command type.
     */
    public synchronized void sendSideOfStop(int sideOfStop) {
        DMCommandData data = new DMCommandData();
        data.setCommandType(84);
        data.setSideOfStop(sideOfStop);
        commandSender.enqueue(data);
    }

    public synchronized void sendCallerInfo(int alertKey, int alertId,
                                            int alertUUID, String callerInfo) {
        DMCommandData data = new DMCommandData();
        data.setCommandType(56);
        data.setAlertType(alertKey);
        data.setAlertID(alertId);
        data.setAlertUUID(alertUUID);
        data.setCallername(callerInfo);
        commandSender.enqueue(data);
    }

    /**
     * This runs on whichever thread calls dispatch and holds the monitor for the whole loop. A
     * slow handler therefore makes senders on other threads wait. An exception from a handler ends
     * the loop, so later handlers are skipped and the exception reaches dispatch's caller.
     * Handlers must not add or remove listeners inside handleCommand: the lock lets the same
     * thread back in, and the ArrayList iterator would then throw ConcurrentModificationException.
     */
    private synchronized void notifyObservers(DMCommandData data) {
        // The command type is logged before delivery, even when no handler is registered.
        Logger.logInfo("SINKManager", "notifyObservers " + data.getCommandType());
        for (DmCommandHandler observer : listeners)
            observer.handleCommand(data);
    }

    /**
     * Fills the four distance fields used by sendDistanceInfo plus a heading angle, all in one
     * record.
     */
    public synchronized void sendDistanceHeading(int isLive, long distddToTurn,
                                                 int units, int uicUnits, int heading) {
        DMCommandData data = new DMCommandData();
        data.setCommandType(68);
        data.setIsLive(isLive);
        data.setDistance(distddToTurn);
        data.setScaleType(units);
        data.setUnit(uicUnits);
        data.setHeadingAngle(heading);
        commandSender.enqueue(data);
    }

    public synchronized void sendSideOfStopAlt(int sideOfStop) {
        DMCommandData data = new DMCommandData();
        data.setCommandType(85);
        data.setSideOfStop(sideOfStop);
        commandSender.enqueue(data);
    }

    /**
     * Starts (0) or stops (1) the turn-by-turn guidance on the display.
     */
    public synchronized void sendStepStart(int isLive, int event) {
        // The event value is stored in the shared control field; only command type 93 tells it
        // apart from the other control senders.
        DMCommandData data = new DMCommandData();
        data.setCommandType(93);
        data.setIsLive(isLive);
        data.setControl(event);
        commandSender.enqueue(data);
    }

    /**
     * Fills the same instruction field as sendInstruction, but with no live flag.
     */
    public synchronized void sendInstructionText(String maneuverText) {
        DMCommandData data = new DMCommandData();
        data.setCommandType(87);
        data.setInstruction(maneuverText);
        commandSender.enqueue(data);
    }

    /**
     * Not synchronized itself; the monitor is taken in notifyObservers. This is the only public
     * way a record reaches the registered handlers.
     */
    public void dispatch(DMCommandData sinkcommand) {
        notifyObservers(sinkcommand);
    }

    /**
     * Not synchronized, like sendStreetName. Each argument is copied into the field set right
     * below it, eight fields in all.
     */
    public void sendRoundaboutExit(int distance, long instruction, int arrowIndex, int isLive, int exitnu, int roundabout_angle,int rotation ,int language_id) {
        DMCommandData data = new DMCommandData();
        data.setCommandType(83);
        data.setIcon(distance);
        data.setDistance(instruction);
        data.setScaleType(arrowIndex);
        data.setUnit(isLive);
        data.setExitNo(exitnu);
        // The cast keeps only the low 16 bits, so an angle outside -32768 to 32767 wraps: 40000
        // becomes -25536.
        data.setExitAngle((short)roundabout_angle);
        data.setRoundaboutRotation(rotation);
        data.setLaneAssist(language_id);
        commandSender.enqueue(data);
    }
}
