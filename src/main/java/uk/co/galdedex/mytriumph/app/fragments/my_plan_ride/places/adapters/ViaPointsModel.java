/*
 * Holds one via point for a planned ride (a name or address, a text form of its coordinates and a
 * LatLng) so it can be passed between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor must keep the same field order.
 */
package uk.co.galdedex.mytriumph.app.fragments.my_plan_ride.places.adapters;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

public class ViaPointsModel implements Parcelable {
    private String NameAddress;
    private String strLatLngAddress;
    private LatLng LatLng;

    /**
     * Leaves all three fields null until the setters are called.
     */
    public ViaPointsModel() {
    }

    public ViaPointsModel(String NameAddress, String strLatLngAddress, LatLng LatLng) {
        this.NameAddress = NameAddress;
        this.strLatLngAddress = strLatLngAddress;
        this.LatLng = LatLng;
    }

    public LatLng getLatLng() {
        return LatLng;
    }

    public String getNameAddress() {
        return NameAddress;
    }

    public String getStrLatLngAddress() {
        return strLatLngAddress;
    }

    public void setLatLng(LatLng latLng) {
        LatLng = latLng;
    }

    public void setNameAddress(String nameAddress) {
        NameAddress = nameAddress;
    }

    public void setStrLatLngAddress(String strLatLngAddress) {
        this.strLatLngAddress = strLatLngAddress;
    }

    /**
     * Reads in exactly the order writeToParcel writes (name, text coordinates, LatLng); reordering
     * either side puts values into the wrong fields.
     */
    public ViaPointsModel(Parcel in) {
        NameAddress = in.readString();
        strLatLngAddress = in.readString();
        // The LatLng class loader is needed to recreate the nested parcelable.
        LatLng = in.readParcelable(com.google.android.gms.maps.model.LatLng.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(NameAddress);
        dest.writeString(strLatLngAddress);
        dest.writeParcelable(LatLng, flags);
    }

    /**
     * The Parcelable mechanism uses this to rebuild instances and arrays; newArray returns an
     * array of null slots.
     */
    public static final Creator<ViaPointsModel> CREATOR = new Creator<ViaPointsModel>() {
        @Override
        public ViaPointsModel createFromParcel(Parcel in) {
            return new ViaPointsModel(in);
        }

        @Override
        public ViaPointsModel[] newArray(int size) {
            return new ViaPointsModel[size];
        }
    };
}
