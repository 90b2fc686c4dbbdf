/*
 * Forwards objects into the shared DMCommandQueue, where each enqueue wakes one consumer blocked
 * in dequeue.
 */
package uk.co.galdedex.mytriumph.app.connected_devices.dm_queue_manager;

public class DMCommandProducer {
    private DMCommandQueue queue = null;

    public DMCommandProducer(DMCommandQueue q) {
        this.queue = q;
    }

    public void enqueue(Object o) {
        this.queue.enqueue(o);
    }
}
