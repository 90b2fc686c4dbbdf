// Replacement for Android-Image-Cropper (not served): the crop activity. It crops the source image to the
// largest centred area of the asked aspect ratio, scales it into the minimum and maximum result sizes, writes
// it as a JPEG to the cache and returns its uri, or the error, as the activity result.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {

    /**
     * This crops and returns at once, with no screen. The library's activity first shows the image
     * and lets the user move the crop window.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri source = getIntent().getParcelableExtra(CropImage.CROP_IMAGE_EXTRA_SOURCE);
        int[] options = getIntent().getIntArrayExtra(CropImage.CROP_IMAGE_EXTRA_OPTIONS);
        CropImage.ActivityResult result;
        try {
            result = new CropImage.ActivityResult(crop(source, options != null ? options : new int[6]), null);
        } catch (IOException | RuntimeException e) {
            result = new CropImage.ActivityResult(null, e);
        }
        setResult(result.getError() == null ? RESULT_OK : 204, new Intent().putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, result));
        finish();
    }

    private Uri crop(Uri source, int[] o) throws IOException {
        Bitmap image;
        try (InputStream in = getContentResolver().openInputStream(source)) {
            image = BitmapFactory.decodeStream(in);
        }
        if (image == null) throw new IOException("cannot decode image " + source);
        int w = image.getWidth(), h = image.getHeight();
        if (o[0] > 0 && o[1] > 0) {
            if ((long) w * o[1] > (long) h * o[0]) w = Math.max(1, h * o[0] / o[1]);
            else h = Math.max(1, w * o[1] / o[0]);
        }
        Bitmap cropped = Bitmap.createBitmap(image, (image.getWidth() - w) / 2, (image.getHeight() - h) / 2, w, h);
        float scale = 1f;
        if (o[4] > 0 && o[5] > 0) scale = Math.min(scale, Math.min((float) o[4] / w, (float) o[5] / h));
        if (o[2] > 0 && o[3] > 0) scale = Math.max(scale, Math.max((float) o[2] / w, (float) o[3] / h));
        if (scale != 1f) cropped = Bitmap.createScaledBitmap(cropped, Math.max(1, Math.round(w * scale)), Math.max(1, Math.round(h * scale)), true);
        File out = new File(getCacheDir(), "cropped-" + System.currentTimeMillis() + ".jpg");
        try (OutputStream stream = new FileOutputStream(out)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        }
        return Uri.fromFile(out);
    }
}
