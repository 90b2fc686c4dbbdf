/*
 * A FIFO of command objects over a LinkedList, where dequeue blocks while the list is empty and
 * enqueue appends, records the time and wakes one waiting thread. Only the synchronized methods
 * (enqueue, dequeue, clear and both forms of remove) take the instance lock. Only enqueue and
 * clear call notify, so items added through add, addAll or offer do not wake a waiting consumer.
 * Items passed to enqueue or returned by dequeue must be non-null DMCommandData, because both
 * methods log getCommandType through a cast.
 */
package uk.co.galdedex.mytriumph.app.connected_devices.dm_queue_manager;

import java.util.Calendar;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.TimeUnit;

import uk.co.galdedex.mytriumph.app.utils.NonEmptyTagLogger;

public class DMCommandQueue implements Queue {

    /**
     * Blocking Queue
     */
    private Queue<Object> queue = new LinkedList<Object>();
    /**
     * Time of the last enqueue in epoch milliseconds, volatile so that getTimestamp sees the
     * latest value without the lock.
     */
    private volatile long timestamp = 0;

    /**
     * For example, timestamp 10000 and a current time of 12500 give "[2][2500]", since toSeconds
     * truncates. Before any enqueue the timestamp is 0, so elapsed is the whole epoch time.
     */
    private String formatElapsed() {
        long currentTimeInMillis = Calendar.getInstance().getTimeInMillis();
        long elapsed = currentTimeInMillis - getTimestamp();
        return "[" + TimeUnit.MILLISECONDS.toSeconds(elapsed) + "][" + elapsed + "]";
    }

    public synchronized Object dequeue() {
        // wait if queue is empty
        while (queue.isEmpty()) {
            try {
                wait();
            } catch (InterruptedException ie) {
                // An interrupt ends the wait with null, so callers must allow for a null result.
                return null;
            }
        }

        // take one item from the queue
        Object item = queue.remove();

        NonEmptyTagLogger.logIfNotEmpty("DMCommandQueue", "dequeue" + formatElapsed() + " [" + ((DMCommandData) item).getCommandType() + "]");

        return item;
    }

    @Override
    public boolean add(Object o) {
        queue.add(o);

        return true;
    }

    /**
     * Add Collection of Items to Queue
     */
    @Override
    public boolean addAll(Collection collection) {
        return queue.addAll(collection);
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public synchronized void clear() {
        queue.clear();
        notify();
    }

    @Override
    public boolean contains(Object o) {
        return queue.contains(o);
    }

    @Override
    public boolean containsAll(Collection collection) {
        return queue.containsAll(collection);
    }

    @Override
    public Object element() {
        return queue.element();
    }

    @Override
    public boolean isEmpty() {
        return queue.isEmpty();
    }

    @Override
    public Iterator iterator() {
        return queue.iterator();
    }

    @Override
    public boolean offer(Object o) {
        return queue.offer(o);
    }

    @Override
    public Object peek() {
        return queue.peek();
    }

    /**
     * Dequeue
     */
    @Override
    public Object poll() {
        // Blocks like dequeue instead of returning null when the queue is empty.
        return dequeue();
    }

    /**
     * Remove Item from Queue
     */
    @Override
    public synchronized boolean remove(Object o) {
        return queue.remove(o);
    }

    @Override
    public boolean removeAll(Collection collection) {
        return queue.removeAll(collection);
    }

    @Override
    public boolean retainAll(Collection collection) {
        return queue.retainAll(collection);
    }

    @Override
    public int size() {
        return queue.size();
    }

    @Override
    public Object[] toArray() {
        return queue.toArray();
    }

    @Override
    public synchronized Object remove() {
        return queue.remove();
    }

    @Override
    public Object[] toArray(Object[] objects) {
        return queue.toArray(objects);
    }

    /**
     * Queue
     * Append Element to Queue
     *
     * @param item Element to add
     */
    public synchronized boolean enqueue(Object item) {

        // append one item to the queue
        boolean temp = queue.add(item);
        // Stamped after the add, so formatElapsed in dequeue measures from the newest enqueue
        // rather than from the item being removed.
        long currentTimeInMillis = Calendar.getInstance().getTimeInMillis();
        setTimestamp(currentTimeInMillis);

        NonEmptyTagLogger.logIfNotEmpty("DMCommandQueue", "enqueue " + temp + " [" + ((DMCommandData) item).getCommandType() + "]");
        // if any threads are waiting, notify one
        notify();
        return temp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
