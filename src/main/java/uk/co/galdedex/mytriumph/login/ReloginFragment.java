/*
 * Lets a user whose email is already known sign in again by typing only a password. The email
 * field is filled from the fragment arguments or, without arguments, from the stored user session,
 * and is then locked. A tap on login checks connectivity and a non-empty password, shows a loading
 * overlay and hands the credentials to a LoginManager, which this fragment observes. update() then
 * reacts to the manager's login state codes by dismissing the overlay, re-enabling the button,
 * showing a toast or opening the main screen. The manager, overlay and view bindings are all
 * created in onActivityCreated, so the handlers and update() depend on that having run.
 */
package uk.co.galdedex.mytriumph.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import java.util.Observable;
import java.util.Observer;

import uk.co.galdedex.mytriumph.R;
import uk.co.galdedex.mytriumph.app.activities.ForgotPasswordActivity;
import uk.co.galdedex.mytriumph.app.activities.MaximusLoginActivity;
import uk.co.galdedex.mytriumph.app.utils.EmailValidator;
import uk.co.galdedex.mytriumph.app.utils.KeyHashLogger;
import uk.co.galdedex.mytriumph.app.utils.Logger;
import uk.co.galdedex.mytriumph.app.views.LoadingDialog;
import uk.co.galdedex.mytriumph.login2.LoginState;
import uk.co.galdedex.mytriumph.login2.LoginManager;
import uk.co.galdedex.mytriumph.login2.LoginManager.AppVisibility;
import uk.co.galdedex.mytriumph.core.data.user.model.UserSession;
import uk.co.galdedex.mytriumph.core.data.user.storage.SecurePrefs;
import uk.co.galdedex.mytriumph.fragments.BaseFragment;
import uk.co.galdedex.mytriumph.app.utils.NetworkUtils;

/**
 * This fragment class handles relogin of application
 */
public class ReloginFragment extends BaseFragment implements Observer {
    private static final String TAG = ReloginFragment.class.getSimpleName();

    private EditText emailInput, passwordInput;
    private View rootView;
    private LoadingDialog loadingOverlay;
    private Button loginButton;
    private TextView forgotPasswordView;
    MaximusLoginActivity loginActivity = null;
    /**
     * Created in onActivityCreated and observed until onDestroy removes this observer; it also
     * receives every activity result except request code 1.
     */
    private LoginManager loginManager = null;

    /**
     * Validates again before sending: an empty email or password, or an email that EmailValidator
     * rejects, shows an error and dismisses the overlay that the click handler showed. On success
     * the button stays disabled until update() sees a state that re-enables it, so it cannot be
     * tapped again while a login is pending.
     */
    private void attemptLogin() {
        if (emailInput.getText().toString().isEmpty() || passwordInput.getText().toString().isEmpty()) {
            EmailValidator.showError(loginActivity, getResources().getString(R.string.str_please_fill_in_all_details_error));
            loadingOverlay.dismiss();
            return;
        } else {
            if (!EmailValidator.isValid(emailInput.getText().toString())) {
                EmailValidator.showError(loginActivity, getResources().getString(R.string.str_invalid_email_address_error));
                loadingOverlay.dismiss();
                return;
            }
        }

        loginButton.setEnabled(false);
        loginManager.loginWithEmail(emailInput.getText().toString(), passwordInput.getText().toString());
    }

    /**
     * With arguments, the email comes from the "email" key and is an empty string when that key is
     * absent; without arguments it is read from the stored session after refresh(). In both cases
     * the field is disabled, so only the password can be edited.
     */
    private void populateEmail() {
        Bundle bundle = getArguments();
        String mail = null;

        if (bundle != null) {
            boolean isRelogin = bundle.getBoolean("relogin_required", false);
            mail = bundle.getString("email", "");
        } else {
            UserSession session = SecurePrefs.getInstance().getUserProfile();
            session.refresh();
            mail = session.getEmail();
        }
        emailInput.setText(mail);
        emailInput.setEnabled(false);
    }

    private void bindViews() {
        emailInput = rootView.findViewById(R.id.relogin_input_email_adress);
        passwordInput = rootView.findViewById(R.id.relogin_password);

        loginButton = rootView.findViewById(R.id.btn_relogin);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked first, so an offline tap shows the network toast even
                // when the password is empty.
                if (NetworkUtils.isNetworkAvailable()) {
                    if (passwordInput.getText() != null && !passwordInput.getText().toString().isEmpty()) {
                        // If attemptLogin then returns early on a validation error, it dismisses
                        // this overlay.
                        loadingOverlay.show(false);
                        attemptLogin();
                    } else {
                        Toast.makeText(loginActivity, getActivity().getString(R.string.str_invalid_credentials_error), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(loginActivity, getActivity().getString(R.string.str_network_connection_seems_off), Toast.LENGTH_SHORT).show();
                }
            }
        });

        forgotPasswordView = rootView.findViewById(R.id.tv_relogin_forgot_password);
        forgotPasswordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(loginActivity, ForgotPasswordActivity.class);
                // Null field text is sent as an empty string; request code 1 is the code that
                // onActivityResult keeps for itself instead of forwarding to the LoginManager.
                intent.putExtra("mail", emailInput.getText() == null ? "" : emailInput.getText().toString());
                intent.putExtra("reason", "email_changed");
                loginActivity.startActivityForResult(intent, 1);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loginActivity = (MaximusLoginActivity) getActivity();
        navigator = loginActivity.getFragmentHelper();

        // A new LoginManager for each fragment instance; it must exist before addObserver below
        // and before any click reaches attemptLogin.
        loginManager = new LoginManager(loginActivity);

        super.setSignUpTitle(loginActivity, getResources().getString(R.string.str_login_caps));
        loadingOverlay = new LoadingDialog(getActivity());
        KeyHashLogger.printKeyHashes(getActivity());
        bindViews();
        // Resets visibility to NONE before observing, so onResume opens the main screen only if
        // the visibility has since become FORGROUND.
        loginManager.setVisibility(AppVisibility.NONE);
        loginManager.addObserver(this);

        // Both fields block the text selection action bar and long presses; see
        // disableTextActions.
        disableTextActions(emailInput);
        disableTextActions(passwordInput);

        // Runs after bindViews because it writes to emailInput.
        populateEmail();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1, the code used to start the forgot-password screen, returns here and
        // never reaches the LoginManager; every other code is forwarded to it.
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        boolean signUpDone = data.getBooleanExtra("sign_up_req", false);
                    }
                }
                return;
        }
        loginManager.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed2() {
        // intentionally left empty
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.relogin, container, false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the observer stops later LoginManager notifications from reaching this
        // fragment's views after it is destroyed.
        loginManager.deleteObserver(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only FORGROUND triggers an action; every other visibility value leaves the screen as it
        // is.
        switch (loginManager.getVisibility()) {
            case FORGROUND:
                loginManager.openMainScreen();
                break;
            default:
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void update(Observable o, Object arg) {
        // Only notifications from a LoginManager are handled, and the state code is read from its
        // current LoginState.
        if (o instanceof LoginManager) {
            LoginState event = ((LoginManager) o).getLoginState();
            Logger.logInfo("LoginManager", "Result: " + event.getState());
            // Unlisted states are ignored. States 8 and 15 dismiss the overlay and re-enable the
            // button, while state 19 dismisses the overlay but leaves the button
            // disabled.
            switch (event.getState()) {
                case 8:
                    loadingOverlay.dismiss();
                    loginButton.setEnabled(true);
                    Toast.makeText(loginActivity, event.getMessage(), Toast.LENGTH_SHORT).show();
                    break;
                case 10:
                    loadingOverlay.dismiss();
                    loginButton.setEnabled(true);
                    Toast.makeText(loginActivity, event.getMessage(), Toast.LENGTH_SHORT).show();
                    break;
                // State 13 restores the overlay and button like 8 and 10 do, but shows no toast.
                case 13:
                    loadingOverlay.dismiss();
                    loginButton.setEnabled(true);
                    break;
                case 15:
                    loadingOverlay.dismiss();
                    Toast.makeText(loginActivity, event.getMessage(), Toast.LENGTH_SHORT).show();
                    loginButton.setEnabled(true);
                    break;
                case 19:
                    loadingOverlay.dismiss();
                    break;
                // On a successful login the main screen is opened before the overlay is dismissed,
                // and the login button is left disabled.
                case 20:
                    Logger.logInfo(TAG, "EVENT_USER_LOGGED_IN");
                    loginManager.openMainScreen();
                    loadingOverlay.dismiss();
                    break;
            }
        }
    }

    /**
     * Returning false from onCreateActionMode cancels the selection action mode, so the cut, copy
     * and paste toolbar never appears. Together with disabling long click, this stops text from
     * being copied out of the field or pasted into it.
     */
    public void disableTextActions(EditText editText) {
        editText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false; // Return false if nothing is done
            }

            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            public void onDestroyActionMode(ActionMode mode) {
            }
        });
        editText.setLongClickable(false);
    }
}
