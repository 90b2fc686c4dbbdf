/*
 * Wires the sign-in screen once its activity exists. onActivityCreated creates the loading
 * overlay, the LoginManager this fragment observes and the Facebook callback manager, then binds
 * the views. Email sign-in goes straight to the LoginManager. Facebook sign-in first fetches the
 * Graph profile, then hands the view model's LiveData to the same manager. State changes come back
 * through update, which closes the overlay and then re-enables the button, shows a message or
 * opens the main screen.
 */
package uk.co.galdedex.mytriumph.app.ui.registration;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProviders;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.facebook.m;

import org.json.JSONObject;

import java.util.Observable;
import java.util.Observer;

import uk.co.galdedex.mytriumph.R;
import uk.co.galdedex.mytriumph.app.activities.ForgotPasswordActivity;
import uk.co.galdedex.mytriumph.app.activities.MaximusLoginActivity;
import uk.co.galdedex.mytriumph.app.utils.EmailValidator;
import uk.co.galdedex.mytriumph.app.utils.NetworkUtils;
import uk.co.galdedex.mytriumph.app.views.LoadingDialog;
import uk.co.galdedex.mytriumph.auth.AuthRepository;
import uk.co.galdedex.mytriumph.fragments.BaseFragment;
import uk.co.galdedex.mytriumph.login2.LoginManager;
import uk.co.galdedex.mytriumph.login2.LoginState;

/**
 * The sign-in entry of the login activity (fragments 5 and 16): email and password sign-in through
 * LoginManager, Facebook sign-in through LoginViewModel, and links to sign-up (fragment 50), the
 * terms and the privacy policy (both fragment 10) and the forgot-password screen.
 */
public class RegistrationFragment extends BaseFragment implements Observer {

    /**
     * Set in onCreateView; bindViews and the click handlers find their views inside it.
     */
    private View rootView;
    private EditText emailInput;
    private EditText passwordInput;
    private Button loginButton;
    private LoadingDialog loadingOverlay;
    /**
     * Null until onActivityCreated; used as the Context for toasts, dialogs and intents.
     */
    private MaximusLoginActivity loginActivity = null;
    private LoginManager loginManager = null;
    /**
     * Receives Facebook's activity results through onActivityResult; it must exist before
     * bindViews registers the Facebook button with it.
     */
    private CallbackManager callbackManager;

    private void bindViews() {
        emailInput = rootView.findViewById(R.id.input_login_email);
        passwordInput = rootView.findViewById(R.id.input_login_password);
        loginButton = rootView.findViewById(R.id.btn_login);
        // attemptLogin disables this button while a sign-in runs, and update enables it again only
        // on a failure or cancel state.
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptLogin();
            }
        });
        rootView.findViewById(R.id.tv_login_sign_up).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigator.addFragToContainer(50, R.id.fragment_root);
            }
        });
        rootView.findViewById(R.id.tv_login_terms).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPolicy(1);
            }
        });
        rootView.findViewById(R.id.tv_login_privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPolicy(2);
            }
        });
        LoginButton facebookButton = rootView.findViewById(R.id.btn_facebook_login);
        // Success does not sign in yet: the Graph profile request runs first, and its response is
        // what reaches the backend.
        facebookButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                final com.facebook.a_2 accessToken = result.getAccessToken();
                // The rider's Facebook profile (name, email, picture) comes with the Graph "me" request.
                GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, m response) {
                        loginWithFacebook(response, accessToken);
                    }
                }).executeAsync();
            }

            // Nothing to undo here: the overlay is only shown later, in loginWithFacebook.
            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
                Toast.makeText(loginActivity, error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
        TextView forgotPasswordView = rootView.findViewById(R.id.tv_login_forgot_password);
        forgotPasswordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(loginActivity, ForgotPasswordActivity.class);
                // The typed email is passed on untrimmed as the "mail" extra.
                intent.putExtra("mail", emailInput.getText().toString());
                // Started from the activity with request code 1, so its result goes to the
                // activity's onActivityResult rather than straight to this fragment.
                loginActivity.startActivityForResult(intent, 1);
            }
        });
    }

    /**
     * The Facebook login goes to the backend's token exchange; its outcome arrives as the email
     * sign-in's does.
     */
    private void loginWithFacebook(m response, com.facebook.a_2 accessToken) {
        // Scoped to this fragment, so repeated Facebook logins reuse one view model. The
        // repository is set each time because the load reads it.
        LoginViewModel loginViewModel = ViewModelProviders.of(this).get(LoginViewModel.class);
        loginViewModel.setRepository(new AuthRepository(loginActivity.getApplicationContext()));
        loadingOverlay.show(false);
        loginManager.followLogin(loginViewModel.loadBikerWithAuth(response, accessToken));
    }

    /**
     * Fragment 10 shows the page its "index" picks: 1 the terms, 2 the privacy policy.
     */
    private void openPolicy(int index) {
        Bundle args = new Bundle();
        args.putInt("index", index);
        navigator.addFragWithArgsToContainer(10, args, R.id.fragment_root);
    }

    /**
     * Same checks as the re-login screen: both fields filled, a well-formed email, a connection.
     */
    private void attemptLogin() {
        // Only the email is trimmed, dropping spaces around it; the password is used exactly as
        // typed, spaces included.
        String email = emailInput.getText().toString().trim();
        String password = passwordInput.getText().toString();
        // Checks run in order and stop at the first failure: empty fields, then email format, then
        // connectivity. Only the connectivity failure uses a toast.
        if (email.isEmpty() || password.isEmpty()) {
            EmailValidator.showError(loginActivity, getString(R.string.str_please_fill_in_all_details_error));
        } else if (!EmailValidator.isValid(email)) {
            EmailValidator.showError(loginActivity, getString(R.string.str_invalid_email_address_error));
        } else if (!NetworkUtils.isNetworkAvailable()) {
            Toast.makeText(loginActivity, getString(R.string.str_network_connection_seems_off), Toast.LENGTH_SHORT).show();
        } else {
            // Disabling the button first stops a second tap from starting another sign-in while
            // the first one runs.
            loginButton.setEnabled(false);
            loadingOverlay.show(false);
            loginManager.loginWithEmail(email, password);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loginActivity = (MaximusLoginActivity) getActivity();
        navigator = loginActivity.getFragmentHelper();
        super.setSignUpTitle(loginActivity, getString(R.string.str_login_caps));
        // The overlay, the manager and the callback manager must exist before bindViews, whose
        // handlers use them; navigator is set above for the same reason.
        loadingOverlay = new LoadingDialog(loginActivity);
        loginManager = new LoginManager(loginActivity);
        // Registered so update hears each state change; onDestroy removes it again.
        loginManager.addObserver(this);
        callbackManager = CallbackManager.Factory.create();
        bindViews();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_registration, container, false);
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The Facebook SDK gets the first look, and a result it consumes is not passed on to
        // LoginManager.
        if (callbackManager.onActivityResult(requestCode, resultCode, data)) {
            return;
        }
        loginManager.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * This is the first screen of a user with no profile: back leaves the app.
     */
    @Override
    public void onBackPressed2() {
        loginActivity.finish();
    }

    /**
     * A sign-in that finished while the screen was away opens the main screen on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Only the FORGROUND visibility opens the main screen; any other value leaves this screen
        // as it is.
        if (loginManager != null && loginManager.getVisibility() == LoginManager.AppVisibility.FORGROUND) {
            loginManager.openMainScreen();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loginManager != null) {
            // Removes this fragment from the manager's observers, so no later change reaches a
            // destroyed screen.
            loginManager.deleteObserver(this);
        }
    }

    /**
     * The states as the re-login screen reads them: 8, 10 and 15 are failures with a message, 13 a
     * cancelled sign-in, 20 a finished one.
     */
    @Override
    public void update(Observable o, Object arg) {
        if (o instanceof LoginManager) {
            LoginState state = ((LoginManager) o).getLoginState();
            // Any other state leaves the screen unchanged, overlay included.
            switch (state.getState()) {
                case 8:
                case 10:
                case 15:
                    loadingOverlay.dismiss();
                    loginButton.setEnabled(true);
                    Toast.makeText(loginActivity, state.getMessage(), Toast.LENGTH_SHORT).show();
                    break;
                case 13:
                    loadingOverlay.dismiss();
                    loginButton.setEnabled(true);
                    break;
                // The button stays disabled here because the main screen opens next.
                case 20:
                    loadingOverlay.dismiss();
                    loginManager.openMainScreen();
                    break;
            }
        }
    }
}
