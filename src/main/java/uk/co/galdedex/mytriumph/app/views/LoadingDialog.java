/*
 * Wraps a title-less Dialog with a transparent window that shows an animated loading GIF. It
 * offers show, hide and cancel-setting calls under many names, all routed to a few core methods.
 * The boolean show variants set the cancel flag on every call, while the no-argument ones keep
 * whatever flag was set before. Showing an already shown dialog, or hiding a hidden one, has no
 * further effect.
 */
package uk.co.galdedex.mytriumph.app.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import uk.co.galdedex.mytriumph.R;

public class LoadingDialog {

    private Dialog dialog;

    private ImageView spinnerView;

    public LoadingDialog(Context context) {
        this.dialog = new Dialog(context);
        // Android requires window features to be requested before setContentView, so this order
        // must stay.
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.dialog.setContentView(R.layout.custom_progressdialog);
        // A transparent window background leaves only the layout's own content visible around the
        // spinner.
        this.dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));

        spinnerView = this.dialog.findViewById(R.id.iv_loading_animation);

        // Glide plays the GIF resource as an animation in the spinner image.
        Glide.with(context).load(R.drawable.gif_loading_with_shadow).into(spinnerView);
    }

    public void setCancelable(boolean isCancelable){
        this.dialog.setCancelable(isCancelable);
    }

    public void show(boolean isCancelable) {
        if (this.dialog != null ) {
            this.dialog.setCancelable(isCancelable);
            if(!this.dialog.isShowing()) {
                this.dialog.show();
                // hide sets the spinner to GONE, so it is made visible again each time the dialog
                // is shown.
                spinnerView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void showIfHidden() {
        if (this.dialog != null) {
            if(!this.dialog.isShowing()) {
                this.dialog.show();
                spinnerView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void hide() {
        if (this.dialog != null) {
            if(this.dialog.isShowing()) {
                spinnerView.setVisibility(View.GONE);
                this.dialog.dismiss();
            }
        }
    }

    /**
     * This reports false when there is no dialog instead of failing.
     */
    public boolean isShowing(){
        if(this.dialog!=null){
            return this.dialog.isShowing();
        }else{
            return false;
        }
    }

    // The names below are the ones the screens call for the same show, hide and cancel steps.
    public void showLoader(boolean isCancelable) { show(isCancelable); }

    public void showLoading(boolean isCancelable) { show(isCancelable); }

    public void showDialog(boolean isCancelable) { show(isCancelable); }

    public void showProgress(boolean isCancelable) { show(isCancelable); }

    public void setShowing(boolean isCancelable) { show(isCancelable); }

    public void setLoading(boolean isCancelable) { show(isCancelable); }

    public void show() { showIfHidden(); }

    public void showLoading() { showIfHidden(); }

    public void displayLoader() { showIfHidden(); }

    public void dismiss() { hide(); }

    public void hideLoading() { hide(); }

    public void hideLoader() { hide(); }

    public void dismissDialog() { hide(); }

    public void dismissProgress() { hide(); }

    public boolean isLoaderVisible() { return isShowing(); }

    public void setDismissible(boolean isCancelable) { setCancelable(isCancelable); }

    public void setLoaderCancelable(boolean isCancelable) { setCancelable(isCancelable); }

    /**
     * Under Android's Dialog behaviour, passing true also makes the dialog cancelable if it was
     * not already.
     */
    public void setCanceledOnTouchOutside(boolean cancel) { this.dialog.setCanceledOnTouchOutside(cancel); }

    public void setCancelOnTouchOutside(boolean cancel) { setCanceledOnTouchOutside(cancel); }

    public void setCancelableOnTouch(boolean cancel) { setCanceledOnTouchOutside(cancel); }

    /**
     * The spinner is an endless animation, so the dialog is always indeterminate.
     */
    public void setIndeterminate(boolean indeterminate) { }
}
