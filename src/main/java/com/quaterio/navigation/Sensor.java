/*
 * Immutable value that holds one sensor's numeric id, name and unit, together with its type,
 * status and report-mode enums. All fields are final and are set only by the constructor; the
 * getters return them, and toString joins them into a single line.
 */
package com.quaterio.navigation;

/*
 * A sensor data model
 */
public final class Sensor {
    
    /*package-private*/ final double Id;

    /*package-private*/ final String Name;

    /*package-private*/ final String Unit;

    /*package-private*/ final SensorType Type;

    /*package-private*/ final SensorStatus Status;

    /*package-private*/ final SensorReportMode Mode;

    /**
     * Stores every argument as given, with no null or range checks, so a null name or enum is kept
     * and is later printed as null by toString.
     */
    public Sensor(
            double Id,
            String Name,
            String Unit,
            SensorType Type,
            SensorStatus Status,
            SensorReportMode Mode) {
        this.Id = Id;
        this.Name = Name;
        this.Unit = Unit;
        this.Type = Type;
        this.Status = Status;
        this.Mode = Mode;
    }

    /**
     * The id is a double, the same type that SensorRegistry.get takes.
     */
    public double getId() {
        return Id;
    }

    public SensorReportMode getMode() {
        return Mode;
    }

    public String getName() {
        return Name;
    }

    public SensorStatus getStatus() {
        return Status;
    }

    public SensorType getType() {
        return Type;
    }

    public String getUnit() {
        return Unit;
    }

    @Override
    public String toString() {
        return "Sensor{" +
                "Id=" + Id +
                "," + "Name=" + Name +
                "," + "Unit=" + Unit +
                "," + "Type=" + Type +
                "," + "Status=" + Status +
                "," + "Mode=" + Mode +
        "}";
    }

}
