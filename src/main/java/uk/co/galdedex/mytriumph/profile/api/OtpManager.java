/*
 * Drives one-time-password calls against caller-supplied URLs: POST to send, PUT to update and
 * POST to validate. Each call stores an OtpState before its request, which callers can read
 * through getState; results do not reset it. Every object result goes to the OtpListener's
 * onSuccess regardless of state, and errors pass only their text to onError.
 */
package uk.co.galdedex.mytriumph.profile.api;

import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONObject;

import uk.co.galdedex.mytriumph.app.utils.Logger;
import uk.co.galdedex.mytriumph.cloud.CloudHandler;
import uk.co.galdedex.mytriumph.cloud.CloudResultCallback;

public class OtpManager implements CloudResultCallback {
	private CloudHandler requester = new CloudHandler();
	OtpListener listener;

	public enum OtpState {
		OTP_UPDATE, OTP_SEND, OTP_RECIVE, NONE
	}

	private OtpState state;

	public OtpManager() {
		requester.setListener(this);
		setState(OtpState.NONE);
	}

	public OtpState getState() {
		return state;
	}

	public void sendOtp(String url, JSONObject requestObj) {
		setState(OtpState.OTP_SEND);
		requester.post(url, requestObj, "generate_otp");

	}

	public void setState(OtpState state) {
		this.state = state;
	}

	public void setListener(OtpListener listener) {
		this.listener = listener;
	}

	public void updateOtp(String url, JSONObject requestObj, String tag) {
		setState(OtpState.OTP_UPDATE);
		// Unlike the other two calls, the request tag here comes from the caller.
		requester.put(url, requestObj, tag);

	}

	public void receiveOtp(String url, JSONObject requestObj) {
		setState(OtpState.OTP_RECIVE);
		requester.post(url, requestObj, "validate_otp");

	}

	@Override
	public void onObjectResult(JSONObject object, String tag) {
		// Success is reported before the debug log, and the state is not consulted.
		listener.onSuccess(object);
		Logger.logDebug("on", "iOtpListener");
	}

	@Override
	public void onArrayResult(JSONArray array, String tag) {

	}

	@Override
	public void onStringResult(String result, String tag) {

	}

	@Override
	public void onError2(VolleyError error, String exception, String tag) {
		listener.onError(exception);
	}

	public interface OtpListener {
		public void onSuccess(JSONObject object);

		public void onError(String exception);
	}
}
