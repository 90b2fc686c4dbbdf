package uk.co.galdedex.mytriumph.app.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.Observable;
import java.util.Observer;

import uk.co.galdedex.mytriumph.R;
import uk.co.galdedex.mytriumph.app.utils.AppPreferences;
import uk.co.galdedex.mytriumph.app.utils.Logger;
import uk.co.galdedex.mytriumph.fragments.BaseFragment;
import uk.co.galdedex.mytriumph.login2.LoginManager;
import uk.co.galdedex.mytriumph.login2.LoginState;

/**
 * Sign-up form that watches LoginManager state changes, re-enables the button on the failure
 * states it handles and opens the welcome screen once signed up.
 */
public class SignUpFragment extends BaseFragment implements Observer
{
	View rootView;
	Button continueButton;
	EditText nameInput;
	EditText emailInput;
	EditText passwordInput;
	MaximusLoginActivity loginActivity = null;
	LoginManager signUpService = null;

	private void bindViews()
	{
		continueButton = rootView.findViewById(R.id.continue_);
		nameInput = rootView.findViewById(R.id.input_name);
		emailInput = rootView.findViewById(R.id.input_email);
		passwordInput = rootView.findViewById(R.id.input_password);
	}

	private void navigateToNextScreen()
	{
		// Screen 5 is placed in R.id.fragment_root; back from sign-up goes there too.
		navigator.addFragToContainer(5, R.id.fragment_root);
	}

	private void submitSignUp()
	{
		signUpService.registerAccount(passwordInput.getText().toString(),

				nameInput.getText().toString(), emailInput.getText().toString(),
				new AppPreferences(loginActivity).getFcmToken());
	}

	@Override
	public void onBackPressed2()
	{
		navigateToNextScreen();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		loginActivity = (MaximusLoginActivity) getActivity();
		// navigator comes from the host, so this fragment must be attached to a
		// MaximusLoginActivity or the cast throws.
		navigator = loginActivity.getFragmentHelper();
		super.setSignUpTitle(loginActivity, "Sign Up");
		bindViews();

		signUpService = new LoginManager(loginActivity);
		signUpService.addObserver(this);

		continueButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Disabled to stop repeat submits; only states 10, 8 and 15 turn it back on,
				// and 20 opens the welcome screen.
				continueButton.setEnabled(false);
				submitSignUp();
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.lay_singn_up, container, false);
		return rootView;
	}

	@Override
	public void update(Observable o, Object arg)
	{
		if(o instanceof LoginManager)
		{
			LoginState loginState =((LoginManager) o).getLoginState();
			// Any other state leaves the button disabled and shows nothing.
			switch(	loginState.getState())
			{
				case 10:
					Logger.logInfo("TAG","Email login failed "+loginState.getMessage());
					continueButton.setEnabled(true);
					Toast.makeText(loginActivity,loginState.getMessage(),Toast.LENGTH_SHORT).show();
					break;
				case 8:
					continueButton.setEnabled(true);
					Toast.makeText(loginActivity,loginState.getMessage(),Toast.LENGTH_SHORT).show();
					break;
				case 15:
					continueButton.setEnabled(true);
					Toast.makeText(loginActivity,loginState.getMessage(),Toast.LENGTH_SHORT).show();
					break;
				case 20:
					// Signed up and signed in: the token and the default settings are stored, as
					// initLoginFlow does, and the welcome screen leads on to device setup or home.
					loginActivity.registerFcmToken();
					loginActivity.createDefaultSettings();
					navigator.addFragToContainer(18, R.id.fragment_root);
					break;

			}
		}

	}
}
