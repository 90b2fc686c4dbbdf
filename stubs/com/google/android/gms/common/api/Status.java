// Stand-in for Google Play services' Status (it needs Google Play services).
// A status code; a resolution opens the system settings screen that the code stands for.
package com.google.android.gms.common.api;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Unlike the real Status, which resolves through a PendingIntent, the resolution here starts an
 * activity for a stored intent action with startActivityForResult and throws when no action is
 * stored.
 */
public final class Status implements Result, Parcelable {
    public static final Parcelable.Creator<Status> CREATOR = new Parcelable.Creator<Status>() {
        public Status createFromParcel(Parcel in) { return new Status(in.readInt(), in.readString(), in.readString()); }
        public Status[] newArray(int size) { return new Status[size]; }
    };

    private final int statusCode;
    private final String statusMessage;
    private final String resolutionAction;

    public Status(int statusCode) { this(statusCode, null, null); }

    public Status(int statusCode, String statusMessage, String resolutionAction) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
        this.resolutionAction = resolutionAction;
    }

    public int getStatusCode() { return statusCode; }
    public String getStatusMessage() { return statusMessage; }
    public boolean isSuccess() { return statusCode <= 0; }
    public Status getStatus() { return this; }

    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        if (resolutionAction == null) throw new IntentSender.SendIntentException("no resolution for status " + statusCode);
        activity.startActivityForResult(new Intent(resolutionAction), requestCode);
    }

    public int describeContents() { return 0; }

    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(statusCode);
        out.writeString(statusMessage);
        out.writeString(resolutionAction);
    }

    @Override
    public String toString() { return "Status{statusCode=" + statusCode + ", message=" + statusMessage + "}"; }
}
