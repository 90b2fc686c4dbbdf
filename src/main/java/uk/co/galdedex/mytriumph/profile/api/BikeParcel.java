/*
 * Carries a bike's code, label and image URL between Android components as a Parcelable; the
 * no-argument constructor leaves all three as empty strings.
 */
package uk.co.galdedex.mytriumph.profile.api;

import android.os.Parcel;
import android.os.Parcelable;

public class BikeParcel implements Parcelable {
    public String code = "";
    public String label = "";
    public String imageUrl = "";

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is label, code, imageUrl and must match the read order in the private
        // constructor, or the fields come back swapped.
        dest.writeString(label);
        dest.writeString(code);
        dest.writeString(imageUrl);
    }

    private BikeParcel(Parcel in){
        label = in.readString();
        code = in.readString();
        imageUrl = in.readString();
    }

    public BikeParcel() {

    }

    public static final Parcelable.Creator<BikeParcel> CREATOR =
            new Parcelable.Creator<BikeParcel>(){
                public BikeParcel createFromParcel(Parcel in){
                    return new BikeParcel(in);
                }

                public BikeParcel[] newArray(int size){
                    return new BikeParcel[size];
                }
            };
}
