/*
 * Static helpers behind the share flow. They capture a view into a bitmap, stack or overlay
 * bitmaps, write a PNG to a fixed screenshot file, list apps that accept image sends and launch a
 * share to a chosen app. shareToTarget sends packages whose name contains "facebook" to
 * shareToFacebook and builds an explicit ACTION_SEND intent for the rest. shareRideDetails feeds
 * it a link obtained in an asynchronous callback, and getShareTargets and shareImageFile are
 * reached through the lazily created getInstance() object.
 */
package uk.co.galdedex.mytriumph.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.facebook.i;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.RideDetailsEntity;
import uk.co.galdedex.mytriumph.app.utils.Logger;
import uk.co.galdedex.mytriumph.app.utils.StorageDirs;
import uk.co.galdedex.mytriumph.app.views.LoadingDialog;

public class ShareUtils {

    private ShareUtils() {

    }

    /**
     * The view must be laid out with a non-zero size, since the copy is taken from its drawing
     * cache, and createBitmap copies that cache so the result outlives disabling it.
     */
    public static Bitmap captureView(View view) {
        view.setDrawingCacheEnabled(true);
        Bitmap bmp = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        return bmp;
    }

    private static ShareUtils instance;

    public static ShareUtils getInstance() {
        if (instance == null)
            instance = new ShareUtils();
        return instance;
    }

    /**
     * Creates the Screenshots directory under the app files path if needed and returns the same
     * Share.png path each time, so each save replaces the previous screenshot.
     */
    public static File getScreenshotFile() {
        String sharePath = StorageDirs.getFilesDirPath() + "/Screenshots";
        File shareFile = new File(sharePath);
        if (!shareFile.exists()) {
            shareFile.mkdirs();
        }
        return new File(sharePath, "Share.png");
    }

    /**
     * Failures are printed and swallowed, so the caller gets no signal that the file was not
     * written; PNG is lossless and ignores the quality value 100.
     */
    public static void saveBitmap(Bitmap bmp, File imageFile) {
        try {
            FileOutputStream fos = new FileOutputStream(imageFile);
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both bitmaps are drawn from the top-left corner, and the extra padding rows at the bottom
     * stay blank. Example: a 100x200 first bitmap with padding 40 gives a 100x240 result, and any
     * part of the second bitmap beyond 100 px wide is clipped.
     */
    public static Bitmap combineBitmapsWithPadding(Bitmap bitmap_one, Bitmap bitmap_two, int padding) {
        int padding_x = 0;
        int padding_y = padding;
        Bitmap overlayBitmap = Bitmap.createBitmap(bitmap_one.getWidth(), bitmap_one.getHeight() + padding_y, bitmap_one.getConfig());
        android.graphics.Canvas canvas = new android.graphics.Canvas(overlayBitmap);
        canvas.drawBitmap(bitmap_one, new Matrix(), null);
        canvas.drawBitmap(bitmap_two, padding_x, 0, null);
        return overlayBitmap;
    }

    /**
     * Stacks the second bitmap under the first: a 100x200 and a 100x50 bitmap give a 100x250
     * result, with the second starting at y = 200. Width comes from the first bitmap only, so a
     * wider second bitmap is clipped at the right.
     */
    public static Bitmap combineBitmaps(Bitmap bitmap_one, Bitmap bitmap_two) {
        int padding_x = 0;
        int padding_y = bitmap_one.getHeight();
        Bitmap overlayBitmap = Bitmap.createBitmap(bitmap_one.getWidth(), bitmap_one.getHeight() + bitmap_two.getHeight(), Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(overlayBitmap);
        canvas.drawBitmap(bitmap_one, 0, 0, null);
        canvas.drawBitmap(bitmap_two, padding_x, padding_y, null);
        return overlayBitmap;
    }

    /**
     * Lists activities that accept ACTION_SEND with an image MIME type, sorted by their
     * user-visible label.
     */
    public List<ResolveInfo> getShareTargets(Context context) {

        List<ResolveInfo> resolvedInfoList = new ArrayList<>();
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setType("image/*");
        PackageManager packageManager = context.getPackageManager();
        resolvedInfoList = packageManager.queryIntentActivities(intent, 0);

        Collections.sort(resolvedInfoList,
                new ResolveInfo.DisplayNameComparator(packageManager));
        return resolvedInfoList;
    }

    /**
     * subject becomes the message text, with the link on a new line when link is non-empty; title
     * is used only on the Facebook path. The explicit ComponentName sends the intent straight to
     * the chosen activity without a chooser, and any exception is printed and swallowed.
     */
    public static void shareToTarget(Context context,ResolveInfo resolveInfo,String subject,String title,String link) {
        try {
            Intent intent;
            LoadingDialog loading = new LoadingDialog(context);
            loading.showLoading(false);
            if (resolveInfo.activityInfo.packageName.toLowerCase().contains("facebook")) {
                shareToFacebook(context,subject,title,link);
                loading.hideLoading();
            } else {
                intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TITLE, subject);
                if(!TextUtils.isEmpty(link)) {
                    intent.putExtra(Intent.EXTRA_TEXT, subject + " \n" + link);
                } else {
                    intent.putExtra(Intent.EXTRA_TEXT, subject);
                }
                if (!resolveInfo.activityInfo.packageName.toLowerCase().contains("messaging")) {
                    intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                }
                intent.setComponent(new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name));
                context.startActivity(intent);
                loading.hideLoading();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void shareToFacebook(Context context, String subject, String title, String link) {
        i.sdkInitialize(context);
        // The cast requires context to be an Activity; otherwise a ClassCastException is thrown,
        // which shareToTarget catches and prints.
        com.facebook.c0.i shareDialog = new com.facebook.e0.d.a_2((Activity) context);
        com.facebook.e0.c.b_2.b_3 contentBuilder = new com.facebook.e0.c.b_2.b_3();

        if (!TextUtils.isEmpty(subject)) {
            contentBuilder.setQuote(subject);
        }
        contentBuilder.setContentTitle(title);
        if (!TextUtils.isEmpty(link)) {
            contentBuilder.setContentUrl(Uri.parse(link));
        }
        com.facebook.e0.c.b_2 content = contentBuilder.build();
        shareDialog.show(content);
    }

    /**
     * The URI returned for the file, under an authority made of the app package name plus a fixed
     * suffix, goes out as EXTRA_STREAM. FLAG_GRANT_READ_URI_PERMISSION lets the receiving activity
     * read it, and subject and text are sent empty.
     */
    public void shareImageFile(Context context, ResolveInfo resolveInfo, File image) {
        try {
            Logger.logInfo("Photo URL",context.getApplicationContext().getPackageName());
            Uri triumphShareUri = a.h.e.b_2.a(context,context.getApplicationContext().getPackageName() + ".ride_logs.screen_share.provider",
                    image);

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_SUBJECT, "");
            intent.putExtra(Intent.EXTRA_TEXT, "");
            intent.putExtra(Intent.EXTRA_STREAM, triumphShareUri);
            intent.setComponent(new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name));
            context.startActivity(intent);

        }  catch (ActivityNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The ride id is cast to int and put into a long deeplink with no minimum version and no
     * message flag. The share runs later, in the completion callback, and only on success; on
     * failure only a debug log is written and nothing is shared.
     */
    public static void shareRideDetails(Context context, RideDetailsEntity ride, ResolveInfo target) {
        Uri deepLink = DeeplinkBuilder.buildDeeplink(context,(int) ride.getRide_id(),0,false);
        com.google.firebase.f.a_2 builder = com.google.firebase.f.b_2.getInstance().createDynamicLink();
        builder.setLink(deepLink);
        builder.buildShortDynamicLink().addOnCompleteListener(new OnCompleteListener<com.google.firebase.f.c_2>() {
            @Override
            public void onComplete(Task<com.google.firebase.f.c_2> task) {
                if (task.isSuccessful()) {
                    try {
                        com.google.firebase.f.c_2 shortLink = task.getResult();
                        Uri shortLinkURl = shortLink.getShortLink();
                        // trackShare returns an empty string, so the shared text is a space, a
                        // newline and the short link, and the title is empty.
                        String post_text = ShareTextHelper.trackShare(context, ride.getTitle());
                        ShareUtils.shareToTarget(context,target, post_text, "", shortLinkURl.toString());
                        Logger.logDebug("SHARE",post_text);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Logger.logDebug("ShareUtils","Error");
                }
            }
        });

    }

}
