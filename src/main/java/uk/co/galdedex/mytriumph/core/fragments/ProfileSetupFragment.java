/*
 * Collects the setup form into a BikerEntity and saves it in two steps. The view model sends the
 * details to the backend, and only a 200 result makes the fragment store the biker locally, copy
 * the names into the session and open the main screen. The host activity drives the picture
 * through startCrop, handleCropResult and updateProfileImage, which is why the fragment registers
 * itself with the host when created. The awaitingSave flag ties each LiveData result to the save
 * that requested it.
 */
package uk.co.galdedex.mytriumph.core.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.util.TimeZone;

import uk.co.galdedex.mytriumph.R;
import uk.co.galdedex.mytriumph.app.activities.MaximusMainActivity;
import uk.co.galdedex.mytriumph.app.activities.MaximusProfileActivity;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.BikerEntity;
import uk.co.galdedex.mytriumph.app.ui.biker.BikerViewModel;
import uk.co.galdedex.mytriumph.app.utils.ImageUtils;
import uk.co.galdedex.mytriumph.cloud.api.ApiResult;
import uk.co.galdedex.mytriumph.core.data.user.model.UserSession;
import uk.co.galdedex.mytriumph.core.data.user.storage.SecurePrefs;
import uk.co.galdedex.mytriumph.fragments.BaseFragment;

/**
 * First-time profile setup, hosted by MaximusProfileActivity (fragment 24) for a rider whose
 * stored biker has no name yet: title, first and last name, date of birth, country, years of
 * riding and a profile picture, picked (request 200) and cropped (request 203) through the
 * activity. Saving sends the profile (PUT /bikers); once the backend has it, the biker and the
 * session are stored and the main screen opens.
 */
public class ProfileSetupFragment extends BaseFragment {

    private View rootView;
    private EditText titleInput;
    private EditText firstNameInput;
    private EditText lastNameInput;
    private EditText dobInput;
    private EditText countryInput;
    private Spinner yearsOfRidingInput;
    private ImageView profileImage;
    private BikerViewModel bikerViewModel;
    /**
     * This is the entity being edited. It comes from the view model when a biker is stored, and
     * otherwise starts empty apart from the email.
     */
    private BikerEntity biker;
    /**
     * The path stays null until a crop succeeds. Until then updateProfileImage leaves the picture
     * unchanged.
     */
    private String imagePath = null;
    /**
     * True only between a save request and the first result that follows it.
     */
    private boolean awaitingSave = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_profile_setup, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((MaximusProfileActivity) getActivity()).setProfileFragment(this);
        // The host cast just above means this fragment only works inside MaximusProfileActivity;
        // any other host throws ClassCastException.
        bikerViewModel = ViewModelProviders.of(this).get(BikerViewModel.class);
        biker = bikerViewModel.getBiker();
        if (biker == null) {
            biker = new BikerEntity();
            UserSession session = SecurePrefs.getInstance().getUserProfile();
            // If there is no stored session, the new biker starts without an email.
            if (session != null) {
                biker.setEmail(session.getEmail());
            }
        }
        titleInput = rootView.findViewById(R.id.input_profile_title);
        firstNameInput = rootView.findViewById(R.id.input_profile_first_name);
        lastNameInput = rootView.findViewById(R.id.input_profile_last_name);
        dobInput = rootView.findViewById(R.id.input_profile_dob);
        countryInput = rootView.findViewById(R.id.input_profile_country);
        yearsOfRidingInput = rootView.findViewById(R.id.spin_profile_years_of_riding);
        profileImage = rootView.findViewById(R.id.iv_profile_setup_pic);
        // Only the names are prefilled. Title, date of birth, country and years of riding always
        // start empty.
        firstNameInput.setText(biker.getFirstName());
        lastNameInput.setText(biker.getLastName());
        profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CropImage.startPickImageActivity(getActivity());
            }
        });
        Button saveButton = rootView.findViewById(R.id.btn_profile_setup_save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveProfile();
            }
        });
    }

    public void startCrop(Uri imageUri) {
        // The 1:1 aspect ratio forces a square crop. The result goes to the activity, not to this
        // fragment.
        CropImage.activity(imageUri).setAspectRatio(1, 1).start(getActivity());
    }

    /**
     * A failed or cancelled crop leaves the current picture.
     */
    public void handleCropResult(CropImage.ActivityResult result) {
        if (result != null && result.getUri() != null) {
            // This only records the file path; the picture is shown later, when updateProfileImage
            // is called.
            imagePath = ImageUtils.getFilePath(getActivity(), result.getUri());
        }
    }

    public void updateProfileImage() {
        if (imagePath != null) {
            Uri imageUri = Uri.fromFile(new File(imagePath));
            profileImage.setImageURI(imageUri);
            // The file URI is kept on the local biker that is stored after a successful save; it
            // is not among the values passed to saveBikerDetails.
            biker.setProfileImageUrl(imageUri.toString());
        }
    }

    private void saveProfile() {
        String firstName = firstNameInput.getText().toString().trim();
        // First name is the only required field. The others are saved as they are, including empty
        // strings.
        if (firstName.isEmpty()) {
            Toast.makeText(getActivity(), getString(R.string.str_please_fill_in_all_details_error), Toast.LENGTH_SHORT).show();
            return;
        }
        biker.setGender(titleInput.getText().toString().trim());
        biker.setFirstName(firstName);
        biker.setLastName(lastNameInput.getText().toString().trim());
        biker.setDob(dobInput.getText().toString().trim());
        biker.setCountry(countryInput.getText().toString().trim());
        biker.setYearsOfRiding(yearsOfRidingInput.getSelectedItem().toString());
        // The session is read once per tap. The observer writes the names back into this same
        // object before saving it.
        final UserSession session = SecurePrefs.getInstance().getUserProfile();
        // Earlier observers are removed, so repeated taps on Save leave only one observer
        // attached.
        bikerViewModel.getBikerResultLiveData().removeObservers(getViewLifecycleOwner());
        bikerViewModel.getBikerResultLiveData().observe(getViewLifecycleOwner(), new Observer<ApiResult<BikerEntity>>() {
            @Override
            public void onChanged(ApiResult<BikerEntity> result) {
                // Observing LiveData that already holds a value delivers that value at once. The
                // flag is still false at that moment, so a result from an earlier save is ignored.
                if (!awaitingSave) {
                    return;
                }
                // The flag is cleared before the status check, so after a failure a new tap on
                // Save is needed before any further result is acted on.
                awaitingSave = false;
                // For example, a 400 result shows its message and leaves the form open. A 200
                // result continues to the local save.
                if (result.statusCode != 200) {
                    Toast.makeText(getActivity(), result.message, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The backend is addressed by the session's biker id, and the same id becomes the
                // key of the local record.
                biker.setId(session.bikerId);
                bikerViewModel.saveBiker(biker);
                session.gender = biker.getGender();
                session.firstName = biker.getFirstName();
                session.lastName = biker.getLastName();
                SecurePrefs.getInstance().saveUserProfile(session);
                startActivity(new Intent(getActivity(), MaximusMainActivity.class));
                // Finishing the host means Back from the main screen does not return to setup.
                getActivity().finish();
            }
        });
        // The flag is set after observe and before the request, so only the result of this request
        // passes the check.
        awaitingSave = true;
        // The device's time zone id, such as "Europe/London", is sent along with the form values.
        bikerViewModel.saveBikerDetails(session.bikerId, biker.getGender(), firstName, biker.getLastName(), biker.getDob(),
                biker.getCountry(), biker.getYearsOfRiding(), TimeZone.getDefault().getID());
    }
}
