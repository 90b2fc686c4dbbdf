/*
 * Sends device-mapping requests to caller-supplied URLs: a POST to validate a mapping and a GET
 * for the active mapping. Each call records its RequestType before sending, and onObjectResult
 * switches on that recorded type, so the value reflects only the most recent call. Results and
 * error text go to a ResultListener.
 */
package uk.co.galdedex.mytriumph.profile.api;

import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONObject;

import uk.co.galdedex.mytriumph.app.utils.Logger;
import uk.co.galdedex.mytriumph.cloud.CloudHandler;
import uk.co.galdedex.mytriumph.cloud.CloudResultCallback;

public class DeviceMappingValidator implements
		CloudResultCallback {
	private ResultListener listener;
	/**
	 * Unset until validateCM or getActiveDeviceMapping is called.
	 */
	private RequestType requestType;
	private CloudHandler requester = new CloudHandler();

	public DeviceMappingValidator() {
		requester.setListener(this);
	}

	public interface ResultListener {
		public void onSuccess(JSONObject object);

		public void onError(String exception);
	}

	public enum RequestType {
		ValidateCM,GET_VALIDATE,
		NONE
	}

	public RequestType getRequestType() {
		return requestType;
	}

	public void setRequestType(RequestType requestType) {
		this.requestType = requestType;
	}

	public void setListener(ResultListener listener) {
		this.listener = listener;
	}

	public void validateCM(String url, JSONObject requestObj) {
		setRequestType(RequestType.ValidateCM);
		requester.post(url, requestObj, "jobj_req");

	}

	public void getActiveDeviceMapping(String url) {
		setRequestType(RequestType.GET_VALIDATE);
		requester.getCloudData(url, "get_active_device_mapping");

	}

	@Override
	public void onObjectResult(JSONObject object, String tag) {
		Logger.logDebug("Response","@@@@@@@@@@@@@@@@@@@@@@@"+ object.toString());
		if (listener != null)
			switch (requestType) {
			case ValidateCM:
				listener.onSuccess(object);
				break;
			case GET_VALIDATE:
				// No break here: control falls into default, which only breaks, so the outcome is
				// the same.
				listener.onSuccess(object);
			default:
				break;
			}
	}

	@Override
	public void onArrayResult(JSONArray array, String tag) {

	}

	@Override
	public void onStringResult(String result, String tag) {

	}

	@Override
	public void onError2(VolleyError error, String exception, String tag) {
		// Only the exception text is forwarded; the VolleyError and its status code are not passed
		// on.
		listener.onError(exception);
	}

}
