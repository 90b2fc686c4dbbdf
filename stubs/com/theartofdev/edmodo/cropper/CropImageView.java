// Replacement for Android-Image-Cropper (not served): CropImageView, its result and listener types.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * This stub has only the two constructors. None of the library's image loading, cropping or
 * listener setters exist, so nothing here calls these listeners.
 */
public class CropImageView extends FrameLayout {

    public CropImageView(Context context) { super(context); }

    public CropImageView(Context context, AttributeSet attrs) { super(context, attrs); }

    public interface OnSetImageUriCompleteListener {
        void onSetImageUriComplete(CropImageView view, Uri uri, Exception error);
    }

    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    /** The cropped image's uri, or the error that stopped the crop. */
    public static class CropResult implements Parcelable {
        public static final Creator<CropResult> CREATOR = new Creator<CropResult>() {
            public CropResult createFromParcel(Parcel in) { return new CropResult(in); }
            public CropResult[] newArray(int size) { return new CropResult[size]; }
        };

        private final Uri uri;
        private final Exception error;

        CropResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        CropResult(Parcel in) {
            uri = in.readParcelable(Uri.class.getClassLoader());
            error = (Exception) in.readSerializable();
        }

        public Uri getUri() { return uri; }

        public Exception getError() { return error; }

        public int describeContents() { return 0; }

        public void writeToParcel(Parcel out, int flags) {
            out.writeParcelable(uri, flags);
            out.writeSerializable(error);
        }
    }
}
