/*
 * Bridges Bluetooth adapter and device callbacks into a state machine whose states and events are
 * keyed by enum name strings, and binds the foreground communication service that runs the serial
 * link. init builds the single instance: it creates the Handler, registers this object as listener
 * on the shared Bluetooth manager, and registers states and transitions. bindService must follow
 * so that onServiceConnected can start the service's worker thread and give it the handler.
 * Callbacks post what==1 messages carrying event names, which the handler records and feeds to the
 * state machine; what==8 messages set the VIN, and notification text and the ServiceListener are
 * updated alongside.
 */
package com.meldevo.app.communication.cmmunication_service;

import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.meldevo.app.communication.bt_connection_mngr.BluetoothEventListener;

import connection.states.AdapterReadyState;
import connection.states.BtReconnectState;
import connection.states.ConnectedState;
import connection.states.DisconnectedState;
import connection.spp.cluster.link.states.InitState;
import connection.spp.cluster.link.states.NotReadyState;
import connection.states.ReadyState;
import connection.states.SppConnectState;
import connection.states.SppConnectingState;
import connection.spp.cluster.link.states.SppDisconnectedState;
import connection.spp.cluster.link.states.SppDisconnectingState;

import java.util.UUID;

import uk.co.galdedex.mytriumph.R;
import uk.co.galdedex.mytriumph.app.utils.FileLogger2;
import uk.co.galdedex.mytriumph.app.utils.Logger;
import uk.co.galdedex.mytriumph.core.managers.bluetooth.BluetoothManager;
import uk.co.galdedex.mytriumph.core.data.user.storage.SecurePrefs;
import uk.co.galdedex.mytriumph.statemachine.StateMachine;
import uk.co.galdedex.mytriumph.statemachine.Transition;

public class BluetoothServiceManager implements BluetoothEventListener {

    public static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private String logTag = BluetoothServiceManager.class.getSimpleName();

    /**
     * Set in onServiceConnected and cleared on disconnect or release; binding completes
     * asynchronously after bindService, so callers check it for null.
     */
    private CommunicationService service = null;
    /**
     * Created in initEventHandler on the thread that calls init, so messages are processed on that
     * thread's Looper.
     */
    private Handler eventHandler = null;
    private BluetoothManager bluetoothManager = null;
    /**
     * States and transitions are registered under name() strings, and logEvent passes the message
     * string straight to handleEvent, so events must use exactly those names.
     */
    private StateMachine stateMachine = null;
    private Application application = null;
    /**
     * Set only from a BT_CONNECTED message that carries a "bt_device" parcelable; this class does
     * not clear it on disconnect.
     */
    private BluetoothDevice connectedDevice = null;
    private ServiceListener listener = null;
    /**
     * Starts empty and is overwritten by each what==8 message, with null if the bundle has no
     * "vin" key.
     */
    private String vin = "";

    /**
     * Event names sent as message.obj strings and matched against the event names of the
     * Transitions below.
     */
    public enum ConnectionEvent {
        INIT,
        READY,
        NOT_READY,
        BT_CONNECTED,
        BT_DISCONNECTED,
        SPP_CONNECT,
        SPP_CONNECT_SUCCESS,
        SPP_CONNECT_FAILED,
        SPP_DISCONNECTED,
        RETRY
    }

    public enum ConnectionState {
        INIT, READY, NOT_READY, BT_CONNECTED, BT_DISCONNECTED,
        SPP_CONNECTING, SPP_CONNECTED, SPP_CONNECT_ERROR, SPP_DISCONNECTING,
        SPP_DISCONNECTED, RETRY
    }

    /**
     * Receives the result of bindService; release sets it to null so that a second release skips
     * the unbind.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder binder) {

            // The cast holds because CommunicationService.onBind returns its LocalBinder for this
            // in-process bind.
            service = ((CommunicationService.LocalBinder) binder).getService();

            Logger.logInfo(logTag, "onServiceConnected mService= " + service);
            if (service != null) {
                // onBind sets the bound flag before returning the binder, so a fresh connection
                // starts the worker thread, attaches the handler and moves the machine to READY by
                // state name rather than through an event.
                if (service.isBound()) {
                    service.initServiceThread();
                    // Must follow initServiceThread: setHandler forwards the handler to the worker
                    // thread only if that thread already exists.
                    service.setHandler(eventHandler);
                    stateMachine.transitionTo(ConnectionState.READY.name());
                }

                // Runs whether or not the service reports itself bound, resetting the notification
                // to the connect message.
                service.updateNotification(application.getString(R.string.str_foreground_notification_connect_msg));
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            Logger.logInfo(logTag, "onServiceDisconnected ");
            service.updateNotification(application.getString(R.string.str_foreground_notification_connect_msg));
            // With the reference cleared, connectDevice returns false and stopWorkerThread does
            // nothing until the service is bound again.
            service = null;
        }
    };

    /**
     * Private, so instances come only from init.
     */
    private BluetoothServiceManager(Application application){
        this.application = application;
    }

    /**
     * State objects need not match their key names: for example READY is backed by
     * BtReconnectState, BT_CONNECTED by SppConnectState and RETRY by ReadyState.
     */
    private void registerStates() {
        stateMachine.addState(ConnectionState.INIT.name(), new InitState(application, this));
        stateMachine.addState(ConnectionState.READY.name(), new BtReconnectState(application, this));
        stateMachine.addState(ConnectionState.NOT_READY.name(), new NotReadyState(application, this));
        stateMachine.addState(ConnectionState.BT_CONNECTED.name(), new SppConnectState(application, this));
        stateMachine.addState(ConnectionState.BT_DISCONNECTED.name(), new AdapterReadyState(application, this));
        stateMachine.addState(ConnectionState.SPP_CONNECTING.name(), new SppConnectingState(application, this));
        stateMachine.addState(ConnectionState.SPP_CONNECTED.name(), new ConnectedState(application, this));
        stateMachine.addState(ConnectionState.SPP_CONNECT_ERROR.name(), new DisconnectedState(application, this));
        stateMachine.addState(ConnectionState.SPP_DISCONNECTING.name(), new SppDisconnectingState(application, this));
        stateMachine.addState(ConnectionState.SPP_DISCONNECTED.name(), new SppDisconnectedState(application, this));
        stateMachine.addState(ConnectionState.RETRY.name(), new ReadyState(application, this));
    }

    /**
     * Each Transition is (event, from state, to state). The success path is READY -BT_CONNECTED->
     * BT_CONNECTED -SPP_CONNECT-> SPP_CONNECTING -SPP_CONNECT_SUCCESS-> SPP_CONNECTED; losing the
     * link leads to SPP_DISCONNECTED, and READY from there returns to READY.
     */
    private void registerTransitions() {
        stateMachine.addTransition(new Transition(ConnectionEvent.BT_CONNECTED.name(), ConnectionState.READY.name(),
                ConnectionState.BT_CONNECTED.name()));
        stateMachine.addTransition(new Transition(ConnectionEvent.BT_DISCONNECTED.name(), ConnectionState.READY.name(),
                ConnectionState.BT_DISCONNECTED.name()));

        stateMachine.addTransition(new Transition(ConnectionEvent.SPP_CONNECT.name(), ConnectionState.BT_CONNECTED.name(),
                ConnectionState.SPP_CONNECTING.name()));

        stateMachine.addTransition(new Transition(ConnectionEvent.SPP_CONNECT_SUCCESS.name(), ConnectionState.SPP_CONNECTING.name(),
                ConnectionState.SPP_CONNECTED.name()));
        stateMachine.addTransition(new Transition(ConnectionEvent.SPP_CONNECT_FAILED.name(), ConnectionState.SPP_CONNECTING.name(),
                ConnectionState.SPP_CONNECT_ERROR.name()));

        // SPP_DISCONNECTED is accepted from both the error state and the connected state; from
        // SPP_CONNECTED, a Bluetooth disconnect also leads to SPP_DISCONNECTED rather than
        // BT_DISCONNECTED.
        stateMachine.addTransition(new Transition(ConnectionEvent.SPP_DISCONNECTED.name(), ConnectionState.SPP_CONNECT_ERROR.name(),
                ConnectionState.SPP_DISCONNECTED.name()));
        stateMachine.addTransition(new Transition(ConnectionEvent.SPP_DISCONNECTED.name(), ConnectionState.SPP_CONNECTED.name(),
                ConnectionState.SPP_DISCONNECTED.name()));
        stateMachine.addTransition(new Transition(ConnectionEvent.BT_DISCONNECTED.name(), ConnectionState.SPP_CONNECTED.name(),
                ConnectionState.SPP_DISCONNECTED.name()));

        stateMachine.addTransition(new Transition(ConnectionEvent.READY.name(), ConnectionState.SPP_DISCONNECTED.name(),
                ConnectionState.READY.name()));

        // After a failed SPP connect, losing Bluetooth goes to BT_DISCONNECTED instead of
        // SPP_DISCONNECTED.
        stateMachine.addTransition(new Transition(ConnectionEvent.BT_DISCONNECTED.name(), ConnectionState.SPP_CONNECT_ERROR.name(),
                ConnectionState.BT_DISCONNECTED.name()));

        // From BT_DISCONNECTED, both a device reconnect and the adapter-on READY event lead back
        // to READY, while NOT_READY parks the machine until READY arrives.
        stateMachine.addTransition(new Transition(ConnectionEvent.BT_CONNECTED.name(), ConnectionState.BT_DISCONNECTED.name(),
                ConnectionState.READY.name()));
        stateMachine.addTransition(new Transition(ConnectionEvent.READY.name(), ConnectionState.BT_DISCONNECTED.name(),
                ConnectionState.READY.name()));
        stateMachine.addTransition(new Transition(ConnectionEvent.NOT_READY.name(), ConnectionState.BT_DISCONNECTED.name(),
                ConnectionState.NOT_READY.name()));
        stateMachine.addTransition(new Transition(ConnectionEvent.READY.name(), ConnectionState.NOT_READY.name(),
                ConnectionState.READY.name()));
        // Self-loop, so a repeated adapter-on event while already READY still matches a
        // transition.
        stateMachine.addTransition(new Transition(ConnectionEvent.READY.name(), ConnectionState.READY.name(),
                ConnectionState.READY.name()));

        stateMachine.addTransition(new Transition(ConnectionEvent.BT_DISCONNECTED.name(), ConnectionState.SPP_CONNECTED.name(),
                ConnectionState.SPP_DISCONNECTED.name()));

        stateMachine.addTransition(new Transition(ConnectionEvent.BT_DISCONNECTED.name(), ConnectionState.SPP_CONNECTED.name(),
                ConnectionState.SPP_DISCONNECTED.name()));

        // RETRY is a detour out of READY that returns on the READY event.
        stateMachine.addTransition(new Transition(ConnectionEvent.RETRY.name(), ConnectionState.READY.name(),
                ConnectionState.RETRY.name()));
        stateMachine.addTransition(new Transition(ConnectionEvent.READY.name(), ConnectionState.RETRY.name(),
                ConnectionState.READY.name()));
    }

    /**
     * Returns null before init and after release.
     */
    public static BluetoothServiceManager getInstance() {
        return instance;
    }

    private static BluetoothServiceManager instance;

    /**
     * The return value only says the bind was requested; the service arrives later in
     * onServiceConnected, and BIND_AUTO_CREATE creates it if it is not running.
     */
    public boolean bindService() {
        Intent intentService = new Intent(application, CommunicationService.class);
        return application.bindService(intentService, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Stops only the connection thread; the service and its binding stay up. Does nothing before
     * the service connects.
     */
    public void stopWorkerThread(){
        if(service!=null) {
            service.stopWorker();
        }
    }

    public BluetoothDevice getConnectedDevice() {
        return connectedDevice;
    }

    public String getVin() {
        return vin;
    }

    public Handler getEventHandler() {
        return eventHandler;
    }

    /**
     * Recomputes the text from the current state, then asks the listener to refresh.
     */
    public void refreshNotification(){
        updateNotificationText();
        if(listener!=null){
            listener.onRefreshRequested();
        }
    }

    public void initEventHandler() {

        // Handler(Callback) binds to the calling thread's Looper, so init must be called on a
        // thread that has one, such as the main thread.
        eventHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                switch (message.what) {
                    case 1: { // connection state update
                        // message.obj must be non-null; the case-insensitive match here only
                        // decides whether to capture the device.
                        String type = message.obj.toString();
                        if (type.equalsIgnoreCase(ConnectionEvent.BT_CONNECTED.name())
                                && message.getData().containsKey("bt_device")) {
                            BluetoothDevice device = message.getData().getParcelable("bt_device");
                            setConnectedDevice(device);
                        }
                        // The event string goes to the state machine unchanged.
                        logEvent((String) message.obj);
                        break;
                    }
                    // Last case without a break: any case added below it would also run after it.
                    case 8: { // VIN received
                        Bundle data = message.getData();
                        String vin = data.getString("vin");
                        setVin(vin);
                    }
                }
                // Returns true for every what value, so unknown messages count as handled and are
                // dropped.
                return true;
            }
        });
    }

    /**
     * Threads are stopped while the reference is still held, then the service is unbound, and
     * finally the static instance is cleared so that a later init builds a fresh manager.
     */
    public void release() {
        if (service != null) {
            service.stopThreads();
        }

        if (serviceConnection != null) {
            application.unbindService(serviceConnection);
        }
        service = null;
        serviceConnection = null;
        instance = null;
    }

    /**
     * Detaches this object from Bluetooth callbacks; release does not do this, so the two are
     * called separately.
     */
    public void releaseBluetoothManager() {
        if (bluetoothManager != null) {
            bluetoothManager.setListener(null);
            bluetoothManager = null;
        }
    }

    /**
     * Shows the connected text only in SPP_CONNECTED, using the stored device name; any other
     * state shows the connect message. Requires init to have created the state machine.
     */
    public void updateNotificationText() {
        if (service != null) {
            if (stateMachine.getCurrentState().equalsIgnoreCase(ConnectionState.SPP_CONNECTED.name())) {
                String deviceName = SecurePrefs.getInstance().getDeviceInfo().getName();
                String msg = String.format(application.getResources().getString(R.string.str_foreground_notification_connected_msg), deviceName);
                service.updateNotification(msg);
            } else {
                service.updateNotification(application.getString(R.string.str_foreground_notification_connect_msg));
            }
        }
    }

    /**
     * Unlike updateNotificationText, this uses the given name and ignores the state. A null or
     * empty name leaves the text unchanged, but the listener is notified in every case.
     */
    public void showConnectedNotification(String deviceName){
        if(service!=null) {
            if (deviceName != null && !deviceName.isEmpty()) {
                String msg = String.format(application.getResources().getString(R.string.str_foreground_notification_connected_msg), deviceName);
                service.updateNotification(msg);
            }
        }
        if(listener!=null){
            listener.onConnectionUpdated();
        }
    }

    public void setVin(String vinNo) {
        this.vin = vinNo;
    }

    /**
     * Posts BT_DISCONNECTED unconditionally. The handler exists because init creates it before
     * registering this object with the Bluetooth manager.
     */
    @Override
    public void onBtTurnedOffEvent() {
        Logger.logInfo("EVENTS->", "onBtTurnedOffEvent");
        Message uiMessage = getEventHandler().obtainMessage();
        uiMessage.what = 1;
        uiMessage.obj = ConnectionEvent.BT_DISCONNECTED.name();
        getEventHandler().sendMessage(uiMessage);

        if(listener!=null){
            listener.onBluetoothOff();
        }
    }

    @Override
    public void onDeviceConnecting() {

    }

    public void setListener(ServiceListener listener){
        this.listener = listener;
    }

    @Override
    public void onDeviceDisconnecting() {

    }

    /**
     * Reuses an existing instance but always rebuilds the handler, the Bluetooth manager link and
     * the state machine, so a second call discards the state reached so far. Creating the machine
     * after the handler works because queued messages are processed no earlier than the next
     * Looper turn.
     */
    public static BluetoothServiceManager init(Application application) {

        if (instance == null) {
            instance = new BluetoothServiceManager(application);
        }

        instance.initEventHandler();
        instance.initBluetoothManager(application);
        instance.stateMachine = new StateMachine("BTStateMachine");
        instance.registerStates();
        instance.registerTransitions();
        return instance;
    }

    /**
     * Skips the event when already BT_DISCONNECTED. BT_DISCONNECTED transitions are registered
     * from READY, SPP_CONNECTED and SPP_CONNECT_ERROR.
     */
    @Override
    public void onDeviceDisconnected() {
        Logger.logInfo("EVENTS->", "onDeviceDisConnected");
        if (!stateMachine.getCurrentState().equalsIgnoreCase(ConnectionState.BT_DISCONNECTED.name())) {
            Message uiMessage = getEventHandler().obtainMessage();
            uiMessage.what = 1;
            uiMessage.obj = ConnectionEvent.BT_DISCONNECTED.name();
            getEventHandler().sendMessage(uiMessage);
        }

        if(service!=null) {
            service.updateNotification(application.getString(R.string.str_foreground_notification_connect_msg));
        }
    }

    /**
     * Runs on the handler's thread; logs to logcat and to file before driving the state machine.
     */
    private void logEvent(String event){
        Logger.logInfo("EVENTS->", event);
        FileLogger2.logInfo("BluetoothEvents", event);
        stateMachine.handleEvent(event);
    }

    /**
     * True means the device was handed to the service, not that the link is up. Returns false
     * while the service is unbound or the device is null.
     */
    public boolean connectDevice(BluetoothDevice device){
        boolean success=false;
        if(service!=null && device!=null){
            service.sendBluetoothDevice(device);
            success=true;
        }
        return success;
    }

    private void initBluetoothManager(Context ctx) {
        bluetoothManager = BluetoothManager.getInstance();
        bluetoothManager.setListener(this);
    }

    public void setConnectedDevice(BluetoothDevice connectedDevice) {
        this.connectedDevice = connectedDevice;
    }

    /**
     * READY has transitions from READY, NOT_READY, BT_DISCONNECTED, SPP_DISCONNECTED and RETRY.
     */
    @Override
    public void onBtTurnedOnEvent() {
        Logger.logInfo("EVENTS->", "onBtTurnedOnEvent");
        Message uiMessage = getEventHandler().obtainMessage();
        uiMessage.what = 1;
        uiMessage.obj = ConnectionEvent.READY.name();
        getEventHandler().sendMessage(uiMessage);

        if(listener!=null){
            listener.onBluetoothOn();
        }
    }

    /**
     * Skips BT_CONNECTED once the serial link is up, so an extra connect callback leaves
     * SPP_CONNECTED alone; the notification still updates with the given name.
     */
    @Override
    public void onDeviceConnected(String deviceName) {

        Logger.logInfo("EVENTS->", "onDeviceConnected");
        if (!stateMachine.getCurrentState().equalsIgnoreCase(ConnectionState.SPP_CONNECTED.name())){
            Message uiMessage = getEventHandler().obtainMessage();
            uiMessage.what = 1;
            uiMessage.obj = ConnectionEvent.BT_CONNECTED.name();
            getEventHandler().sendMessage(uiMessage);
        }

        if(service!=null) {
            String msg = String.format(application.getResources().getString(R.string.str_foreground_notification_connected_msg), deviceName);
            service.updateNotification(msg);
        }
    }
}
