package uk.co.galdedex.mytriumph.core.data.device;

/**
 * The paired display (DM) as SecurePrefs keeps it: name, address, key, and whether the Bluetooth
 * link (ACL) and the serial link (SPP) on top of it are up.
 */
public class BluetoothConnectionState {
    private String name;
    private String address;
    private String key;
    private boolean btConnected;
    private boolean sppConnected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setBtConnected(boolean btConnected) {
        this.btConnected = btConnected;
    }

    public void setSppConnected(boolean sppConnected) {
        this.sppConnected = sppConnected;
    }

    /**
     * Connected means the serial link to the display is up.
     */
    public boolean isConnected() {
        // btConnected is not checked: an up serial link alone counts as connected.
        return sppConnected;
    }

    /**
     * The Bluetooth link is up but the serial link is not yet.
     */
    public boolean isConnecting() {
        // With both links down, the state is neither connected nor connecting.
        return btConnected && !sppConnected;
    }
}
