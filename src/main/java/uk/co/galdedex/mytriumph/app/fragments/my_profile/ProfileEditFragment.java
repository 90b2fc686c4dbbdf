package uk.co.galdedex.mytriumph.app.fragments.my_profile;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import uk.co.galdedex.mytriumph.R;
import uk.co.galdedex.mytriumph.app.activities.MaximusMainActivity;
import uk.co.galdedex.mytriumph.app.image_upload.ImageUploadTask;
import uk.co.galdedex.mytriumph.app.manager.profile.model.BikerInfoORM;
import uk.co.galdedex.mytriumph.app.manager.profile.model.DefaultVehicle;
import uk.co.galdedex.mytriumph.app.manager.profile.model.EmergencyContact;
import uk.co.galdedex.mytriumph.app.utils.AppPreferences;
import uk.co.galdedex.mytriumph.app.utils.EmailValidator;
import uk.co.galdedex.mytriumph.app.utils.ImageUtils;
import uk.co.galdedex.mytriumph.app.utils.Logger;
import uk.co.galdedex.mytriumph.app.utils.NetworkUtils;
import uk.co.galdedex.mytriumph.app.utils.ToastUtils;
import uk.co.galdedex.mytriumph.app.views.CircularImageView;
import uk.co.galdedex.mytriumph.app.views.ContactsCompletionView;
import uk.co.galdedex.mytriumph.app.views.FilterableArrayAdapter;
import uk.co.galdedex.mytriumph.app.views.LoadingDialog;
import uk.co.galdedex.mytriumph.app.views.TokenCompletionBase;
import uk.co.galdedex.mytriumph.fragments.BaseFragment;
import uk.co.galdedex.mytriumph.profile.api.BikerProfileManager;
import uk.co.galdedex.mytriumph.settings.ContactPicker;
import uk.co.galdedex.mytriumph.core.data.user.model.UserSession;
import uk.co.galdedex.mytriumph.core.data.user.storage.SecurePrefs;

public class ProfileEditFragment extends BaseFragment implements  Observer{

    /**
     * Static, so it outlives any one fragment instance. onImageCropped sets it to the cropped
     * file's path, and uploadProfileImage skips the upload while it is null or empty.
     */
    public static String imagePath="";
    /**
     * Mirrors the tokens in contactsView: the token listener adds to it and removes from it, and
     * onUpdate reads its size and contents to cap the list at three and to skip repeats.
     */
    private ArrayList<EmergencyContact> selectedContacts;
    private final String logTag = ProfileEditFragment.class.getSimpleName();
    /**
     * True while the form is in edit mode. onPrepareOptionsMenu, updateEmailVisibility,
     * onBackPressed2 and the setEditable calls in update() all read it.
     */
    private boolean editing = false;
    private TextView  emailVerificationStatus;
    ArrayAdapter<EmergencyContact> contactAdapter;

    private CircularImageView profileImageView, editProfilePicButton;
    private TextView userNameView;
    private EditText phoneField, bikeMakeField,bikeModelField, emailField;
    private ContactsCompletionView contactsView;
    private ImageButton addContactsButton;
    private Switch shareLocationSwitch;
    private View rootView;
    private AppCompatSpinner regMonthSpinner, regYearSpinner;
    /**
     * Year strings, newest first, filled by setupYearSpinner. Its positions match
     * regYearSpinner's, so getYearIndex can map a stored year to a spinner position.
     */
    ArrayList<String> yearList = new ArrayList<String>();
    /**
     * Position i holds month number i + 1, so a 1-based stored month m is shown at spinner index m
     * - 1.
     */
    private String[] monthNames = {"January", "February", "March", "April", "May", "June", "July", "August", "September",
            "October", "November", "December"};
    private ArrayList<String> monthList = new ArrayList<String>();

    /**
     * Most recent profile taken from profileManager, and null until one is loaded. saveProfile,
     * sendVehicleUpdate and onImageCropped dereference it.
     */
    private BikerInfoORM bikerInfo = null;
    private BikerProfileManager profileManager = null;
    private Context context;
    private LoadingDialog loadingDialog;
    /**
     * selectedMake and selectedModel are set only from the make and model list results (requests 5
     * and 6), not from the text in the fields. sendVehicleUpdate sends these values when the
     * company or model differs.
     */
    private String selectedMake, selectedModel, bikeName;
    private ArrayAdapter<String> yearAdapter = null;
    private ArrayAdapter<String> monthAdapter = null;
    private RelativeLayout emailLayout;
    /**
     * Session snapshot read from SecurePrefs in onCreateView. The image upload and status 3 write
     * the image URL into it, and the upload saves it back.
     */
    private UserSession userProfile = null;
    /**
     * Filled from the form by saveProfile and compared field by field with the profile's default
     * vehicle in sendVehicleUpdate. The same instance is reused across saves.
     */
    private DefaultVehicle editedVehicle = new DefaultVehicle();
    /**
     * Email as last loaded or saved. checkEmailChanged and status 3 compare against it to decide
     * whether a re-login is needed.
     */
    private String originalEmail;
    /**
     * Built in the constructor but attached only in bindListeners, after bindViews has set
     * emailField and emailVerificationStatus, which its callback reads.
     */
    TextWatcher emailWatcher;


    /**
     * Only allocates state. The watcher's body reads view fields, so it must not fire before
     * bindViews, and attaching it in bindListeners ensures that.
     */
    public ProfileEditFragment() {
        selectedContacts = new ArrayList<EmergencyContact>();
        String firstMonth = monthNames[0];
        originalEmail = "";
        emailWatcher=new TextWatcher(){
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


                String email=emailField.getText().toString();
                // Any non-empty text while the stored status is NOT_VERIFIED hides the
                // verification label. Other statuses leave the label as updateEmailVisibility set
                // it.
                if(email!=null && !email.isEmpty()){
                    if(SecurePrefs.getInstance().getUserProfile().getEmailStatus()==UserSession.NOT_VERIFIED){
                        emailVerificationStatus.setText("");
                        emailVerificationStatus.setVisibility(View.GONE);
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }
        };
    }

    /**
     * Online, this only asks the manager to refresh, and the fields fill later when update()
     * receives status 1. Offline, it reads the manager's stored profile and fills the fields at
     * once, or leaves them untouched when none is stored.
     */
    private void refreshProfile() {
        if (activity.checkConnectivity()) {
            profileManager.refreshProfile();
        } else {
            bikerInfo = profileManager.getProfile();
            if (bikerInfo != null) {
                loadProfileImage(bikerInfo);
                populateFields(bikerInfo);
            }
        }
    }

    /**
     * Fills the email from the stored session and shows the email block only for "email" logins. A
     * verified address is locked whatever the mode. Pending and other statuses unlock the field
     * only while editing, and only pending keeps the status label visible.
     */
    private void updateEmailVisibility() {
        UserSession session = SecurePrefs.getInstance().getUserProfile();
        emailField.setText(session.getEmail());
        if (session.getLoginType().equalsIgnoreCase("email")) {
            emailLayout.setVisibility(View.VISIBLE);
            if (session.getEmailStatus() == UserSession.VERIFIED) {
                // Making it unfocusable as well as disabled keeps a verified address from being
                // edited even after setEditable(true) has enabled the field.
                emailField.setFocusable(false);
                emailField.setEnabled(false);
                emailVerificationStatus.setVisibility(View.VISIBLE);
            } else if (session.getEmailStatus() == UserSession.PENDING) {
                emailVerificationStatus.setVisibility(View.VISIBLE);
                if (editing) {
                    emailField.setEnabled(true);
                    emailField.setFocusable(true);
                    emailField.setFocusableInTouchMode(true);
                    emailField.setClickable(true);
                    // Puts the cursor after the existing text, so typing appends to it.
                    emailField.setSelection(emailField.getText().length());
                }
            } else {
                emailVerificationStatus.setText("");
                emailVerificationStatus.setVisibility(View.GONE);
                if (editing) {
                    emailField.setFocusable(true);
                    emailField.setFocusableInTouchMode(true);
                    emailField.setEnabled(true);
                    emailField.setClickable(true);
                    emailField.setSelection(emailField.getText().length());
                }
            }
        } else {
            emailLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Enters edit mode without the menu. onImageCropped uses it so that a new picture leaves the
     * form editable.
     */
    private void startEditing() {
        editing = true;
        setEditable(editing);
        // Makes the framework call onPrepareOptionsMenu again, which swaps the edit item for the
        // save item.
        getActivity().invalidateOptionsMenu();
        updateEmailVisibility();
    }

    private void bindListeners() {
        editProfilePicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                hideKeyboard();
                // The picked image comes back to the main screen under request 200, its crop
                // under 203 (onImageCropped).
                CropImage.startPickImageActivity(getActivity());
            }
        });

        regYearSpinner.setOnItemSelectedListener((new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        }));

        regMonthSpinner.setOnItemSelectedListener((new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        }));

        // Hides the keyboard when a spinner is touched. Returning false lets the spinner still
        // handle the touch and open its drop-down.
        regYearSpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
                return false;
            }
        });

        regMonthSpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
                return false;
            }
        });
        regYearSpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
                return false;
            }
        });

        regMonthSpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
                return false;
            }
        });
        
        bikeMakeField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The make list comes from profileManager.getVehicleModels(), and opening it needs
                // a connection, so offline taps only show a toast.
                if (NetworkUtils.getInstance(getActivity()).isConnected()) {
                    HashMap<String,ArrayList<String>> bikeModels = profileManager.getVehicleModels();

                    if(bikeModels != null && !bikeModels.isEmpty()) {
                        Set<String> contents = bikeModels.keySet();
                        ArrayList<String> names = new ArrayList<String>();

                        // Make names are sorted case-insensitively with "Others" moved to the end.
                        // For example, keys {"tiger", "Bonneville", "Others"} give ["Bonneville",
                        // "tiger", "Others"].
                        for(String name : contents) {
                            if( !name.equalsIgnoreCase("Others")) {
                                names.add(name);
                            }
                        }

                        Collections.sort(names,new Comparator<String>() {
                            public int compare(String s1, String s2) {
                                return s1.compareToIgnoreCase(s2);
                            }
                        });

                        // Appended after the sort, so "Others" is always the last choice in the
                        // list.
                        names.add("Others");

                        if(!bikeModels.isEmpty()) {
                            // type 1 marks a make list. The result comes back under request 5 with
                            // result code 7 and is handled in onActivityResult.
                            Intent bikeListIntent = new Intent(getActivity(), BikeListActivity.class);
                            bikeListIntent.putExtra("contents",names);
                            bikeListIntent.putExtra("type",1);
                            bikeListIntent.putExtra("screen_title", "bike make");
                            startActivityForResult(bikeListIntent,5);
                        }
                    }
                } else {
                    ToastUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.str_network_connection_seems_off));
                }
            }
        });

        bikeMakeField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The match is exact and case-sensitive. Choosing "Others" as the make also fills
                // the model with "Others", which is why the model click handler does nothing for
                // that make.
                if(s.toString().equals("Others")) {
                    bikeModelField.setText("Others");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        
        bikeModelField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // selectedMake is set only by the make list result, so a make shown through
                // populateFields alone does not enable this picker until a make is chosen from the
                // list.
                if(selectedMake != null && !selectedMake.isEmpty() && !selectedMake.equalsIgnoreCase("Others")){
                    HashMap<String,ArrayList<String>> bikeModels = profileManager.getVehicleModels();


                    if(bikeModels != null && !bikeModels.isEmpty()) {
                        // The models for the chosen make are ordered case-insensitively before
                        // they are handed to the list screen.
                        ArrayList<String> modelsForMake = bikeModels.get(selectedMake);
                        if(modelsForMake != null) {
                            Collections.sort(modelsForMake, new Comparator<String>() {
                                public int compare(String s1, String s2) {
                                    return s1.compareToIgnoreCase(s2);
                                }
                            });
                        }
                        // type 2 marks a model list. The result comes back under request 6 with
                        // result code 7.
                        Intent bikeListIntent = new Intent(getActivity(), BikeListActivity.class);
                        bikeListIntent.putExtra("contents", modelsForMake);
                        bikeListIntent.putExtra("type", 2);
                        bikeListIntent.putExtra("screen_title", "bike model");
                        startActivityForResult(bikeListIntent, 6);
                    }
                } else {
                    if(selectedMake != null) {
                        if(selectedMake.equalsIgnoreCase("Others")) {
                            // Just return, as we have already set bike model to Others.
                            return;
                        }
                    }
                }

            }
        });
        contactsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the token field only hides the keyboard. Contacts are added through
                // addContactsButton or suggestions.
                InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);

            }



            });
        addContactsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone's contact picker; the chosen contact comes back under request code 1.
                startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI), 1);
            }
        });
        phoneField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone is not edited in place: tapping hands off to the activity's login
                // screen at tab 3.
                selectTab(3);
            }
        });


        emailField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        emailField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
             // Returning false leaves the editor's default Done handling in place after the check.
             if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String email = emailField.getText().toString();
                    isValidEmail(email);
                }
                return false;
            }
        });
        emailField.addTextChangedListener(emailWatcher);

    }

    /**
     * Shown only for email logins whose verification is pending. It cannot be cancelled, so OK is
     * the only way out. OK refreshes the email views, then opens the verification screen.
     */
    private void showEmailVerificationDialog() {
        UserSession session = SecurePrefs.getInstance().getUserProfile();
        if (session.getLoginType().equalsIgnoreCase("email")) {
            if (session.isEmailVerificationPending()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setCancelable(false);
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        updateEmailVisibility();
                        dialog.dismiss();
                        startEmailVerification();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        }
    }

    private void checkEmailChanged() {
        String currentEmail = emailField.getText().toString();
        if (!currentEmail.equalsIgnoreCase(originalEmail)) {
            SecurePrefs.getInstance().setReloginRequired(true);
        } else {
            SecurePrefs.getInstance().setReloginRequired(false);
        }
    }

    /**
     * The image is resized through ImageUtils with 1280 by 720 bounds, then uploaded by an
     * ImageUploadTask started with execute(). The loading dialog shown here is dismissed in
     * onResult, whatever the response holds.
     */
    private void uploadProfileImage() {
        try {
            if (imagePath != null && !imagePath.isEmpty()) {
                if (loadingDialog != null) {
                    loadingDialog.show();
                }

                String resizeImage = ImageUtils.resizeAndSave(context, imagePath, 1280.0F, 720.0F);
                ImageUploadTask imageUploadTask = new ImageUploadTask("https://cloud.app-backend.example/coreapi-v4/api/bikers/profile_image", resizeImage);
                imageUploadTask.setListener(new ImageUploadTask.UploadCallback() {
                    @Override
                    public void onResult(String result) {
                        Logger.logDebug("response", "*********" + result);
                        try {
                            // The response must be JSON. A parse failure skips the view and
                            // session update but still reaches the dismiss below.
                            JSONObject jsonObj = new JSONObject(result);
                            String profilePicPath = jsonObj.optString("path");
                            // optString yields an empty string for a missing key, so the empty
                            // check also covers a response without "path".
                            if (profilePicPath != null && !profilePicPath.equalsIgnoreCase("")) {
                                RequestManager requestManager = Glide.with(context);
                                requestManager.applyDefaultRequestOptions(new RequestOptions().placeholder(R.drawable.ic_default_user));
                                // The view and session take the local imagePath, not the path the
                                // server returned.
                                RequestBuilder<Drawable> img = requestManager.load(imagePath);
                                img.apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL));
                                img.into(profileImageView);
                                userProfile.profileImageUrl = imagePath;
                                SecurePrefs.getInstance().saveUserProfile(userProfile);
                            }
                        } catch (Exception e) {
                            // Do nothing
                        }
                        Bundle bundle = new Bundle();
                        bundle.putInt("tab_number", 2);
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void onStart() {
                    }
                });
                imageUploadTask.execute();
            } else {
                Bundle bundle = new Bundle();
                bundle.putInt("tab_number", 2);
            }
        } catch (Exception e) {
            // Exception in uploading profile image.
        }
    }

    /**
     * Order matters here. Views are bound before listeners use them, and vehicle models are
     * requested before the profile refresh. originalEmail is captured after refreshProfile, so it
     * holds the offline value at once, while an online load replaces it when status 1 arrives.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (MaximusMainActivity) getActivity();
        navigator = activity.getFragmentNavigator();
        // One manager per fragment. It is observed from here until onDestroy removes the observer.
        profileManager = new BikerProfileManager(getContext(),activity.getApplicationContext());
        profileManager.addObserver(ProfileEditFragment.this);
        setHasOptionsMenu(true);

        bindViews();
        bindListeners();
        requestProfile();
        refreshProfile();
        originalEmail = emailField.getText().toString();
        Bundle b = getArguments();
        // An "action" of "verify_email" opens the screen straight into edit mode with the cursor
        // at the end of the email.
        if (b != null) {
            String action = b.getString("action");
            if (action != null && action.equalsIgnoreCase("verify_email")) {
                // start edit profile.
                editing = true;
                setEditable(editing);
                getActivity().invalidateOptionsMenu();
                super.setupActionBar(activity, "EDIT PROFILE");
                emailField.setSelection(emailField.getText().length());
                emailField.requestFocus();
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 3 is the phone verification screen. Only a reported
        // verification overwrites the stored phone.
        if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            if (userProfile != null && data != null) {
                boolean verified = data.getBooleanExtra("otp_status", false);
                if (verified) {
                    // A verified result without a number stores an empty phone.
                    String number = (data.getStringExtra("verified_number") != null) ? data.getStringExtra("verified_number") : "";
                    // Re-reads the stored session before changing it, so the saved copy keeps any
                    // other fields stored meanwhile.
                    userProfile = SecurePrefs.getInstance().getUserProfile();
                    userProfile.setPhoneVerified(verified);
                    userProfile.setPhoneNumber(number);
                    SecurePrefs.getInstance().saveUserProfile(userProfile);
                    phoneField.setText(userProfile.getPhoneNumber());
                }
            }
        } else if (requestCode == CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // Sends the picked image to the cropper with a square aspect ratio.
            CropImage.activity(CropImage.getPickImageResultUri(context, data)).setAspectRatio(1, 1).start(getActivity());
        } else if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // ContactPicker turns the picker's result into a contact. onUpdate then normalises its
            // phone and adds it as a token.
            onUpdate(new ContactPicker(context, activity).readContact(data));
        } else if (requestCode == 5 && resultCode == 7) {
            // Request 5 returns the make ("company") from the list started in the make click
            // handler, with the model of it picked there. Choosing "Others" keeps the model the
            // text watcher already set to "Others".
            selectedMake = data.getStringExtra("company");
            // Setting the text fires the make text watcher, which fills the model with "Others"
            // when that make is chosen.
            bikeMakeField.setText(selectedMake);
            if(selectedMake.equalsIgnoreCase("Others")) {
                Logger.logDebug(logTag, "BIKE MODEL:" + selectedMake);
            } else {
                // Any other make replaces the model, since a model picked for the old make may not
                // belong to the new one.
                selectedModel = data.getStringExtra("model");
                bikeModelField.setText(selectedModel);
            }
        } else if (requestCode == 6 && resultCode == 7){
            // A model chosen alone keeps the current make and replaces only the model.
            selectedModel = data.getStringExtra("model");
            Logger.logDebug(logTag, "BIKE MODEL:" + selectedModel);
            bikeModelField.setText(selectedModel);
        }
    }

    /**
     * Hands this fragment to the activity through setListener.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (MaximusMainActivity) getActivity();
        if (activity != null) {
            activity.setListener(this);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_profile, menu);
    }

    /**
     * Requires arguments: getArguments() is dereferenced to read "details" with no null check. The
     * view is inflated without a parent, so later steps reach it only through rootView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        context = getActivity();
        loadingDialog = new LoadingDialog((FragmentActivity) context);
        loadingDialog.setCancelable(false);
        userProfile = SecurePrefs.getInstance().getUserProfile();
        rootView = (View) inflater.inflate(R.layout.maximus_profile, null);
        bikeName = getArguments().getString("details");
        Logger.logDebug(logTag, "mBikeModelName:=" + bikeName);

        return rootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        profileManager.deleteObserver(this);
        profileManager = null;
    }

    /**
     * Edit turns on edit mode. Save checks connectivity, then requires make and model to be both
     * filled or both empty: model "Street Twin" with an empty make focuses the make and stays in
     * edit mode. Email logins also need a valid email.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int menuId = item.getItemId();
        UserSession session = SecurePrefs.getInstance().getUserProfile();

        if (menuId == R.id.action_edit_profile) {
            editing = true;
            editProfilePicButton.setVisibility(View.VISIBLE);
            setEditable(editing);
            getActivity().invalidateOptionsMenu();
            updateEmailVisibility();
        } else if (menuId == R.id.action_save) {
            if (activity.checkConnectivity()) {
                if(!TextUtils.isEmpty(bikeModelField.getText().toString())) {
                    if(TextUtils.isEmpty(bikeMakeField.getText().toString())) {
                        bikeMakeField.requestFocus();
                        return true;
                    }
                }

                if(TextUtils.isEmpty(bikeModelField.getText().toString())) {
                    if(!TextUtils.isEmpty(bikeMakeField.getText().toString())) {
                        bikeModelField.requestFocus();
                        return true;
                    }
                }
                if (session.getLoginType().equalsIgnoreCase("email")) {
                    String email = emailField.getText().toString();
                    if (!isValidEmail(email)) {
                        emailField.requestFocus();
                        return true;
                    }
                }

                // The fields are not relocked here. That happens when update() calls
                // setEditable(editing) for the manager's next status.
                editing = false;
                if(NetworkUtils.getInstance(context).isConnected()) {
                    // send profile saving request.
                    saveProfile(bikerInfo);
                }else {
                    ToastUtils.showToast(context, getResources().getString(R.string.str_network_connection_seems_off));
                }
            }
        }
        // Every item is reported as handled, including ones this method does not recognise.
        return true;
    }

    /**
     * Exactly one of edit and save is visible, chosen by the editing flag.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        menu.findItem(R.id.action_edit_profile).setVisible(!editing);
        menu.findItem(R.id.action_save).setVisible(editing);
    }

    @Override
    public void onResume() {
        // Re-reads the stored session every time the fragment resumes, so the email block matches
        // the current verification status.
        super.onResume();
        updateEmailVisibility();
    }

    /**
     * Only BikerProfileManager notifications are handled, and their data must be a Bundle holding
     * an int "status". Statuses 1, 3 and 5 reload and show the profile, 4 and 6 also show the
     * "error" text, and 4 re-checks the email. Any status other than 1 relocks the form using the
     * current editing flag.
     */
    @Override
    public void update(Observable observable, Object data) {
        if (observable instanceof BikerProfileManager) {
            Bundle bundle = (Bundle) data;
            // status code reported by the profile manager
            int status = bundle.getInt("status");
            bundle.getSerializable("info_object");
            switch (status) {
                case 1:
                    bikerInfo = profileManager.getProfile();
                    if (bikerInfo != null) {
                        // Status 1 resets originalEmail to the email just loaded, so later
                        // comparisons start from that value.
                        if (bikerInfo.getAccount_login_type().equalsIgnoreCase("email")) {
                            emailField.setText(bikerInfo.getEmail1());
                            originalEmail = emailField.getText().toString();
                        }
                        loadProfileImage(bikerInfo);
                        populateFields(bikerInfo);
                    }
                    break;
                case 6:
                    bikerInfo = profileManager.getProfile();
                    if (bikerInfo != null) {
                        populateFields(bikerInfo);
                    }
                    String errorMessage = bundle.getString("error");
                    Toast.makeText(activity, errorMessage, Toast.LENGTH_LONG).show();
                    setEditable(editing);
                    getActivity().invalidateOptionsMenu();
                    break;
                case 5:
                    bikerInfo = profileManager.getProfile();
                    if (bikerInfo != null) {
                        populateFields(bikerInfo);
                    }
                    setEditable(editing);
                    getActivity().invalidateOptionsMenu();
                    break;
                case 4:
                    bikerInfo = profileManager.getProfile();
                    if (bikerInfo != null) {
                        populateFields(bikerInfo);
                    }
                    // Recomputes the re-login flag from the email still in the field against
                    // originalEmail.
                    checkEmailChanged();
                    String errorMessage1 = bundle.getString("error");
                    Toast.makeText(activity, errorMessage1, Toast.LENGTH_LONG).show();
                    setEditable(editing);
                    getActivity().invalidateOptionsMenu();
                    break;
                case 3:
                    bikerInfo = profileManager.getProfile();
                    // The image URL is copied only when a profile was returned.
                    if (bikerInfo != null) {
                        userProfile.profileImageUrl = bikerInfo.getProfile_image_url();
                        populateFields(bikerInfo);
                    }
                    setEditable(editing);
                    getActivity().invalidateOptionsMenu();
                    // Vehicle changes go in a separate request after status 3. They use the
                    // editedVehicle captured by the save that preceded it.
                    sendVehicleUpdate(bikerInfo);
                    if(bikerInfo != null && bikerInfo.getAccount_login_type().equalsIgnoreCase("email")) {
                        // A changed email after status 3 updates originalEmail and flags a
                        // re-login.
                        if(!originalEmail.equalsIgnoreCase(bikerInfo.getEmail1())) {
                            originalEmail = bikerInfo.getEmail1();
                            Logger.logInfo(logTag, "/* Since user has updated email id, so relogin is required to refresh app state*/");
                            SecurePrefs.getInstance().setReloginRequired(true);
                        }

                    }
                    showEmailVerificationDialog();
                    break;
            }
            // Runs for every status, including ones the switch does not handle.
            updateEmailVisibility();
        }
    }

    /**
     * Clears the form first so tokens and text from an earlier profile do not remain. A stored
     * phone of null or the text "null" shows as empty.
     */
    private void populateFields(BikerInfoORM bikerInfo) {
        if (bikerInfo != null) {
            clearFields();
            userNameView.setText(bikerInfo.getProfile_name());
            String phone = (bikerInfo.getPhone_mobile1() != null && !bikerInfo.getPhone_mobile1()
                    .equalsIgnoreCase("null")) ?
                    bikerInfo.getPhone_mobile1() : "";
            phoneField.setText(phone);
            shareLocationSwitch.setChecked(bikerInfo.getShare_location());

            if (bikerInfo.getAccount_login_type() != null && bikerInfo.getAccount_login_type()
            .equalsIgnoreCase("email")) {
                emailField.setText(bikerInfo.getEmail1());
            }
            
            if (bikerInfo.getEmergency_contacts() != null) {
                for (int i = 0; i < bikerInfo.getEmergency_contacts().size(); i++) {
                    // Adding tokens fires onTokenAdded, which also fills selectedContacts.
                    contactsView.addToken(bikerInfo.getEmergency_contacts().get(i));
                }
                AppPreferences ap=new AppPreferences(activity);
                // A non-empty list sets the preference flag and clears the emergency reminder, an
                // empty list does the opposite, and a null list changes neither.
                if (bikerInfo.getEmergency_contacts().size() > 0) {
                    ap.setFlag(true);
                    activity.clearEmergencyReminder();
                }else{
                    ap.setFlag(false);
                    activity.resetEmergencyReminder();
                }

            }
            if (bikerInfo.getMyBikeDetails() != null) {

                // Each entry overwrites the same fields, so with two bikes the second one's values
                // are what remain shown.
                for (int i = 0; i < bikerInfo.getMyBikeDetails().size(); i++) {
                    bikeMakeField.setText(bikerInfo.getMyBikeDetails().get(i).getCompany());
                    bikeModelField.setText(bikerInfo.getMyBikeDetails().get(i).getModel());
                    regYearSpinner.setSelection(getYearIndex(bikerInfo.getMyBikeDetails().get(i).getRegistration_year()+""));
                    // Converts the 1-based stored month to a spinner index: 3 selects index 2,
                    // "March", and 0 or less selects January.
                    regMonthSpinner.setSelection((int)(bikerInfo.getMyBikeDetails().get(i).getRegistration_month() > 0 ? bikerInfo.getMyBikeDetails
                            ().get(i).getRegistration_month() - 1: 0));

                }
            }
        }
    }

    /**
     * Hides the keyboard first, then enables or disables every input together. The add-contact
     * drawable and the edit-picture button follow the same flag.
     */
    private void setEditable(boolean editable) {

        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(
                Context.INPUT_METHOD_SERVICE);

        // getCurrentFocus() is null when no view has focus.
        if (activity.getCurrentFocus() != null) {
            inputManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                    0);
        }
        phoneField.setEnabled(editable);
        contactsView.setEnabled(editable);
        shareLocationSwitch.setClickable(editable);
        contactsView.setClickable(editable);
        addContactsButton.setEnabled(editable);
        bikeModelField.setEnabled(editable);
        bikeModelField.setClickable(editable);
        bikeMakeField.setEnabled(editable);
        bikeMakeField.setClickable(editable);
        regMonthSpinner.setEnabled(editable);
        regYearSpinner.setEnabled(editable);
        emailField.setEnabled(editable);
        emailField.setClickable(editable);

        if (editable) {
            addContactsButton.setBackground(getResources().getDrawable(R.drawable.ic_add_contact_enable));
            editProfilePicButton.setVisibility(View.VISIBLE);
        } else {
            addContactsButton.setBackground(getResources().getDrawable(R.drawable.ic_add_contacts));
            editProfilePicButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Compares the profile's default vehicle with editedVehicle. A differing company or model
     * sends selectedMake or selectedModel. A change in either the month or the year sends both, so
     * stored 4/2018 against edited 4/2019 sends id, registration_month 4 and registration_year
     * 2019. No request is made when nothing differs.
     */
    private void sendVehicleUpdate(BikerInfoORM bikerInfo) {
        boolean isChanged = false;
        JSONObject vehicle = new JSONObject();
        try {
            vehicle.put("id", bikerInfo.getDefault_vehicle().getId());
            if (!bikerInfo.getDefault_vehicle().getCompany().equalsIgnoreCase(editedVehicle.getCompany())) {
                vehicle.put("company", selectedMake);
                isChanged = true;
            }
            if (!bikerInfo.getDefault_vehicle().getModel().equalsIgnoreCase(editedVehicle.getModel())) {
                vehicle.put("model", selectedModel);
                isChanged = true;
            }

            if (bikerInfo.getDefault_vehicle().getRegistration_month()
                    != editedVehicle.getRegistration_month()) {
                vehicle.put("registration_month", editedVehicle.getRegistration_month());
                vehicle.put("registration_year", editedVehicle.getRegistration_year());
                isChanged = true;
            }
            if (bikerInfo.getDefault_vehicle().getRegistration_year() !=
                    editedVehicle.getRegistration_year()) {
                vehicle.put("registration_month", editedVehicle.getRegistration_month());
                vehicle.put("registration_year", editedVehicle.getRegistration_year());
                isChanged = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logInfo(logTag, "Exception: " + e.getMessage());
        }
        if (isChanged) {
            profileManager.updateVehicle(bikerInfo.getId(), vehicle);
        }
    }

    /**
     * List.indexOf returns -1 when the year is not in the list.
     */
    private int getYearIndex(String year) {
        return yearList.indexOf(year);
    }

    /**
     * Resets the spinners to index 0, which is the current year and January.
     */
    private void clearFields() {
        userNameView.setText("");
        phoneField.setText("");
        shareLocationSwitch.setChecked(false);
        if (contactsView.getObjects().size() > 0) {
            contactsView.clearTokens();
        }

        bikeMakeField.setText("");
        bikeModelField.setText("");
        regYearSpinner.setSelection(0);
        regMonthSpinner.setSelection(0);
    }

    /**
     * Only asks the manager to load the vehicle models that the make and model pickers read.
     */
    private void requestProfile() {
        profileManager.loadVehicleModels();
    }

    /**
     * Needs rootView from onCreateView. The spinners are filled here before populateFields selects
     * positions in them.
     */
    private void bindViews() {
        profileImageView = rootView.findViewById(R.id.iv_profile_pic);
        editProfilePicButton = rootView.findViewById(R.id.iv_edit_profile_pic);
        userNameView = rootView.findViewById(R.id.tv_user_name);
        phoneField = rootView.findViewById(R.id.edt_phone_number);
        shareLocationSwitch = rootView.findViewById(R.id.sw_share_location);
        addContactsButton = rootView.findViewById(R.id.ib_top_contacts);
        contactsView = rootView.findViewById(R.id.edt_top_contacts);
        bikeMakeField = rootView.findViewById(R.id.edt_bike_make);
        bikeModelField = rootView.findViewById(R.id.edt_bike_model);
        regMonthSpinner = rootView.findViewById(R.id.spin_bike_reg_month);
        regYearSpinner = rootView.findViewById(R.id.spin_bike_reg_year);
        emailLayout = rootView.findViewById(R.id.lyt_email_address);
        emailVerificationStatus = rootView.findViewById(R.id.tv_email_address_verification_status);
        emailField = rootView.findViewById(R.id.edt_email_address);

        setupYearSpinner();
        setupMonthSpinner();

        // The current selectedContacts seed the suggestion adapter for the token view.
        setupContactsView(selectedContacts.toArray(new EmergencyContact[selectedContacts.size()]));
    }

    /**
     * Returns Calendar.MONTH, which counts from 0 for January.
     */
    private int getCurrentMonth() {

        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        int minutes = calendar.get(Calendar.MINUTE);
        int seconds = calendar.get(Calendar.SECOND);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);
        return month;

    }

    /**
     * Does nothing when no view has focus.
     */
    private void hideKeyboard() {
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Opens screen 5 with the stored email, but only while verification is pending.
     */
    private void startEmailVerification() {
        UserSession session = SecurePrefs.getInstance().getUserProfile();
        if (session.isEmailVerificationPending()) {
            activity.openScreen(5, session.getEmail());
        }
    }

    /**
     * Called with a crop result from outside this fragment. It needs bikerInfo loaded, since the
     * image URL is set on it as a file URI before the upload. It also switches to edit mode before
     * uploading.
     */
    public void onImageCropped(CropImageView.CropResult result) {
        if (result != null) {
            imagePath = ImageUtils.getFilePath(getActivity(), result.getUri());
            if (imagePath != null) {
                bikerInfo.setProfile_image_url(Uri.fromFile(new File(imagePath)).toString());
            }
            startEditing();
            uploadProfileImage();
            editProfilePicButton.setVisibility(View.VISIBLE);
        } else {
            Logger.logDebug("AIC", "Failed to crop image");
        }
    }

    /**
     * Twelve entries, January to December, so spinner index + 1 is the month number that
     * getMonthNumber returns.
     */
    private void setupMonthSpinner() {

        monthList.clear();
        for (int i = 0; i <= 11; i++) {
            monthList.add(monthNames[i]);
        }
        monthAdapter = new ArrayAdapter<String>(getActivity(), android.R.
                layout.simple_spinner_item, monthList);
        monthAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        regMonthSpinner.setAdapter(monthAdapter);

    }

    /**
     * Index 0 is the current year and index k is the current year minus k, down to 1947. The list
     * holds current year minus 1946 entries.
     */
    private void setupYearSpinner() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        yearList.clear();
        for (int i = year; i >= 1947; i--) {
            yearList.add("" + i);
        }
        yearAdapter = new ArrayAdapter<String>(getActivity(), android.R.

                layout.simple_spinner_item, yearList);
        yearAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        regYearSpinner.setAdapter(yearAdapter);

    }

    /**
     * In edit mode, back discards unsaved input by refilling the form from bikerInfo and locking
     * it again. Otherwise it navigates back.
     */
    @Override
    public void onBackPressed2() {
        if (editing) {
            editing = false;
            clearFields();
            populateFields(bikerInfo);
            setEditable(editing);
            getActivity().invalidateOptionsMenu();
            updateEmailVisibility();
        } else {
            navigator.navigateBack(0);
        }
    }

    /**
     * Builds the suggestion adapter and token rules. The token limit of three matches onUpdate's
     * size check, and tokens cannot be removed by the user.
     */
    private void setupContactsView(EmergencyContact[] objects) {

        contactAdapter = new FilterableArrayAdapter<EmergencyContact>(this.getActivity(),
                R.layout.person_layout, objects) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                if (convertView == null) {
                    LayoutInflater l = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    convertView = l.inflate(R.layout.emergency_contact_item, parent, false);
                }

                EmergencyContact p = getItem(position);
                ((TextView) convertView.findViewById(R.id.tv_contact_name)).setText(p.getName());
                ((TextView) convertView.findViewById(R.id.tv_contact_num)).setText(p.getPhone());
                ((TextView) convertView.findViewById(R.id.tv_contact_name)).setPadding(10, 10, 10, 10);

                return convertView;
            }

            @Override
            protected boolean matches(EmergencyContact contact, String filter) {

                // Prefix match on name or phone, ignoring case: filter "07" matches a contact
                // whose phone starts with "07".
                filter = filter.toLowerCase();
                return contact.getName().toLowerCase().startsWith(filter) || contact.getPhone().toLowerCase().startsWith(filter);
            }
        };
        contactsView.setAdapter(contactAdapter);
        // Suggestions appear after a single typed character.
        contactsView.setThreshold(1);
        contactsView.setTokenLimit(3);
        contactsView.setTokenRemovable(false);
        contactsView.setCursorVisible(false);


        contactsView.setTokenListener(new TokenCompletionBase.TokenListener<EmergencyContact>() {
            @Override
            public void onTokenAdded(EmergencyContact token) {

                // Contact selected.
                if (!selectedContacts.contains(token)) {
                    selectedContacts.add(token);
                }
            }

            @Override
            public void onTokenRemoved(EmergencyContact token) {

                if (selectedContacts.size() != 0) {
                    selectedContacts.remove(token);
                }
            }
        });

        contactsView.setTokenClickStyle(TokenCompletionBase.TokenClickStyle.Select);
    }

    /**
     * Case-insensitive search returning the 1-based month: "march" gives 3. A name that matches
     * none leaves i at 12 and returns 13.
     */
    private long getMonthNumber(String monthName) {

        String[] months = {"January", "February", "March", "April", "May", "June", "July", "August", "September",
                "October", "November", "December"};

        int mon = getCurrentMonth();
        int i = 0;
        while (i < 12 && !(months[i].equalsIgnoreCase(monthName))) {
            i++;
        }
        return i + 1;
    }

    /**
     * Takes a picked contact and normalises its phone by removing spaces. Ten digits not starting
     * with 0 get the prefix, and a leading 0 is dropped before the prefix, so "07123 456789"
     * becomes the prefix followed by "7123456789". It is then added as a token unless three are
     * already selected or an equal contact or the same phone is already there.
     */
    @Override
    public void onUpdate(Object object) {

        HashSet<EmergencyContact> hashSet = new HashSet<>();
        hashSet.addAll(selectedContacts);
        Logger.logDebug("Size ", "hash set size" + hashSet.size());

        if (object instanceof EmergencyContact) {
            EmergencyContact contactDetails = (EmergencyContact) object;
            Logger.logDebug("Size ", "hash set size" + contactDetails.getName()+"Ph No"+contactDetails.getPhone());

            // Assumes a non-empty phone, since the first character is read without a length check.
            String contactNo=contactDetails.getPhone().trim().replace(" ","");
            char[] lastPhoneDigits = contactNo.toCharArray();

            // prefix local numbers with +91
            if(lastPhoneDigits.length==10 && lastPhoneDigits[0]!='0'){
                contactDetails.setPhone("+91"+contactNo);
            }else if(lastPhoneDigits[0]=='0'){
                contactNo=new String(lastPhoneDigits,1,lastPhoneDigits.length-1);
                contactDetails.setPhone("+91"+contactNo);
            }
            if (selectedContacts.size() < 3) {
                // check to see that contact has already been added.
                boolean match = false;
                if (!selectedContacts.contains(contactDetails)) {
                    for (int shift = 0; shift < selectedContacts.size(); shift++) {
                        if (selectedContacts.get(shift).getPhone().replaceAll(" ", "").contentEquals(contactDetails.getPhone().replaceAll(" ", ""))) {
                            match = true;
                            break;
                        }
                    }
                    if (!match) {
                        // Adding the token fires onTokenAdded, which appends the contact to
                        // selectedContacts.
                        contactsView.addToken(contactDetails);
                    }
                }
            }
        }
    }

    private void selectTab(int tabNo) {
        // Delegates to the activity's openLoginScreen with the tab number.
        activity.openLoginScreen(tabNo);
    }

    public boolean isValidEmail(String emailStr) {
        boolean result = false;
        // Null and empty strings fail before EmailValidator is consulted.
        if (emailStr != null && !emailStr.isEmpty() && EmailValidator.isValid(emailStr)) {
            result = true;
        }
        return result;
    }

    /**
     * Builds a JSON object with the id and only the fields that differ from bikerInfo. Emergency
     * contacts are added whenever the token list exists, which marks the profile as changed. With
     * changes it sends the profile update and sendVehicleUpdate waits for status 3. Without
     * changes the vehicle update is sent at once.
     */
    private void saveProfile(BikerInfoORM bikerInfo) {
        boolean hasValuesChanged = false;
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("id", bikerInfo.getId());
            if (phoneField.getText() != null) {
                String phoneNumber = phoneField.getText().toString();
                // Both the phone and email comparisons ignore case. A missing stored phone counts
                // as empty; a missing stored email throws into the catch below, which skips the
                // whole update.
                String storedPhone = (bikerInfo.getPhone_mobile1() != null) ? bikerInfo.getPhone_mobile1() : "";
                if (!storedPhone.equalsIgnoreCase(phoneNumber)) {
                    jsonObject.put("phone_mobile1", phoneNumber);
                    hasValuesChanged = true;
                }
            }
            if (bikerInfo.getAccount_login_type().equalsIgnoreCase("email")) {
                if (emailField.getText() != null) {
                    String email = emailField.getText().toString();
                    if (email != null && !email.isEmpty()) {
                        if (!bikerInfo.getEmail1().equalsIgnoreCase(email)) {
                            jsonObject.put("email1", email);
                            hasValuesChanged = true;
                        }
                    }
                }
            }
            List<EmergencyContact> emergencyContacts = contactsView.getObjects();
            if (emergencyContacts != null) {
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < emergencyContacts.size(); i++) {
                    JSONObject object = new JSONObject();
                    object.put("name", emergencyContacts.get(i).getName());
                    object.put("phone", emergencyContacts.get(i).getPhone());
                    jsonArray.put(object);
                }
                jsonObject.put("emergency_contacts", jsonArray);
                hasValuesChanged = true;
            }
            if (bikerInfo.getShare_location() != shareLocationSwitch.isChecked()) {
                jsonObject.put("share_location", shareLocationSwitch.isChecked());
                hasValuesChanged = true;
            }
            // Cleared before refilling, so values from an earlier save do not carry into this one.
            editedVehicle.clear();
            editedVehicle.setBikerid(bikerInfo.getId());
            editedVehicle.setId(bikerInfo.getDefault_vehicle().getId());
            editedVehicle.setCompany(bikeMakeField.getText().toString());
            editedVehicle.setModel(bikeModelField.getText().toString());
            // The year spinner holds strings of digits, so the selected item parses directly to an
            // int.
            if (regYearSpinner.getSelectedItem() != null && !regYearSpinner.getSelectedItem().toString().isEmpty()) {
                editedVehicle.setRegistration_year(Integer.parseInt(regYearSpinner.getSelectedItem().toString()));
            } else {
                editedVehicle.setRegistration_month(bikerInfo.getDefault_vehicle().getRegistration_month());
            }

            String month = (regMonthSpinner.getSelectedItem() != null) ? regMonthSpinner.getSelectedItem().toString() : "";

            if (month != null && !month.isEmpty()) {
                // Month names from the spinner map back to 1-based numbers through getMonthNumber.
                editedVehicle.setRegistration_month(getMonthNumber(month));
            } else {
                editedVehicle.setRegistration_month(bikerInfo.getDefault_vehicle().getRegistration_month());
            }
        } catch (Exception e) {
            Logger.logInfo(logTag, "Exception: " + e.getMessage());
        }
        if (hasValuesChanged) {
            profileManager.updateProfile(bikerInfo.getId(), jsonObject);
            // Also hands the same profile object to the manager's saveProfile right after the
            // update request.
            profileManager.saveProfile(bikerInfo);
        } else {
            sendVehicleUpdate(this.bikerInfo);
        }
    }

    /**
     * Loads the image through Glide with full disk caching. The loading dialog is shown only for a
     * non-empty URL and is dismissed when this method ends, whether or not an image was requested.
     */
    public void loadProfileImage(BikerInfoORM bikerInfo) {
        if (bikerInfo != null && bikerInfo.getProfile_image_url() != null) {
            if (!bikerInfo.getProfile_image_url().isEmpty() && loadingDialog != null) {
                loadingDialog.setCancelable(false);
                loadingDialog.show();
            }
            RequestManager requestManager = Glide.with(context);
            RequestBuilder<Drawable> img = requestManager.load(bikerInfo.getProfile_image_url());
            img.apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL));
            img.into(profileImageView);
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
