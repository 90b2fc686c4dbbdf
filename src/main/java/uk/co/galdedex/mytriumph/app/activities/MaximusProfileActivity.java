/*
 * Hosts profile setup by adding fragment 24 in onCreate, and relays image picking and cropping
 * results to whichever fragment was registered through setProfileFragment. onActivityResult routes
 * by request code: an OK result for 200 becomes a crop start, possibly after a storage-permission
 * request under 201, whose image URI waits in pendingCropUri until onRequestPermissionsResult. A
 * 203 result hands the crop outcome to a ProfileSetupFragment or a ProfileEditFragment. If no
 * fragment is registered, the results are dropped.
 */
package uk.co.galdedex.mytriumph.app.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.theartofdev.edmodo.cropper.CropImage;

import uk.co.galdedex.mytriumph.R;
import uk.co.galdedex.mytriumph.app.fragments.my_profile.ProfileEditFragment;
import uk.co.galdedex.mytriumph.fragments.BaseFragment;
import uk.co.galdedex.mytriumph.fragments.MaximusUIFragHandler;
import uk.co.galdedex.mytriumph.core.fragments.ProfileSetupFragment;

public class MaximusProfileActivity extends AppCompatActivity {
    
    MaximusUIFragHandler fragmentHelper = null;
    private BaseFragment profileFragment;
    /**
     * The picked image waiting for read-storage permission; onRequestPermissionsResult clears it
     * whether or not permission was granted.
     */
    private Uri pendingCropUri;

    /**
     * The runtime type of the registered fragment decides which result handlers in
     * onActivityResult run.
     */
    public void setProfileFragment(BaseFragment profileFragment) {
        this.profileFragment = profileFragment;
    }
    
    public MaximusUIFragHandler getFragmentHelper() {
        return fragmentHelper;
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 203 && profileFragment instanceof ProfileSetupFragment) {
            // Crop results for a registered ProfileSetupFragment are handled here; other
            // fragments are handled by the later code 203 branch.
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            ((ProfileSetupFragment) profileFragment).handleCropResult(result);
            if (profileFragment instanceof ProfileSetupFragment) {
                ((ProfileSetupFragment) profileFragment).updateProfileImage();
            }

        }
        else if (requestCode == 200
                && resultCode == RESULT_OK) {
            // The picked image's URI is extracted from the result data through CropImage.
            Uri imageUri = CropImage.getPickImageResultUri(this, data);

            // When reading that URI needs storage permission, the URI is parked and permission is
            // requested under code 201 instead of cropping now.
            if (CropImage.isReadExternalStoragePermissionsRequired(this, imageUri)) {
                pendingCropUri = imageUri;
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        201);
            } else {
                if (profileFragment instanceof ProfileSetupFragment) {
                    ((ProfileSetupFragment) profileFragment).startCrop(imageUri);
                }
            }
        }
        else if (requestCode == 203) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            // The crop result reaches onImageCropped on a ProfileEditFragment; a null fragment or
            // any other type gets nothing here.
            if (profileFragment != null && profileFragment instanceof ProfileEditFragment) {
                ((ProfileEditFragment) profileFragment).onImageCropped(result);
            } else if (profileFragment != null && profileFragment instanceof ProfileSetupFragment) {
                ((ProfileSetupFragment) profileFragment).handleCropResult(result);
            }
        }
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Acts only when a URI was parked. Cropping starts only if the single permission was
        // granted and a ProfileSetupFragment is registered; a denial just discards the URI.
        if (requestCode == 201 && pendingCropUri != null) {
            Uri imageUri = pendingCropUri;
            pendingCropUri = null;
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && profileFragment instanceof ProfileSetupFragment) {
                ((ProfileSetupFragment) profileFragment).startCrop(imageUri);
            }
        }
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        finish();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because the toolbar was installed on the line
        // above.
        getSupportActionBar().setTitle("");
        ActionBar actionBar = getSupportActionBar();

        actionBar.setHomeButtonEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        
        fragmentHelper = new MaximusUIFragHandler(
                getSupportFragmentManager(),
                R.id.fragment_root);
        // The start fragment receives an action_request of 3 as its argument.
        Bundle data = new Bundle();
        data.putInt("action_request", 3);
        fragmentHelper.addFragWithArgsToContainer(
                24,
                data,
                R.id.fragment_root);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }
    
    @Override
    protected void onStart() {
        super.onStart();
    }
    
    
    
}
