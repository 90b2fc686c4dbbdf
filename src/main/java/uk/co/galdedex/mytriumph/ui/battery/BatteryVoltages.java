package uk.co.galdedex.mytriumph.ui.battery;

/**
 * Holds the latest mean ignition on and off voltages so that other battery screens can read them
 * without a new request.
 */
public class BatteryVoltages {
    /**
     * Both values start at 0.0 until a response sets them.
     */
    private double ignitionOnVoltage;
    private double ignitionOffVoltage;

    // Singleton instance
    private static BatteryVoltages instance;

    private BatteryVoltages() {
        // Private constructor to prevent instantiation
    }

    // Method to get the singleton instance
    public static BatteryVoltages getInstance() {
        // Lazy creation without synchronisation; the instance is expected to be created and used
        // on one thread.
        if (instance == null) {
            instance = new BatteryVoltages();
        }
        return instance;
    }

    // Getter for ignitionOnVoltage
    public double getIgnitionOnVoltage() {
        return ignitionOnVoltage;
    }

    // Setter for ignitionOnVoltage
    public void setIgnitionOnVoltage(double voltage) {
        this.ignitionOnVoltage = voltage;
    }

    // Getter for ignitionOffVoltage
    public double getIgnitionOffVoltage() {
        return ignitionOffVoltage;
    }

    // Setter for ignitionOffVoltage
    public void setIgnitionOffVoltage(double voltage) {
        this.ignitionOffVoltage = voltage;
    }
}
