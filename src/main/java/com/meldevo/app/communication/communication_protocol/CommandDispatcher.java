/*
 * Relays navigation, ride statistics, alert, backlight and clock values to one Comm_Protocol
 * object, which is held by a single shared instance, and writes Logger lines and DMService event
 * strings for many of them. getInstance must run first with a non-null protocol. Until then, and
 * after release clears the fields, every send method does nothing and every icon lookup returns
 * -1. Most methods follow one pattern: check the protocol field, optionally log, then call the
 * matching cp_ method with the arguments unchanged and in the same order. sendDateTime is the one
 * method that builds its own values, from the device clock and the 12/24-hour setting read through
 * the stored Context.
 */
package com.meldevo.app.communication.communication_protocol;

import android.content.Context;
import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import uk.co.galdedex.mytriumph.app.navigation.DMService;
import uk.co.galdedex.mytriumph.app.utils.Logger;

/**
 * Forwards navigation, alert and display commands to the {@link Comm_Protocol}, logging them on the way.
 */

public class CommandDispatcher {

    /**
     * The shared instance. The first getInstance call creates it and release clears it;
     * peekInstance reads it without creating one.
     */
    private static CommandDispatcher instance = null;
    /**
     * Target of every command. Each method checks it first, so while it is null, whether set that
     * way at construction or after release, every call becomes a no-op.
     */
    private Comm_Protocol protocol = null;
    /**
     * Read only by sendDateTime, to ask the device whether it shows 24-hour time.
     */
    private Context context = null;

    private CommandDispatcher() {
    }

    /**
     * Called only from getInstance, so a live instance always holds the context and protocol given
     * on the call that created it.
     */
    private CommandDispatcher(Context context, Comm_Protocol protocol) {
        this.context = context;
        this.protocol = protocol;
    }

    /**
     * Returns the single instance, creating it on the first call or on the first call after
     * release. Arguments of later calls are ignored: a second call with a different protocol still
     * returns the instance bound to the first one. The method is synchronized on the class, which
     * is the same lock the inner block takes, so at most one instance is created per cleared
     * state.
     */
    public static synchronized CommandDispatcher getInstance(Context context, Comm_Protocol protocol) {
        if (CommandDispatcher.instance == null) {
            synchronized (CommandDispatcher.class) {
                if (CommandDispatcher.instance == null) {
                    CommandDispatcher.instance = new CommandDispatcher(context, protocol);
                }
            }
        }

        return CommandDispatcher.instance;
    }

    /**
     * Gives the current instance, or null, without creating one. Code that has no Context or
     * protocol to hand can send only while some earlier getInstance call has left a dispatcher in
     * place.
     */
    public static synchronized CommandDispatcher peekInstance() {
        if (CommandDispatcher.instance != null) {
            return CommandDispatcher.instance;
        }
        return null;
    }

    /**
     * Drops the protocol and context and clears the shared instance. A caller still holding the
     * old object keeps a usable reference, but with protocol null every send on it is skipped and
     * every icon getter returns -1. The next getInstance call builds a fresh instance with new
     * arguments.
     */
    public void release() {
        protocol = null;
        CommandDispatcher.instance = null;
        context = null;
    }

    /**
     * The size and bytes go to the protocol unchanged, so the caller must keep streetnamesize
     * equal to the number of bytes it means to send and within the widths noted beside each
     * parameter.
     */
    public void updateDeviationStreetName(int streetnamesize,      /* 8bit */
                                          byte[] streetname)       /* Max 250 bytes */
    {
        if (protocol != null) {
            Logger.logInfo("CP_Commands", "[Triumph]  UpdateDeviationStreetName");
            protocol.cp_deviation_street_name(
                    streetnamesize,      /* 8bit */
                    streetname);         /* Max 250 bytes */
        }
    }

    public void updateStreetName(int current_street_stringID,      /* 16bit */
                                 int current_street_stringLen,     /* 8bit */
                                 byte[] current_street_stringData) /* Max 250 bytes */
    {
        if (protocol != null) {
            // The raw bytes are decoded with the platform default charset for the event log only,
            // and the protocol still receives the original array. A null array throws at this
            // point, so the send below does not happen.
            DMService.logEvent("BTR::GPSSN:CMSN=" + new String(current_street_stringData));
            protocol.cp_street_name(
                    current_street_stringID,      /* 16bit */
                    current_street_stringLen,     /* 8bit */
                    current_street_stringData);   /* Max 250 bytes */
        }
    }

    /**
     * Sends the whole maneuver record in one protocol call. The Logger line lists all eight
     * fields, while the DMService event keeps only the icon, exit number, bearing angle, lane
     * assist and distance.
     */
    public void updateManeuverData(int nextManueverIconId,        /* 8bit */
                                   long distance,                 /* 16bit */
                                   int distanceScale,             /* 8bit */
                                   int distanceUnit,              /* 8bit*/
                                   int exit_number,               /* 8bit */
                                   int BearingDisplayAngle,       /* 8bit */
                                   int RoundaboutRotationDirection, /* 8bit */
                                   int LaneAssist)                /* 8bit */
    {
        if (protocol != null) {
            Logger.logInfo("CP_Commands", "[Triumph] updateManeuverData iconId " + nextManueverIconId
                    + " distance " + distance + " scale " + distanceScale + " unit " + distanceUnit + " exitnumber " + exit_number + " bearingAngle " + BearingDisplayAngle
                    + " roundAboutRotation " + RoundaboutRotationDirection + " laneAssist " + LaneAssist);
            DMService.logEvent("BTR::GPSDIR:ICON=" + nextManueverIconId + ",EN=" + exit_number + ",BA:" + BearingDisplayAngle + ",LA=" + LaneAssist + ",DI=" + distance);
            protocol.cp_maneuver_data(
                    nextManueverIconId,       /* 8bit */
                    distance,                 /* 16bit */
                    distanceScale,            /* 8bit */
                    distanceUnit,             /* 8bit*/
                    exit_number,              /* 8bit */
                    BearingDisplayAngle,      /* 8bit */
                    RoundaboutRotationDirection, /* 8bit */
                    LaneAssist);
        }
    }

    /**
     * Only the primary alert type is logged; the secondary type is forwarded without being
     * recorded.
     */
    public void sendSharpTurnAlert(int AlertType,           /* 8bit */
                                   int SecondaryAlertType)   /* 8bit */
    {
        if (protocol != null) {
            Logger.logInfo("CP_Commands", "AlertType:" + AlertType);
            protocol.cp_sharp_turn_alert(AlertType,           /* 8bit */
                    SecondaryAlertType);         /* 8bit */
        }
    }

    /**
     * Daily ETA distance. The 32-bit distance travels in a long, so values above the int maximum
     * of 2147483647 stay positive. Scale, unit and notation go alongside it unchanged, and only a
     * fixed tag is logged, with no values.
     */
    public void UpdateDailyEtaDistance(int DailyEtaDistanceScale,  /* 16bit */
                                       long DailyEtaDistance,      /* 32bit */
                                       int DailyEtaDistanceUnit,   /* 8bit */
                                       int DailyEtaNotation)       /* 8bit */
    {
        if (protocol != null) {
            Logger.logInfo("CP_Commands", "daily_eta_dist");
            protocol.cp_update_daily_eta_distance_unit(
                    DailyEtaDistanceScale,  /* 16bit */
                    DailyEtaDistance,       /* 32bit */
                    DailyEtaDistanceUnit,   /* 8bit */
                    DailyEtaNotation);      /* 8bit */
        }
    }

    /**
     * The journey value is written both to Logger and as an RD event, and then all four fields are
     * forwarded in the order received.
     */
    public void UpdateDailyJourneyEtaUnit(int DailyJourneyEtaUnit,   /* 8bit */
                                          long DailyJourneyEtaValue, /* 32bit */
                                          int DailyJourneyEtaPrec,   /* 16bit */
                                          int DailyJourneyEtaNotation) /* 8bit */
    {
        if (protocol != null) {
            Logger.logInfo("CP_Commands", "daily_journy_eta_dist " + DailyJourneyEtaValue);
            DMService.logEvent("BTR::GPSRTD:RD=" + DailyJourneyEtaValue);
            protocol.cp_update_daily_journey_eta_unit(
                    DailyJourneyEtaUnit,   /* 8bit */
                    DailyJourneyEtaValue,  /* 32bit */
                    DailyJourneyEtaPrec,   /* 16bit */
                    DailyJourneyEtaNotation); /* 8bit */
        }
    }

    /**
     * Both log lines print minutes before hours: 15 minutes and 9 hours log as 15:9, and the event
     * reads RT=15:9,DF=1. TotalJourneyReachingTime writes the same RT key with hours first and
     * DF=0.
     */
    public void UpdateDailyJourneyEta(int DailyJourneyEtaPrecision,  /* 16bit */
                                      int DailyJourneyEtaMin,        /* 8bit */
                                      int DailyJourneyEtaHour,       /* 8bit */
                                      int DailyJourneyEtaNotation,   /* 8bit*/
                                      int DailyJourneyKeyId)         /* 32bit */
    {
        if (protocol != null) {
            Logger.logInfo("CP_Commands", "daily_journy_eta " + DailyJourneyEtaMin + ":" + DailyJourneyEtaHour);
            DMService.logEvent("BTR::GPSRTD:RT=" + DailyJourneyEtaMin + ":" + DailyJourneyEtaHour + ",DF=1");
            protocol.cp_update_daily_journey_eta(
                    DailyJourneyEtaPrecision,  /* 16bit */
                    DailyJourneyEtaMin,        /* 8bit */
                    DailyJourneyEtaHour,       /* 8bit */
                    DailyJourneyEtaNotation,   /* 8bit*/
                    DailyJourneyKeyId);        /* 32bit */
        }
    }

    /**
     * The heading icon value is written to Logger and as a DTR event, then sent as a single
     * argument.
     */
    public void sendHeadingIconDirection(int HeadingDirection) {
        if (protocol != null) {
            Logger.logInfo("CP_Commands", "[Triumph] broadcastHeadingDirectionIcon heading icon " + HeadingDirection);
            DMService.logEvent("BTR::GPSOFF:DTR=" + HeadingDirection);
            protocol.cp_heading_icon_direction(HeadingDirection);
        }
    }

    /**
     * Unlike sendHeadingIconDirection, this value is written only to Logger, with no DMService
     * event.
     */
    public void sendOffrouteHeadingIcon(int offrouteHeadingIcon) {
        if (protocol != null) {
            Logger.logInfo("CP_Commands", "sendOffrouteHeadingIcon " + offrouteHeadingIcon);
            protocol.cp_offroute_heading_direction_icon(offrouteHeadingIcon);
        }
    }

    /**
     * Forwards the daily travelled distance with its precision, unit and notation. Only the
     * distance is logged, and no DMService event is written.
     */
    public void UpdateDailyTraveledDistance(int DailyTraveledDistancePrecision,  /* 16bit */
                                            long DailyTraveledDistance,    /* 32bit */
                                            int DailyTraveledDistanceUnit, /* 8bit */
                                            int DailyTraveledDistanceNotation) /* 8bit */
    {
        if (protocol != null) {
            Logger.logInfo("CP_Commands", "daily_traveled_distance " + DailyTraveledDistance);

            protocol.cp_update_daily_traveled_distance(
                    DailyTraveledDistancePrecision,  /* 16bit */
                    DailyTraveledDistance,           /* 32bit */
                    DailyTraveledDistanceUnit,       /* 8bit */
                    DailyTraveledDistanceNotation);  /* 8bit */
        }
    }

    /**
     * The log shows minutes before hours, so 30 minutes and 2 hours appear as 30:2. The precision
     * value is forwarded but not logged.
     */
    public void UpdateDailyCompletedRideTime(int DailyCompletedRideTimePrecision,  /* 16bit */
                                             int DailyCompletedRideTimeMin,        /* 8bit */
                                             int DailyCompletedRideTimeHour)       /* 8bit */
    {
        if (protocol != null) {
            Logger.logInfo("CP_Commands", "daily_completed_ride_time " + DailyCompletedRideTimeMin + ":" + DailyCompletedRideTimeHour);

            protocol.cp_update_daily_completed_ride_time(
                    DailyCompletedRideTimePrecision,  /* 16bit */
                    DailyCompletedRideTimeMin,        /* 8bit */
                    DailyCompletedRideTimeHour);      /* 8bit */
        }
    }

    /**
     * Hour comes first in both the parameters and the logs, the reverse of UpdateDailyJourneyEta.
     * Hour 9 and minute 15 log as 9:15 and produce the event RT=9:15,DF=0.
     */
    public void TotalJourneyReachingTime(int FullJourneyEtaHour,       /* 8bit */
                                         int FullJourneyEtaMin,        /* 8bit */
                                         int FullJourneyEtaNotation,   /* 8bit*/
                                         int FullJourneyKeyId)         /* 32bit */
    {
        if (protocol != null) {
            Logger.logInfo("CP_Commands", "full_journey_eta " + FullJourneyEtaHour + ":" + FullJourneyEtaMin);
            DMService.logEvent("BTR::GPSRTD:RT=" + FullJourneyEtaHour + ":" + FullJourneyEtaMin + ",DF=0");
            protocol.cp_update_full_journey_reaching_time(
                    FullJourneyEtaHour,       /* 8bit */
                    FullJourneyEtaMin,        /* 8bit */
                    FullJourneyEtaNotation,   /* 8bit*/
                    FullJourneyKeyId);        /* 32bit */
        }
    }

    /**
     * The log prints minutes, then a space, then hours and days joined by a colon. For example, 10
     * minutes, 3 hours and 1 day appear as 10 3:1.
     */
    public void UpdateFullCompletedRideTime(int FullCompletedRideTimePrecision,  /* 16bit */
                                            int FullCompletedRideTimeMin,        /* 8bit */
                                            int FullCompletedRideTimeHour,       /* 8bit */
                                            int FullCompletedRideTimeDays)       /* 8bit */
    {
        if (protocol != null) {
            Logger.logInfo("CP_Commands", "full_completed_ride_time " + FullCompletedRideTimeMin + " " + FullCompletedRideTimeHour + ":" + FullCompletedRideTimeDays);

            protocol.cp_update_full_completed_ride_time(
                    FullCompletedRideTimePrecision,  /* 16bit */
                    FullCompletedRideTimeMin,        /* 8bit */
                    FullCompletedRideTimeHour,       /* 8bit */
                    FullCompletedRideTimeDays);      /* 8bit */
        }

    }

    /**
     * Heading distance is written to Logger and as a GPSOFF DI event before the four fields are
     * sent. The 32-bit distance is held in a long.
     */
    public void UpdateHeadingDistanceInstruction(int HeadingInstructionPrecision,  /* 16bit */
                                                 long HeadingInstructionDistance,   /* 32bit */
                                                 int HeadingInstructionUnit,       /* 8bit */
                                                 int HeadingInstructionNotation)   /* 8bit */
    {
        if (protocol != null) {
            Logger.logInfo("CP_Commands", "heading_distance " + HeadingInstructionDistance);
            DMService.logEvent("BTR::GPSOFF:DI=" + HeadingInstructionDistance);
            protocol.cp_heading_distance(
                    HeadingInstructionPrecision,  /* 16bit */
                    HeadingInstructionDistance,   /* 32bit */
                    HeadingInstructionUnit,       /* 8bit */
                    HeadingInstructionNotation);  /* 8bit */
        }
    }

    /**
     * Only the angle is logged, both to Logger and as a BTR event; the precision value is
     * forwarded but not recorded.
     */
    public void UpdateHeadingAngleInstruction(int HeadingInstructionPrecision,
                                              int HeadingInstructionAngle)  /* 16bit */
    {
        if (protocol != null) {
            Logger.logInfo("CP_Commands", "heading_angle " + HeadingInstructionAngle);
            DMService.logEvent("BTR::GPSOFF:BTR=" + HeadingInstructionAngle);
            protocol.cp_heading_angle(
                    HeadingInstructionPrecision,
                    HeadingInstructionAngle);  /* 16bit */
        }
    }

    /**
     * Key id, distance, unit, notation and icon id go out in the order received. The log records
     * only the distance and the icon id.
     */
    public void sendDeviationAlert(int DeviationKeyId,  /* 16bit 0x00 AlertType */
                                   long DeviationAlertDistance, /* 32bit */
                                   int DeviationAlertUnit,      /* 8bit */
                                   int DeviationAlertNotation,  /* 8bit */
                                   int DeviationIconId)         /* 16bit */
    {
        if (protocol != null) {
            Logger.logInfo("CP_Commands", "deviation_alert " + DeviationAlertDistance + " " + DeviationIconId);

            protocol.cp_send_deviation_alert(
                    DeviationKeyId,              /* 16bit 0x00 AlertType */
                    DeviationAlertDistance,      /* 32bit */
                    DeviationAlertUnit,          /* 8bit */
                    DeviationAlertNotation,      /* 8bit */
                    DeviationIconId);            /* 16bit */
        }
    }

    /**
     * Volume level and control flag are forwarded together, and only the flag is logged. The flag
     * arrives as an int, so a 32-bit value above 2147483647 would reach this method negative.
     */
    public void sendDeviationAlertControl(int GPSVolumeLevel,            /* 8bit */
                                          int DeviationAlertControlFlag) /* 32bit */
    {
        if (protocol != null) {
            Logger.logInfo("CP_Commands", "deviation_alert_control " + DeviationAlertControlFlag);

            protocol.cp_send_deviation_alert_control(
                    GPSVolumeLevel,            /* 8bit */
                    DeviationAlertControlFlag);        /* 32bit */
        }
    }

    /**
     * The rotation direction arrives as a Java short, so values from -32768 to 32767 fit, and an
     * unsigned 16-bit value above 32767 reaches here negative. The notation is forwarded but not
     * logged.
     */
    public void sendCurrentRoundabout(int NewRoundAboutNotation,      /* 8bit */
                                      int CurrentRoundAboutAngle,     /* 8bit */
                                      short NewRound_abouRotationDir, /* 16bit */
                                      int NewRoundAboutRotationAngle) /* 8bit */
    {
        if (protocol != null) {
            Logger.logInfo("CP_Commands", "current_round_about " + CurrentRoundAboutAngle + " " + NewRound_abouRotationDir + " " + NewRoundAboutRotationAngle);
            protocol.cp_send_current_round_about(
                    NewRoundAboutNotation,      /* 8bit */
                    CurrentRoundAboutAngle,     /* 8bit */
                    NewRound_abouRotationDir,   /* 16bit */
                    NewRoundAboutRotationAngle); /* 8bit */
        }

    }

    /**
     * Same four-value layout as sendCurrentRoundabout, but routed to the next-roundabout protocol
     * call and logged under next_round_about.
     */
    public void sendNextRoundabout(int NewRoundAboutNotation,      /* 8bit */
                                   int nextRoundAboutAngle,     /* 8bit */
                                   short NewRound_abouRotationDir, /* 16bit */
                                   int NewRoundAboutRotationAngle) /* 8bit */
    {
        if (protocol != null) {
            Logger.logInfo("CP_Commands", "next_round_about " + nextRoundAboutAngle + " " + NewRound_abouRotationDir + " " + NewRoundAboutRotationAngle);
            protocol.cp_send_next_round_about(
                    NewRoundAboutNotation,     /* 8bit */
                    nextRoundAboutAngle,     /*8bit */
                    NewRound_abouRotationDir,  /* 16bit */
                    NewRoundAboutRotationAngle); /* 8bit */
        }

    }

    /**
     * Sends the arriving-side value for a point of interest as the only argument.
     */
    public void broadcastArrivingSidePoi(int arrivingSide) {
        if (protocol != null) {
            Logger.logInfo("CP_Commands", "[Triumph] broadcastArrivingSideOfPoI arrivingSide " + arrivingSide);
            protocol.cp_arriving_side_poi(arrivingSide);
        }
    }

    /**
     * Writes the same log text as broadcastArrivingSidePoi, but calls the destination form of the
     * protocol method.
     */
    public void broadcastArrivingSideDest(int arrivingSide) {
        if (protocol != null) {
            Logger.logInfo("CP_Commands", "[Triumph] broadcastArrivingSideOfPoI arrivingSide " + arrivingSide);
            protocol.cp_arriving_side_dest(arrivingSide);
        }
    }

    /**
     * Carries no data: it records an AV navigation event and signals the protocol.
     */
    public void setApproachingPoi() {
        if (protocol != null) {
            Logger.logInfo("CP_Commands", "approaching_poi ");
            DMService.logEvent("BTR::NAV:AV");
            protocol.cp_approaching_poi();
        }
    }

    /**
     * paramId is forwarded but not logged; only the visibility value appears in the log.
     */
    public void setTbtVisibility(int paramId, int visibility) {
        if (protocol != null) {
            Logger.logInfo("CP_Commands", "tbt_show_hide " + visibility);
            protocol.cp_tbt_hide_show(paramId, visibility);
        }
    }

    /**
     * The backlight mode goes to the protocol as given, with no range check made here.
     */
    public void setBacklightMode(int BacklightMode) {
        if (protocol != null) {
            Logger.logInfo("CP_Commands", "set_backlight_mode " + BacklightMode);
            protocol.cp_set_backlight_mode(BacklightMode);
        }
    }

    /**
     * Two DMService events are written in a fixed order before the protocol call: first the bare
     * TBT navigation marker, then SS with the value.
     */
    public void setTbtStartStop(int paramId, int value) {
        if (protocol != null) {
            Logger.logInfo("CP_Commands", "tbt_start_stop " + value);
            DMService.logEvent("BTR::NAV:TBT");
            DMService.logEvent("BTR::TBT:SS=" + value);
            protocol.cp_tbt_start_stop(paramId, value);
        }
    }

    /**
     * Follows the pattern of setTbtStartStop, writing an HDG marker and then an ORS event with the
     * start/stop value. The precision argument is forwarded but not logged.
     */
    public void setHeadingStartStop(int headingPrecision, int headingStartStop) {
        if (protocol != null) {
            Logger.logInfo("CP_Commands", "heading_start_stop " + headingStartStop);
            DMService.logEvent("BTR::NAV:HDG");
            DMService.logEvent("BTR::GPSOFF:ORS=" + headingStartStop);
            protocol.cp_heading_start_stop(headingPrecision, headingStartStop);
        }
    }

    /**
     * No-argument counterpart of setApproachingPoi: it logs an AD event instead of AV and then
     * signals the protocol.
     */
    public void setApproachingDestination() {
        if (protocol != null) {
            Logger.logInfo("CP_Commands", "approaching_destination ");
            DMService.logEvent("BTR::NAV:AD");
            protocol.cp_approaching_destination();
        }
    }

    /**
     * Reads the current device time, formats it as text, splits the text into fields and parses
     * them back into numbers. Those numbers go out in one call together with a 12/24-hour flag and
     * an AM/PM flag.
     */
    public void sendDateTime() {
        // The early return also keeps context from being read after release, because release
        // clears protocol as well as context.
        if (protocol == null) {
            return;
        }
        // A day's index plus one gives its number, so Sun is 1 and Sat is 7.
        String[] weekDay = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
        SimpleDateFormat dateformat;
        // 0 stands for 12-hour and 1 for 24-hour; the value is taken from the device setting
        // below.
        int timeFormat = 0;

        Date d = new Date();

        // The two patterns differ only in the hour letters: hh gives 01 to 12 and HH gives 00 to
        // 23. Both keep the aa marker, so the split below yields six fields in either mode.
        if (!DateFormat.is24HourFormat(context)) {
            // Locale.US fixes the English day abbreviations and the AM/PM text that the weekDay
            // array and the marker check compare against.
            dateformat = new SimpleDateFormat("EEE dd MM yy hh:mm:ss aa", Locale.US);
        } else {
            timeFormat = 1;
            dateformat = new SimpleDateFormat("EEE dd MM yy HH:mm:ss aa", Locale.US);
        }

        // Fields after the split: [0] weekday, [1] day, [2] month, [3] two-digit year, [4]
        // hh:mm:ss, [5] AM or PM.
        String[] timeFormatArray = dateformat.format(d).split(" ");

        int i;
        // Stays at 1 if no abbreviation matches, which is the same value Sunday receives.
        int dayOfWeek = 1;
        // determine day of week
        for (i = 0; i < weekDay.length; i++) {
            if (timeFormatArray[0].equalsIgnoreCase(weekDay[i])) {
                dayOfWeek = i + 1;
                break;
            }
        }

        // Leading zeros parse away, so 07 becomes 7. The year is the two-digit yy value, from 0 to
        // 99.
        int day = Integer.parseInt(timeFormatArray[1]);
        int month = Integer.parseInt(timeFormatArray[2]);
        int year = Integer.parseInt(timeFormatArray[3]);

        // Hour, minute and second come from splitting field [4] on colons. In 12-hour mode
        // 02:07:09 gives 2, 7 and 9; in 24-hour mode the same afternoon time gives an hour of 14.
        int HoUr = Integer.parseInt(timeFormatArray[4].split(":")[0]);
        int MinUte = Integer.parseInt(timeFormatArray[4].split(":")[1]);
        int SecOnd = Integer.parseInt(timeFormatArray[4].split(":")[2]);
        int amPm = 0;

        // Any marker other than AM sets the flag to 1, so PM maps to 1 and AM to 0. In 24-hour
        // mode the flag is still sent, taken from the same aa marker.
        if (!timeFormatArray[5].equalsIgnoreCase("AM")) {
            amPm = 1;
        }

        // The protocol is checked again just before the send.
        if (protocol != null) {
            Logger.logInfo("CP_Commands", "date_time");
            // Arguments go in the order hour, minute, second, weekday, day, month, year, format
            // flag and AM/PM flag, followed by two literal zeros.
            protocol.cp_set_date_time(HoUr, MinUte, SecOnd, dayOfWeek, day, month, year, timeFormat, amPm, 0, 0);
        }
    }

    /**
     * Forwards icon id, distance, unit and scale with no logging. The 16-bit distance is carried
     * in an int here.
     */
    public void UpdateNextManeuverDistanceUnit(int NextManueverIconId,        /* 8bit */
                                               int NextManueverDistance,      /* 16bit */
                                               int NextManueverDistanceUnit,  /* 8bit */
                                               int NextManueverDistanceScale) /* 8bit*/
    {
        if (protocol != null) {
            protocol.cp_update_next_manuever_distance_unit(
                    NextManueverIconId,        /* 8bit */
                    NextManueverDistance,      /* 16bit */
                    NextManueverDistanceUnit,  /* 8bit */
                    NextManueverDistanceScale);/* 8bit*/
        }
    }

    /**
     * Sends through the same protocol call as UpdateNextManeuverDistanceUnit, with its four values
     * in the same positions. Unlike that method, it also writes the distance to Logger and as a DI
     * event.
     */
    public void UpdateNextManeuverDistance(int DisType,  /* 8bit */
                                           long distance, /* 16bit */
                                           int distanceunit,  /* 8bit */
                                           int byteOrder) /* 8bit */
    {
        if (protocol != null) {
            Logger.logInfo("CP_Commands", "next_mane_dist " + distance);
            DMService.logEvent("BTR::GPSDIR:DI=" + distance);
            protocol.cp_update_next_manuever_distance_unit(
                    DisType,  /* 8bit */
                    distance, /* 16bit */
                    distanceunit,  /* 8bit */
                    byteOrder);    /* 8bit */
        }
    }

    /**
     * Current maneuver distance, with its precision, unit and notation. The 32-bit distance
     * travels in a long, and only the distance is logged.
     */
    public void UpdateCurrentManeuverDistance(int CurrentManuverDistancePrecision,  /* 16bit */
                                              long CurrentManuverDistance,          /* 32bit */
                                              int CurrentManuverDistanceUnit,       /* 8bit */
                                              int CurrentManuverDistanceNotation)   /* 8bit */
    {
        if (protocol != null) {
            Logger.logInfo("CP_Commands", "curr_mane_dist " + CurrentManuverDistance);
            protocol.cp_update_current_manuever_distance_unit(
                    CurrentManuverDistancePrecision,  /* 16bit */
                    CurrentManuverDistance,          /* 32bit */
                    CurrentManuverDistanceUnit,       /* 8bit */
                    CurrentManuverDistanceNotation);  /* 8bit */
        }
    }

    /**
     * ETA to the point of interest. The log prints minutes and then hours, so 45 minutes and 1
     * hour appear as 45:1.
     */
    public void updatePoiEta(int poi_eta_precision,       /* 16bit */
                             int poi_eta_min,             /* 8bit */
                             int poi_eta_hour)            /* 8bit */
    {
        if (protocol != null) {
            Logger.logInfo("CP_Commands", "poi_eta " + poi_eta_min + ":" + poi_eta_hour);
            protocol.cp_update_poi_eta(
                    poi_eta_precision,    /* 16bit */
                    poi_eta_min,          /* 8bit */
                    poi_eta_hour);        /* 8bit */
        }
    }

    /**
     * Forwards scale, distance, unit and the final qualifier value. Only the distance is logged.
     */
    public void updatePoiDistanceUnit(int poi_distanceScale, /* 16bit */
                                      long poi_distance,     /* 32bit */
                                      int poi_distanceUnit,  /* 8bit */
                                      int poi_distaQuali)    /* 8bit */
    {
        if (protocol != null) {
            Logger.logInfo("CP_Commands", "poi_dist " + poi_distance);
            protocol.cp_update_poi_distance_unit(
                    poi_distanceScale, /* 16bit */
                    poi_distance,      /* 32bit */
                    poi_distanceUnit,  /* 8bit */
                    poi_distaQuali);   /* 8bit */

        }
    }

    /**
     * Besides the start/stop log line, writes a fixed GPSDIR event string with ICON=42 and zero
     * bearing, lane and distance. That string is the same whatever start/stop value is passed in.
     */
    public void setDailyJourneyStartStop(int DailyJourneyKeyId, int DailyJourneyStartStop) {
        if (protocol != null) {
            Logger.logInfo("CP_Commands", "daily_journey_start_stop " + DailyJourneyStartStop);
            DMService.logEvent("BTR::GPSDIR:ICON=42,BA=0,EN=255,LA=0,DI=0");
            protocol.cp_daily_journey_start_stop(DailyJourneyKeyId, DailyJourneyStartStop);
        }
    }

    /**
     * Mirror of setDailyJourneyStartStop, with ICON=41 in its fixed event string and the
     * full-journey protocol call.
     */
    public void setFullJourneyStartStop(int FullJourneyKeyId, int FullJourneyStartStop) {
        if (protocol != null) {
            Logger.logInfo("CP_Commands", "full_journey_start_stop " + FullJourneyStartStop);
            DMService.logEvent("BTR::GPSDIR:ICON=41,BA=0,EN=255,LA=0,DI=0");
            protocol.cp_full_journey_start_stop(FullJourneyKeyId, FullJourneyStartStop);
        }
    }

    /**
     * Total remaining distance, forwarded with its precision, unit and notation, and logged to
     * Logger only.
     */
    public void UpdateTotalJourneyRemainingDistance(int TotalJourneyRemainingDistancePrecision,  /* 16bit */
                                                    long TotalJourneyRemainingDistance,          /* 32bit */
                                                    int TotalJourneyRemainingDistanceUnit,       /* 8bit */
                                                    int TotalJourneyRemainingDistanceNotation)   /* 8bit */
    {
        if (protocol != null) {
            Logger.logInfo("CP_Commands", "total_journey_remaining_distance " + TotalJourneyRemainingDistance);

            protocol.cp_update_total_journey_remaining_distance(
                    TotalJourneyRemainingDistancePrecision,  /* 16bit */
                    TotalJourneyRemainingDistance,          /* 32bit */
                    TotalJourneyRemainingDistanceUnit,       /* 8bit */
                    TotalJourneyRemainingDistanceNotation);  /* 8bit */
        }
    }

    /**
     * Same layout as UpdateTotalJourneyRemainingDistance, but for the distance already travelled.
     */
    public void UpdateTotalTraveledDistance(int TotalJourneyTraveledDistancePrecision,  /* 16bit */
                                            long TotalJourneyTraveledDistance,          /* 32bit */
                                            int TotalJourneyTraveledDistanceUnit,       /* 8bit */
                                            int TotalJourneyTraveledDistanceNotation)   /* 8bit */
    {
        if (protocol != null) {
            Logger.logInfo("CP_Commands", "total_traveled_distance " + TotalJourneyTraveledDistance);

            protocol.cp_update_total_traveled_distance(
                    TotalJourneyTraveledDistancePrecision,  /* 16bit */
                    TotalJourneyTraveledDistance,          /* 32bit */
                    TotalJourneyTraveledDistanceUnit,       /* 8bit */
                    TotalJourneyTraveledDistanceNotation);  /* 8bit */
        }
    }

    /**
     * Carries a 32-bit value named as an ETA distance, together with its precision, unit and
     * notation, and logs it to Logger only.
     */
    public void UpdateTotalJourneyEtaUnit(int TotalJourneyEtaDistancePrecision,  /* 16bit */
                                          long TotalJourneyEtaDistance,          /* 32bit */
                                          int TotalJourneyEtaDistanceUnit,       /* 8bit */
                                          int TotalJourneyEtaDistanceNotation)   /* 8bit */
    {
        if (protocol != null) {
            Logger.logInfo("CP_Commands", "total_journey_eta_unit " + TotalJourneyEtaDistance);

            protocol.cp_update_total_journey_eta_unit(
                    TotalJourneyEtaDistancePrecision,  /* 16bit */
                    TotalJourneyEtaDistance,          /* 32bit */
                    TotalJourneyEtaDistanceUnit,       /* 8bit */
                    TotalJourneyEtaDistanceNotation);  /* 8bit */
        }
    }

    /**
     * Minutes come before hours in both the parameters and the log, unlike updateDailyEta and
     * updateFullJourneyEta, which take hours first.
     */
    public void UpdateTotalJourneyEta(int TotalJourneyEtaPrecision,  /* 16bit */
                                      int TotalJourneyEtaMin,        /* 8bit */
                                      int TotalJourneyEtaHour)       /* 8bit */
    {
        if (protocol != null) {
            Logger.logInfo("CP_Commands", "total_journey_eta " + TotalJourneyEtaMin + ":" + TotalJourneyEtaHour);

            protocol.cp_update_total_journey_eta(
                    TotalJourneyEtaPrecision,  /* 16bit */
                    TotalJourneyEtaMin,        /* 8bit */
                    TotalJourneyEtaHour);       /* 8bit */
        }
    }

    /**
     * Full journey distance is written to Logger and as a TD event before the four fields are
     * sent.
     */
    public void UpdateFullJourneyDistanceUnit(int FullJourneyPrecision,  /* 16bit */
                                              long FullJourneyDistance,  /* 32bit */
                                              int FullJourneyUnit,       /* 8bit */
                                              int FullJourneyNotation)   /* 8bit */
    {
        if (protocol != null) {
            Logger.logInfo("CP_Commands", "full_journey_dist " + FullJourneyDistance);
            DMService.logEvent("BTR::GPSNRI:TD=" + FullJourneyDistance);
            protocol.cp_update_full_journey_distance_unit(
                    FullJourneyPrecision,  /* 16bit */
                    FullJourneyDistance,   /* 32bit */
                    FullJourneyUnit,       /* 8bit */
                    FullJourneyNotation);  /* 8bit */
        }
    }

    /**
     * The audio on/off value is recorded as an AUD status event and then sent.
     */
    public void UpdateAudioState(int audio_state_on_off) {
        if (protocol != null) {
            Logger.logInfo("CP_Commands", "AudioState " + audio_state_on_off);
            DMService.logEvent("BTR::GPSSTAT:AUD=" + audio_state_on_off);
            protocol.cp_update_audio_state(audio_state_on_off);
        }
    }

    /**
     * The pause/resume value is recorded as a NAV status event and then sent.
     */
    public void UpdatePauseResume(int pause_state) {
        if (protocol != null) {
            Logger.logInfo("CP_Commands", "PauseResume " + pause_state);
            DMService.logEvent("BTR::GPSSTAT:NAV=" + pause_state);
            protocol.cp_navigation_pause_resume(pause_state);
        }
    }

    /**
     * The maximum-backlight on/off status is forwarded as a single value.
     */
    public void setMaxBacklightOnOff(int maxBacklightOnOff_status) {
        if (protocol != null) {
            Logger.logInfo("CP_Commands", "max_backlight_on_off " + maxBacklightOnOff_status);
            protocol.cp_set_max_backlight_on_off(maxBacklightOnOff_status);
        }
    }

    /**
     * State and brightness are both logged and then forwarded in that order.
     */
    public void setMaxBacklightBrightness(int state, int brightness) {
        if (protocol != null) {
            Logger.logInfo("CP_Commands", "max_backlight_brightness " + state + " " + brightness);
            protocol.cp_set_max_backlight_brightness(state, brightness);
        }
    }

    /**
     * The parameter names match setHeadingStartStop, but the values go to the journey protocol
     * call and no DMService event is written.
     */
    public void setJourney(int headingPrecision, int headingStartStop) {
        if (protocol != null) {
            Logger.logInfo("CP_Commands", "set_journey " + headingStartStop);
            protocol.cp_set_journey(headingPrecision, headingStartStop);
        }
    }

    /**
     * Logs the icon size rather than the id, then forwards both.
     */
    public void UpdateNextManeuverIcon(int nextManueverIconId,   /* 8bit */
                                       int nextManueverIconSize) /* 8bit */
    {
        if (protocol != null) {
            Logger.logInfo("CP_Commands", "next_mane_icon " + nextManueverIconSize);
            protocol.cp_update_next_manuever_icon(
                    nextManueverIconId,   /* 8bit */
                    nextManueverIconSize);/* 8bit */
        }
    }

    /**
     * Returns -1 when no protocol is attached; otherwise it returns whatever the protocol reports,
     * unchanged. The same -1 default applies to every lookup below, and this one writes no log
     * line.
     */
    public int getCurrentManeuverIconId(int curr_manuever_key) {
        int iconID = -1;
        if (protocol != null) {
            iconID = protocol.cp_get_current_manuever_icon_id(curr_manuever_key);
        }

        return iconID;
    }

    /**
     * Returns -1 with no log when the protocol is absent. Otherwise it logs the key and returns
     * the protocol's icon id.
     */
    public int getOffRouteIconId(int event_key_1_val) {
        int iconID = -1;
        if (protocol != null) {
            Logger.logInfo("CP_Commands", "getOffRouteIcon " + event_key_1_val);
            iconID = protocol.cp_get_offroute_icon_id(event_key_1_val);
        }

        return iconID;
    }

    /**
     * Same shape as getOffRouteIconId, but uses the approaching-stop lookup.
     */
    public int getApproachingStopIconId(int event_key_1_val) {
        int iconID = -1;
        if (protocol != null) {
            Logger.logInfo("CP_Commands", "getApproachingStopIcon " + event_key_1_val);
            iconID = protocol.cp_get_approaching_stop_icon_id(event_key_1_val);
        }

        return iconID;
    }

    /**
     * The log text reads getApproachingStopIcon, the same text getApproachingStopIconId writes,
     * but the lookup uses the cardinal direction call.
     */
    public int getCardinalDirectionIconId(int event_key_1_val) {
        int iconID = -1;
        if (protocol != null) {
            Logger.logInfo("CP_Commands", "getApproachingStopIcon " + event_key_1_val);
            iconID = protocol.cp_get_cardinal_direction_icon_id(event_key_1_val);
        }

        return iconID;
    }

    /**
     * Takes a sub-parameter id rather than an event key, and returns -1 when there is no protocol.
     */
    public int getApproachingDestinationIconId(int sub_param_id) {
        int iconID = -1;
        if (protocol != null) {
            Logger.logInfo("CP_Commands", "getApproachingDestinationIcon " + sub_param_id);
            iconID = protocol.cp_get_approaching_destination_icon_id(sub_param_id);
        }

        return iconID;
    }

    /**
     * The only lookup that takes two keys, which are passed in order; it writes no log line.
     */
    public int getCurrentRoundaboutIconId(int event_key_1_val, int event_key_2_val) {
        int iconID = -1;
        if (protocol != null) {
            iconID = protocol.cp_get_current_round_about_manuever_icon_id(event_key_1_val, event_key_2_val);
        }

        return iconID;
    }

    /**
     * This method and the alert methods after it, through sendOutgoingAlertSentResponse, forward
     * their values without any Logger or DMService line, so they leave no trace in those logs.
     */
    public void sendIncomingAlertEnd(int IncomingAlertEndStatus, /* 8bit */
                                     int IncomingAlertSource,    /* 8bit */
                                     int IncomingAlertType,      /* 8bit */
                                     int IncomingAlertCount)     /* 8bit */
    {
        if (protocol != null) {
            protocol.cp_incoming_alert_end(
                    IncomingAlertEndStatus,  /* 8bit */
                    IncomingAlertSource,     /* 8bit */
                    IncomingAlertType,       /* 8bit */
                    IncomingAlertCount);     /* 8bit */
        }
    }

    /**
     * The byte array is passed by reference exactly as the caller gave it; the number argument and
     * the array length are not compared here.
     */
    public void sendIncomingAlertCalling(int IncomingAlertCallingStatus, /* 8bit */
                                         int IncomingAlertCallingSource, /* 8bit*/
                                         int IncomingAlertCallingEntry, /* 8bit*/
                                         int IncomingAlertCallingNumber, /* 8bit*/
                                         byte[] IncomingAlertCallingString) /* Max 250 bytes */
    {
        if (protocol != null) {
            protocol.cp_incoming_alert_calling(
                    IncomingAlertCallingStatus, /* 8bit */
                    IncomingAlertCallingSource, /* 8bit*/
                    IncomingAlertCallingEntry, /* 8bit*/
                    IncomingAlertCallingNumber, /* 8bit*/
                    IncomingAlertCallingString); /* Max 250 bytes */
        }
    }

    /**
     * The accident distance is an int marked as 8-bit, unlike the 32-bit long distance of
     * sendIncomingAlertNoFuelPump.
     */
    public void sendIncomingAlertAccident(int IncomingAlertAccidentStatus,        /* 8bit */
                                          int IncomingAlertAccidentSource,        /* 8bit*/
                                          int IncomingAlertAccidentEntry,         /* 8bit*/
                                          int IncomingAlertAccidentDistance,      /* 8bit*/
                                          byte[] IncomingAlertAccidentString)     /* Max 250 bytes */
    {
        if (protocol != null) {
            protocol.cp_incoming_alert_accident(
                    IncomingAlertAccidentStatus,  /* 8bit */
                    IncomingAlertAccidentSource,  /* 8bit*/
                    IncomingAlertAccidentEntry,   /* 8bit*/
                    IncomingAlertAccidentDistance,/* 8bit*/
                    IncomingAlertAccidentString); /* Max 250 bytes */
        }
    }

    /**
     * The only incoming alert with a 32-bit distance carried in a long, followed by a unit and a
     * notation.
     */
    public void sendIncomingAlertNoFuelPump(int IncomingAlertNoFuelPumpStatus,      /* 8bit */
                                            int IncomingAlertNoFuelPumpSource,      /* 8bit*/
                                            int IncomingAlertNoFuelPumpEntry,       /* 8bit*/
                                            long IncomingAlertNoFuelPumpDistance,   /* 32bit*/
                                            int IncomingAlertNoFuelPumpUnit,        /* 8bit*/
                                            int IncomingAlertNoFuelPumpNotation)    /* 8bit */
    {
        if (protocol != null) {
            protocol.cp_incoming_alert_no_fuel_pump(
                    IncomingAlertNoFuelPumpStatus,  /* 8bit */
                    IncomingAlertNoFuelPumpSource,  /* 8bit*/
                    IncomingAlertNoFuelPumpEntry,   /* 8bit*/
                    IncomingAlertNoFuelPumpDistance,/* 32bit*/
                    IncomingAlertNoFuelPumpUnit,    /* 8bit*/
                    IncomingAlertNoFuelPumpNotation); /* 8bit */
        }
    }

    /**
     * Sends the three common fields only, with no text or count.
     */
    public void sendIncomingAlertLowFuel(int IncomingAlertLowFuelStatus,       /* 8bit */
                                         int IncomingAlertLowFuelSource,       /* 8bit*/
                                         int IncomingAlertLowFuelEntry)        /* 8bit */
    {

        if (protocol != null) {
            protocol.cp_incoming_alert_low_fuel(
                    IncomingAlertLowFuelStatus,    /* 8bit */
                    IncomingAlertLowFuelSource,    /* 8bit*/
                    IncomingAlertLowFuelEntry);    /* 8bit */
        }
    }

    /**
     * A count and a byte string follow the three common fields, as in the calling and accident
     * alerts.
     */
    public void sendIncomingAlertNoFuel(int IncomingAlertNoFuelStatus,       /* 8bit */
                                        int IncomingAlertNoFuelSource,       /* 8bit*/
                                        int IncomingAlertNoFuelEntry,        /* 8bit*/
                                        int IncomingAlertNoFuelCount,        /* 8bit*/
                                        byte[] IncomingAlertNoFuelString)    /* Max 250 bytes */
    {
        if (protocol != null) {
            protocol.cp_incoming_alert_no_fuel(
                    IncomingAlertNoFuelStatus, /* 8bit */
                    IncomingAlertNoFuelSource, /* 8bit*/
                    IncomingAlertNoFuelEntry,  /* 8bit*/
                    IncomingAlertNoFuelCount,  /* 8bit*/
                    IncomingAlertNoFuelString); /* Max 250 bytes */
        }
    }

    /**
     * Same three-field form as sendIncomingAlertLowFuel.
     */
    public void sendIncomingAlertLowBattery(int IncomingAlertLowBatteryStatus,       /* 8bit */
                                            int IncomingAlertLowBatterySource,       /* 8bit*/
                                            int IncomingAlertLowBatteryEntry)        /* 8bit */
    {

        if (protocol != null) {
            protocol.cp_incoming_alert_low_battery(
                    IncomingAlertLowBatteryStatus,    /* 8bit */
                    IncomingAlertLowBatterySource,    /* 8bit*/
                    IncomingAlertLowBatteryEntry);    /* 8bit */
        }
    }

    /**
     * The third value is a distance rather than an entry index.
     */
    public void sendIncomingAlertBikerAhead(int IncomingAlertBikerAheadStatus,       /* 8bit */
                                            int IncomingAlertBikerAheadSource,       /* 8bit*/
                                            int IncomingAlertBikerAheadDistance)    /* 8bit */
    {

        if (protocol != null) {
            protocol.cp_incoming_alert_biker_ahead(
                    IncomingAlertBikerAheadStatus,    /* 8bit */
                    IncomingAlertBikerAheadSource,    /* 8bit*/
                    IncomingAlertBikerAheadDistance);    /* 8bit */
        }
    }

    /**
     * Same layout as sendIncomingAlertBikerAhead, routed to the biker-behind protocol call.
     */
    public void sendIncomingAlertBikerBehind(int IncomingAlertBikerBehindStatus,       /* 8bit */
                                             int IncomingAlertBikerBehindSource,       /* 8bit*/
                                             int IncomingAlertBikerBehindDistance)    /* 8bit */
    {

        if (protocol != null) {
            protocol.cp_incoming_alert_biker_behind(
                    IncomingAlertBikerBehindStatus,    /* 8bit */
                    IncomingAlertBikerBehindSource,    /* 8bit*/
                    IncomingAlertBikerBehindDistance);    /* 8bit */
        }
    }

    /**
     * Entry and count carry no width note; they are forwarded as given, with the byte string last.
     */
    public void sendIncomingAlertSevereCondition(int IncomingAlertSevereConditionStatus,       /* 8bit */
                                                 int IncomingAlertSevereConditionSource,       /* 8bit*/
                                                 int IncomingAlertSevereConditionEntry,
                                                 int IncomingAlertSevereConditionCount,
                                                 byte[] IncomingAlertSevereConditionString) /* Max 250 bytes */ {

        if (protocol != null) {
            protocol.cp_incoming_alert_severe_condition(
                    IncomingAlertSevereConditionStatus,    /* 8bit */
                    IncomingAlertSevereConditionSource,    /* 8bit*/
                    IncomingAlertSevereConditionEntry,
                    IncomingAlertSevereConditionCount,
                    IncomingAlertSevereConditionString);    /* Max 250 bytes */
        }
    }

    /**
     * Same five-value layout as sendIncomingAlertSevereCondition.
     */
    public void sendIncomingAlertPuncture(int IncomingAlertPunctureStatus,       /* 8bit */
                                          int IncomingAlertPunctureSource,       /* 8bit*/
                                          int IncomingAlertPunctureEntry,
                                          int IncomingAlertPunctureCount,
                                          byte[] IncomingAlertPunctureString) /* Max 250 bytes */
    {
        if (protocol != null) {
            protocol.cp_incoming_alert_puncture(
                    IncomingAlertPunctureStatus,    /* 8bit */
                    IncomingAlertPunctureSource,    /* 8bit*/
                    IncomingAlertPunctureEntry,
                    IncomingAlertPunctureCount,
                    IncomingAlertPunctureString);    /* Max 250 bytes */
        }
    }

    /**
     * Sends status, source and entry only.
     */
    public void sendIncomingAlertSuspiciousActivity(int IncomingAlertSuspiciousActivityStatus,       /* 8bit */
                                                    int IncomingAlertSuspiciousActivitySource,       /* 8bit*/
                                                    int IncomingAlertSuspiciousActivityEntry)    /* 8bit */
    {

        if (protocol != null) {
            protocol.cp_incoming_alert_suspicious_activity(
                    IncomingAlertSuspiciousActivityStatus,    /* 8bit */
                    IncomingAlertSuspiciousActivitySource,    /* 8bit*/
                    IncomingAlertSuspiciousActivityEntry);    /* 8bit */
        }
    }

    /**
     * The response, response-sent and response-failed methods share one layout: status, source,
     * icon id and count.
     */
    public void sendIncomingAlertResponse(int responseStatus, int responseSource, int iconID, int responsecount) {
        if (protocol != null) {
            protocol.cp_incoming_alert_response(responseStatus, responseSource, iconID, responsecount);
        }
    }

    /**
     * Same layout as sendIncomingAlertResponse, routed to the response-sent call.
     */
    public void sendIncomingAlertResponseSent(int responseSentStatus, int responseSentSource, int iconID, int responseSentcount) {
        if (protocol != null) {
            protocol.cp_incoming_alert_response_sent(responseSentStatus, responseSentSource, iconID, responseSentcount);
        }
    }

    /**
     * Same layout as sendIncomingAlertResponse, routed to the response-failed call.
     */
    public void sendIncomingAlertResponseFailed(int responseFailedStatus, int responseFailedSource, int iconID, int responseFailedcount) {
        if (protocol != null) {
            protocol.cp_incoming_alert_response_failed(responseFailedStatus, responseFailedSource, iconID, responseFailedcount);
        }
    }

    /**
     * Audio state for an incoming alert. This is separate from UpdateAudioState, which logs and
     * uses a different protocol call.
     */
    public void sendIncomingAlertAudioState(int IncomingAlertAudioStateStatus,    /* 8bit */
                                            int IncomingAlertAudioStateSource,    /* 8bit*/
                                            int IncomingAlertAudioState)        /* 8bit */
    {
        if (protocol != null) {
            protocol.cp_incoming_alert_audiostate(
                    IncomingAlertAudioStateStatus,   /* 8bit */
                    IncomingAlertAudioStateSource,   /* 8bit*/
                    IncomingAlertAudioState);        /* 8bit */
        }
    }

    /**
     * Carries type and source only; the outgoing methods below each carry status, source, type and
     * count.
     */
    public void sendOutgoingAlert(int OutgoingAlertType,         /* 8bit */
                                  int OutgoingAlertSource)       /* 8bit*/
    {
        if (protocol != null) {
            protocol.cp_outgoing_alert(
                    OutgoingAlertType,    /* 8bit */
                    OutgoingAlertSource); /* 8bit */
        }
    }


// ===========================
// Outgoing alerts for HMIs
// =========================

    public void sendOutgoingAlertSent(int OutgoingAlertSentStatus,          /* 8bit */
                                      int OutgoingAlertSentSource,          /* 8bit */
                                      int OutgoingAlertSentType,            /* 8bit */
                                      int OutgoingAlertSentCount)           /* 8bit*/
    {
        // Forwards status, source, type and count in that order, matching the other four-value
        // outgoing alert methods.
        if (protocol != null) {
            protocol.cp_outgoing_alert_sent(
                    OutgoingAlertSentStatus,    /* 8bit */
                    OutgoingAlertSentSource,    /* 8bit */
                    OutgoingAlertSentType,      /* 8bit */
                    OutgoingAlertSentCount);    /* 8bit */
        }
    }

    /**
     * Same four-value layout, routed to the no-help-received call.
     */
    public void sendOutgoingAlertNoHelpReceived(int OutgoingAlertNoHelpReceivedStatus,                             /* 8bit */
                                                int OutgoingAlertNoHelpReceivedSource,                             /* 8bit */
                                                int OutgoingAlertNoHelpReceivedType,                               /* 8bit */
                                                int OutgoingAlertNoHelpReceivedCount)                              /* 8bit */
    {
        if (protocol != null) {
            protocol.cp_outgoing_alert_no_help_received(
                    OutgoingAlertNoHelpReceivedStatus, /* 8bit */
                    OutgoingAlertNoHelpReceivedSource, /* 8bit */
                    OutgoingAlertNoHelpReceivedType,   /* 8bit */
                    OutgoingAlertNoHelpReceivedCount); /* 8bit */
        }
    }

    /**
     * Same four-value layout, routed to the failed call.
     */
    public void sendOutgoingAlertFailed(int OutgoingAlertFailedStatus,          /* 8bit */
                                        int OutgoingAlertFailedSource,          /* 8bit */
                                        int OutgoingAlertFailedType,            /* 8bit */
                                        int OutgoingAlertFailedCount)           /* 8bit */
    {
        if (protocol != null) {
            protocol.cp_outgoing_alert_failed(
                    OutgoingAlertFailedStatus,  /* 8bit */
                    OutgoingAlertFailedSource,  /* 8bit */
                    OutgoingAlertFailedType,    /* 8bit */
                    OutgoingAlertFailedCount);  /* 8bit */
        }
    }

    /**
     * Same four-value layout, routed to the end call.
     */
    public void sendOutgoingAlertEnd(int OutgoingAlertEndStatus,            /* 8bit */
                                     int OutgoingAlertEndSource,            /* 8bit */
                                     int OutgoingAlertEndType,              /* 8bit */
                                     int OutgoingAlertEndCount)             /* 8bit */
    {
        if (protocol != null) {
            protocol.cp_outgoing_alert_end(
                    OutgoingAlertEndStatus,     /* 8bit */
                    OutgoingAlertEndSource,     /* 8bit */
                    OutgoingAlertEndType,       /* 8bit */
                    OutgoingAlertEndCount);     /* 8bit */
        }
    }

    /**
     * Mode entry carries no data; it is paired with sendOutgoingAlertModeExit.
     */
    public void sendOutgoingAlertModeEntry() {
        if (protocol != null) {
            protocol.cp_outgoing_alert_mode_entry();
        }
    }

    public void sendOutgoingAlertModeExit() {
        if (protocol != null) {
            protocol.cp_outgoing_alert_mode_exit();
        }
    }

    /**
     * Same four-value layout, routed to the sent-response call.
     */
    public void sendOutgoingAlertSentResponse(int OutgoingAlertSentResponseStatus,     /* 8bit */
                                              int OutgoingAlertSentResponseSource,     /* 8bit */
                                              int OutgoingAlertSentResponseType,       /* 8bit */
                                              int OutgoingAlertSentResponseCount)      /* 8bit */
    {
        if (protocol != null) {
            protocol.cp_outgoing_alert_sent_response(
                    OutgoingAlertSentResponseStatus,   /* 8bit */
                    OutgoingAlertSentResponseSource,   /* 8bit */
                    OutgoingAlertSentResponseType,     /* 8bit */
                    OutgoingAlertSentResponseCount);   /* 8bit */
        }
    }

    /**
     * The GPS status value is logged to Logger only, then forwarded.
     */
    public void UpdateGpsStatusInfo(int GpsStatusInfo) {
        if (protocol != null) {
            Logger.logInfo("CP_Commands", "gps_status_info " + GpsStatusInfo);
            protocol.cp_gps_status_info(GpsStatusInfo);
        }
    }

    /**
     * The mileage unit comes first here, followed by the distance as a long, a separate int value
     * and the notation; nothing is logged.
     */
    public void updateVehicleMileageDistance(int VehicleMileageDistanceUnit, long VehicleMileageDistance, int VehicleMileageDistanceVal, int VehicleMileageDistanceNotation) {
        if (protocol != null) {
            protocol.cp_update_vehicle_milage_distance(VehicleMileageDistanceUnit, VehicleMileageDistance, VehicleMileageDistanceVal, VehicleMileageDistanceNotation);
        }
    }

    /**
     * Forwards four battery voltage ints unchanged, with no logging.
     */
    public void updateVehicleBatteryVoltage(int VehicleBatteryVoltage, int VehicleBatteryVoltageVal,
                                            int VehicleBatteryVoltagePrec, int VehicleBatteryVoltageNoti) {
        if (protocol != null) {
            protocol.cp_update_vehicle_battery_voltage(VehicleBatteryVoltage, VehicleBatteryVoltageVal, VehicleBatteryVoltagePrec, VehicleBatteryVoltageNoti);
        }
    }

    /**
     * This and the string methods below share a layout of longest length, index and byte data.
     * LongestLength and Index are forwarded without being checked against the array length.
     */
    public void updateHeadingIconString(int LongestLength, int Index, byte[] HeadingIconData) {
        if (protocol != null) {
            Logger.logInfo("CP_Commands", "heading_icon_string");
            protocol.cp_heading_icon_string(LongestLength, Index, HeadingIconData);
        }
    }

    public void updateHeadingInstructions(int LongestLength, int Index, byte[] HeadingInstrString) {
        if (protocol != null) {
            Logger.logInfo("CP_Commands", "heading_instructions");
            protocol.cp_heading_instructions(LongestLength, Index, HeadingInstrString);
        }
    }

    public void updateSourceInfo(int LongestLength, int Index, byte[] SourceInfo) {
        if (protocol != null) {
            Logger.logInfo("CP_Commands", "source");
            // Only the source string is decoded for the event log, using the platform default
            // charset. A null array throws here, before the send.
            DMService.logEvent("BTR::GPSNRI:SRC=" + new String(SourceInfo));
            protocol.cp_update_source_info(LongestLength, Index, SourceInfo);
        }
    }

    /**
     * The destination bytes are sent without a DMService event, unlike updateSourceInfo.
     */
    public void updateDestinationInfo(int LongestLength, int Index, byte[] DestinationInfo) {
        if (protocol != null) {
            Logger.logInfo("CP_Commands", "destination");
            protocol.cp_update_destination_info(LongestLength, Index, DestinationInfo);
        }

    }

    /**
     * Same three-value layout as updateDestinationInfo, logged with a fixed tag only.
     */
    public void updateNextWaypointInfo(int LongestLength, int Index, byte[] NextWaypointString) {
        if (protocol != null) {
            Logger.logInfo("CP_Commands", "update_next_waypoint_info");
            protocol.cp_update_next_waypoint_info(LongestLength, Index, NextWaypointString);
        }
    }

    /**
     * The backlight control mode goes to its own protocol call, separate from setBacklightMode.
     */
    public void setBacklightControlMode(int BackLightControlMode) {
        if (protocol != null) {
            Logger.logInfo("CP_Commands", "set_backlight_control_mode " + BackLightControlMode);
            protocol.cp_set_backlight_control_mode(BackLightControlMode);
        }
    }

    /**
     * Logs the size only, then forwards the id and then the size.
     */
    public void updateCurrentManeuverIcon(int CurrentManeuverIconId, int CurrentManeuverIconSize) {
        if (protocol != null) {
            Logger.logInfo("CP_Commands", "curr_mane_icon " + CurrentManeuverIconSize);
            protocol.cp_update_current_manuever_icon(CurrentManeuverIconId, CurrentManeuverIconSize);
        }
    }

    /**
     * Hours come before minutes here, the reverse of UpdateDailyJourneyEta, so 2 hours and 5
     * minutes log as 2:5.
     */
    public void updateDailyEta(int DailyEtaPrecision, int DailyEtaHrs, int DailyEtaMin) {
        if (protocol != null) {
            Logger.logInfo("CP_Commands", "daily_eta " + DailyEtaHrs + ":" + DailyEtaMin);
            protocol.cp_update_daily_eta(DailyEtaPrecision, DailyEtaHrs, DailyEtaMin);
        }
    }

    /**
     * The first argument is forwarded but not logged. Hours and minutes go to Logger and as a TT
     * event, so 2 hours and 5 minutes give TT=2:5.
     */
    public void updateFullJourneyEta(int FullJourneyEtaVal, int FullJourneyEtaHrs, int FullJourneyEtaMin) {
        if (protocol != null) {
            Logger.logInfo("CP_Commands", "full_journey_eta " + FullJourneyEtaHrs + ":" + FullJourneyEtaMin);
            DMService.logEvent("BTR::GPSNRI:TT=" + FullJourneyEtaHrs + ":" + FullJourneyEtaMin);
            protocol.cp_update_full_journey_eta(FullJourneyEtaVal, FullJourneyEtaHrs, FullJourneyEtaMin);
        }
    }
}
