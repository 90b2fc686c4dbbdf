// Replacement for Android-Image-Cropper (not served): CropImage, which picks an image and starts the crop
// activity for it.
package com.theartofdev.edmodo.cropper;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Parcel;
import java.io.File;
import java.io.InputStream;

public final class CropImage {
    public static final int PICK_IMAGE_CHOOSER_REQUEST_CODE = 200;
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    static final String CROP_IMAGE_EXTRA_SOURCE = "CROP_IMAGE_EXTRA_SOURCE";
    static final String CROP_IMAGE_EXTRA_OPTIONS = "CROP_IMAGE_EXTRA_OPTIONS";
    static final String CROP_IMAGE_EXTRA_RESULT = "CROP_IMAGE_EXTRA_RESULT";

    private CropImage() {}

    /**
     * Offers only apps for ACTION_GET_CONTENT, while the library's chooser also lists camera
     * capture intents, so this stub never takes a camera shot.
     */
    public static void startPickImageActivity(Activity activity) {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        activity.startActivityForResult(Intent.createChooser(pick, "Select source"), PICK_IMAGE_CHOOSER_REQUEST_CODE);
    }

    /** The picked image, or the camera capture file when the result carries no uri. */
    public static Uri getPickImageResultUri(Context context, Intent data) {
        if (data != null && data.getData() != null) return data.getData();
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        return Uri.fromFile(new File(dir, "pickImageResult.jpeg"));
    }

    /** True when storage permission is not granted and the uri cannot be opened without it. */
    public static boolean isReadExternalStoragePermissionsRequired(Context context, Uri uri) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return in == null;
        } catch (Exception e) {
            return true;
        }
    }

    public static ActivityBuilder activity(Uri uri) { return new ActivityBuilder(uri); }

    public static ActivityResult getActivityResult(Intent data) {
        return data != null ? (ActivityResult) data.getParcelableExtra(CROP_IMAGE_EXTRA_RESULT) : null;
    }

    public static final class ActivityBuilder {
        private final Uri source;
        /**
         * Keeps only the aspect ratio and the minimum and maximum result sizes, in slots 0 to 5.
         * The library's builder carries a full set of crop options with many more settings.
         */
        private final int[] options = new int[6];

        private ActivityBuilder(Uri source) { this.source = source; }

        public ActivityBuilder setAspectRatio(int aspectRatioX, int aspectRatioY) {
            options[0] = aspectRatioX;
            options[1] = aspectRatioY;
            return this;
        }

        public ActivityBuilder setMinCropResultSize(int width, int height) {
            options[2] = width;
            options[3] = height;
            return this;
        }

        public ActivityBuilder setMaxCropResultSize(int width, int height) {
            options[4] = width;
            options[5] = height;
            return this;
        }

        /**
         * Starts the activity without checking the options, while the library validates them first
         * and throws IllegalArgumentException for values such as a non-positive aspect ratio.
         */
        public void start(Activity activity) {
            Intent intent = new Intent(activity, CropImageActivity.class)
                    .putExtra(CROP_IMAGE_EXTRA_SOURCE, source)
                    .putExtra(CROP_IMAGE_EXTRA_OPTIONS, options);
            activity.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    /**
     * Carries only the cropped uri and the error, unlike the library's result, which also holds
     * the original uri, crop points, rectangle, rotation and sample size.
     */
    public static final class ActivityResult extends CropImageView.CropResult {
        public static final Creator<ActivityResult> CREATOR = new Creator<ActivityResult>() {
            public ActivityResult createFromParcel(Parcel in) { return new ActivityResult(in); }
            public ActivityResult[] newArray(int size) { return new ActivityResult[size]; }
        };

        ActivityResult(Uri uri, Exception error) { super(uri, error); }

        ActivityResult(Parcel in) { super(in); }
    }
}
