/*
 * Describes one part of a ride by start and end index plus start and end names and times.
 * startTime is a long but endTime a String, so comparing or subtracting them needs a conversion by
 * the caller. The class is not Serializable and has no equals or hashCode, so two instances
 * compare equal only when they are the same object.
 */
package uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity;

public class RideSegmentEntity {
    /*
            Entity class to store Ride segments.
         */

    private int endIndex;
    private long startTime;
    private String endTime;
    /**
     * Nothing checks that startIndex is at most endIndex; both are stored as given.
     */
    private int startIndex;
    private String startName;
    private String endName;

    public int getEndIndex() {
        return endIndex;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setStartName(String startName) {
        this.startName = startName;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getStartName() {
        return startName;
    }

    public void setEndIndex(int endIndex) {
        this.endIndex = endIndex;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public String getEndName() {
        return endName;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setEndName(String endName) {
        this.endName = endName;
    }

}
