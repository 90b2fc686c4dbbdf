/*
 * Sends a password-reset request for a typed email address. onCreate prefills the field from the
 * "mail" extra and wires the button to requestReset(). That method validates the address and
 * builds the JSON body. It then disables the button, shows the loading dialog and hands the
 * request to a new ProfileManager with this screen as listener. Any success callback closes the
 * screen with RESULT_OK. An error hides the dialog, turns the button back on and shows the
 * message, so the user can try again.
 */
package uk.co.galdedex.mytriumph.app.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.galdedex.mytriumph.R;
import uk.co.galdedex.mytriumph.app.utils.EmailValidator;
import uk.co.galdedex.mytriumph.app.views.LoadingDialog;
import uk.co.galdedex.mytriumph.profile.api.ProfileManager;

/**
 * Asks the backend to send a password-reset mail. Started with the "mail" extra to prefill the
 * address (and "reason" from the re-login screen); a sent request finishes with RESULT_OK.
 */
public class ForgotPasswordActivity extends AppCompatActivity implements ProfileManager.ProfileListener {

    private EditText emailInput;
    private Button sendButton;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        emailInput = findViewById(R.id.input_forgot_password_email);
        sendButton = findViewById(R.id.btn_reset_password);
        loadingDialog = new LoadingDialog(this);
        String mail = getIntent().getStringExtra("mail");
        // Without the extra the field starts empty.
        if (mail != null) {
            emailInput.setText(mail);
        }
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestReset();
            }
        });
    }

    private void requestReset() {
        String email = emailInput.getText().toString().trim();
        // The address is trimmed before checking, so leading or trailing spaces do not make it
        // invalid.
        if (!EmailValidator.isValid(email)) {
            EmailValidator.showError(this, getString(R.string.str_invalid_email_address_error));
            return;
        }
        JSONObject body = new JSONObject();
        try {
            body.put("email", email);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Disabled until a reply comes back, so a second tap cannot send a duplicate request; only
        // onError turns it back on.
        sendButton.setEnabled(false);
        loadingDialog.show(false);
        // A fresh manager is made for each request, and its callbacks come back to this activity.
        ProfileManager profileManager = new ProfileManager();
        profileManager.setListener(this);
        profileManager.resetPassword("https://cloud.example/coreapi-v4/api/account/reset_password/init", body);
    }

    /**
     * All three onSuccess overloads end up here, so any successful reply counts as sent and its
     * content is not read.
     */
    private void onSent() {
        loadingDialog.hide();
        Toast.makeText(this, getString(R.string.str_reset_password_mail_sent), Toast.LENGTH_LONG).show();
        Intent result = new Intent();
        // Tells the caller this result is not a sign-up request.
        result.putExtra("sign_up_req", false);
        setResult(Activity.RESULT_OK, result);
        finish();
    }

    @Override
    public void onSuccess(String result) {
        onSent();
    }

    @Override
    public void onSuccess(JSONArray array) {
        onSent();
    }

    @Override
    public void onSuccess(JSONObject object) {
        onSent();
    }

    @Override
    public void onError(String exception) {
        loadingDialog.hide();
        sendButton.setEnabled(true);
        // The error text from the manager is shown to the user exactly as received.
        Toast.makeText(this, exception, Toast.LENGTH_SHORT).show();
    }
}
