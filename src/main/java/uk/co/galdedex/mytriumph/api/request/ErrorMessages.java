/*
 * Turns failures from the authentication client and from Volley HTTP requests into message strings
 * shown to the user. Errors from the authentication client are matched by their code to localized
 * strings held in static fields. For Volley errors, getErrorMessage switches on the HTTP status.
 * Codes 400, 401, 404 and 409 parse the JSON body through extractAuthErrorMessage, and most other
 * listed codes get a fixed English sentence. Unlisted codes read message, error_description or a
 * numeric error_code from the body, and getRideErrorMessage maps that code. Errors with no HTTP
 * response fall back to the network message or the cause's text.
 */
package uk.co.galdedex.mytriumph.api.request;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.auth0.android.authentication.AuthenticationException;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.galdedex.mytriumph.MyTriumphApp;
import uk.co.galdedex.mytriumph.R;
import uk.co.galdedex.mytriumph.app.utils.Logger;

/**
 * Has only static members, so callers use the class itself and never need an instance of it.
 */
public class ErrorMessages {

    /**
     * Each message field is looked up once, when the class is initialised, through getInstance and
     * the app's resources. This one is also the starting result of getErrorMessage and its
     * fallback whenever no better text is found.
     */
    public static final String networkError = MyTriumphApp.getInstance().getResources().getString(R.string.str_network_connection_seems_off);
    public static final String emailAlreadyRegisteredError = MyTriumphApp.getInstance().getResources().getString(R.string.str_email_address_already_registered_with_us_error);
    public static final String invalidEmailError = MyTriumphApp.getInstance().getResources().getString(R.string.str_invalid_email_address_error);
    /**
     * Resolves the same string resource as emailAlreadyRegisteredError, so both fields hold
     * identical text; this one is returned when a body without an AuthenticationException key
     * names the username_password auth method.
     */
    public static final String usernamePasswordRegisteredError = MyTriumphApp.getInstance().getResources().getString(R.string.str_email_address_already_registered_with_us_error);
    public static final String invalidCredentialsError = MyTriumphApp.getInstance().getResources().getString(R.string.str_invalid_credentials_error);

    /**
     * Compares the code case-insensitively against two exact codes, then looks for a substring
     * meant for an email format failure. A non-null code that matches none of these falls through
     * to return null, so callers can receive null. With a null code, a network error gives
     * networkError and anything else returns the error's description unchanged.
     */
    private static String mapAuthenticationException(AuthenticationException error) {
        if (error.getCode() != null) {
            if (error.getCode().equalsIgnoreCase("invalid_grant")) {
                return invalidCredentialsError;
            } else if (error.getCode().equalsIgnoreCase("invalid_signup")) {
                return emailAlreadyRegisteredError;
            } else if (error.getCode().contains("error in email - email format validation failed")) {
                return invalidEmailError;
            }
        } else if (error.isNetworkError()) {
            return networkError;
        } else return error.getDescription();

        // Reached only when the code is non-null and none of the three checks matched.
        return null;
    }

    /**
     * Public entry point for errors from the authentication client; it passes straight through, so
     * the result may be null.
     */
    public static String getAuthenticationMessage(AuthenticationException error) {
        return mapAuthenticationException(error);
    }

    /**
     * Decodes a Volley error body as UTF-8 JSON and picks a message from the description,
     * AuthenticationException, auth_method or authMetadata, and message keys. The result is null
     * when the response or its data is null, when the body is not valid JSON, or when no key
     * yields text. The caught exceptions are only printed. The description text is used as it
     * stands unless a rule below replaces it.
     */
    private static String extractAuthErrorMessage(NetworkResponse networkResponse) {
        // Stays null on every path; it is returned only after a null response, a parse failure or
        // an encoding failure.
        String resultErrorMessage = null;

        try {
            if (networkResponse != null && networkResponse.data != null) {
                // Explicit UTF-8 decoding; the checked UnsupportedEncodingException this
                // constructor declares is caught by the outer try.
                String responseBody = new String(networkResponse.data, "UTF-8");
                // Writes the whole response body to the debug log before parsing.
                Logger.logDebug("Error", "Body" + responseBody);
                JSONObject errorResponse;
                try {
                    errorResponse = new JSONObject(responseBody);
                    // optString runs only after has confirms the key, so responseError is null
                    // exactly when the key is absent, which later decides between the
                    // AuthenticationException rules and the message rules.
                    boolean containsError = errorResponse.has("AuthenticationException");
                    String responseError = null;
                    if (containsError)
                        responseError = errorResponse.optString("AuthenticationException");

                    // auth_method wins when both keys are present; authMetadata is read only as a
                    // fallback.
                    String authMethod = null;
                    if (errorResponse.has("auth_method"))
                        authMethod = errorResponse.optString("auth_method");
                    else if (errorResponse.has("authMetadata"))
                        authMethod = errorResponse.optString("authMetadata");


                    // The raw description is the fallback message unless a rule below replaces it
                    String errorDescription = null;
                    // has is checked first, so getString is not asked for a missing key.
                    if (errorResponse.has("description"))
                        errorDescription = errorResponse.getString("description");

                    if (errorDescription != null) {
                        // Substring checks are case-sensitive. For example, "Invalid user
                        // credentials for realm" becomes invalidCredentialsError, though later
                        // rules may still overwrite it.
                        if (errorDescription.contains("Invalid user credentials") || errorDescription.contains("Invalid client credentials")) {
                            errorDescription = invalidCredentialsError;
                        } else if (errorDescription.contains("User already exists") || errorDescription.contains("User exists with same username") || errorDescription.contains("User exists with same email") || errorDescription.contains("User exists with same username or email") || errorDescription.contains("e-mail already in use.") || errorDescription.contains("login already in use.")) {
                            // Any listed phrase, such as "User exists with same email" or "login
                            // already in use.", maps to the already-registered message.
                            errorDescription = emailAlreadyRegisteredError;
                        }
                    }

                    // With an AuthenticationException value, only the exact text "Bad
                    // credentials", in any letter case, changes the message, and the result
                    // depends on the auth method: none, username_password or facebook. Any other
                    // value or auth method keeps the message derived from the description.
                    if (responseError != null) {
                        if (authMethod == null) {
                            if (responseError.equalsIgnoreCase("Bad credentials")) {
                                // A missing auth method with Bad credentials is treated as an
                                // unregistered email. This text is a fixed English string rather
                                // than a resource.
                                errorDescription = "Email is not registered with us. Please Sign Up.";
                            }
                        } else if (authMethod != null && authMethod.equalsIgnoreCase("username_password")) {
                            if (responseError.equalsIgnoreCase("Bad credentials")) {
                                errorDescription = invalidCredentialsError;
                            }
                        } else if (authMethod != null && authMethod.equalsIgnoreCase("facebook")) {
                            if (responseError.equalsIgnoreCase("Bad credentials")) {
                                // Example: {"AuthenticationException":"Bad
                                // credentials","auth_method":"facebook"} returns this sentence
                                // even when a description key was also present.
                                errorDescription = "You are already registered with us. Please connect using Facebook option.";
                            }
                        }
                    } else {
                        // Without an AuthenticationException key, the top-level message and the
                        // auth method decide the result; the first matching branch wins.
                        String message = null;
                        if (errorResponse.has("message")) {
                            message = errorResponse.optString("message");
                        }

                        // Case-sensitive substring match on the server message, using the same
                        // phrases as the description rules except "User already exists".
                        if (message != null && (message.contains("User exists with same username") ||
                                message.contains("User exists with same email") ||
                                message.contains("User exists with same username or email") ||
                                message.contains("e-mail already in use.") || message.contains("login already in use."))) {
                            errorDescription = emailAlreadyRegisteredError;
                        } else if (authMethod != null && authMethod.equalsIgnoreCase("username_password")) {
                            errorDescription = usernamePasswordRegisteredError;
                        } else if (authMethod != null && authMethod.equalsIgnoreCase("username_password") && message != null &&
                                message.equalsIgnoreCase("login already in use.")) {
                            errorDescription = emailAlreadyRegisteredError;
                        } else if (authMethod != null && authMethod.equalsIgnoreCase("facebook") && message != null &&
                                message.equalsIgnoreCase("login already in use.")) {
                            errorDescription = emailAlreadyRegisteredError;
                        } else if (message != null && message.equalsIgnoreCase("Validation Error")) {
                            errorDescription = invalidEmailError;
                        }
                    }
                    // Returns from inside the inner try, so the final return is reached only after
                    // a null response, a parse failure or an encoding failure.
                    return errorDescription;
                } catch (JSONException exception) {
                    // A malformed body is only printed; control falls to the null result below.
                    exception.printStackTrace();
                }
            }
        } catch (UnsupportedEncodingException exception) {
            exception.printStackTrace();
        }

        return resultErrorMessage;
    }

    /**
     * Starts from networkError, so a null volleyError logs and returns that message. The statuses
     * routed to extractAuthErrorMessage can return null. Example: a 401 with body
     * {"description":"Invalid client credentials"} returns invalidCredentialsError, and a 503
     * returns the fixed service-unavailable sentence without reading the body.
     */
    public static String getErrorMessage(VolleyError volleyError) {
        String result = networkError;

        if (volleyError != null) {
            NetworkResponse networkResponse = volleyError.networkResponse;
            // Holds the fixed text for statuses that have a set message; each such case copies it
            // into result.
            String errorMessage = "";
            // A null networkResponse means no HTTP status is available, so the else branch
            // inspects the error object itself.
            if (networkResponse != null) {
                switch (networkResponse.statusCode) {
                    // 400 and 401 share the body parsing; their result is whatever
                    // extractAuthErrorMessage returns, null included.
                    case 400:
                        result = extractAuthErrorMessage(networkResponse);
                        break;
                    case 401:
                        result = extractAuthErrorMessage(networkResponse);
                        break;
                    case 402:
                        errorMessage = "Payment Required.";
                        result = errorMessage;
                        break;
                    case 403:
                        errorMessage = "Access is forbidden to this request.";
                        result = errorMessage;
                        break;
                    // 404 bodies are parsed with the same auth rules, so a description key in a
                    // not-found response is shown as its text.
                    case 404:
                        result = extractAuthErrorMessage(networkResponse);
                        break;
                    case 405:
                        errorMessage = "The method specified in the request is not allowed.";
                        result = errorMessage;
                        break;
                    case 406:
                        errorMessage = "The server can only generate a response that is not accepted by the client.";
                        result = errorMessage;
                        break;
                    case 407:
                        errorMessage = "Proxy Authentication Required.";
                        result = errorMessage;
                        break;
                    case 408:
                        errorMessage = "The request took longer than the server was prepared to wait.";
                        result = errorMessage;
                        break;
                    // 409 also goes through the auth rules, so a conflict body with the
                    // description "User already exists" maps to the already-registered message.
                    case 409:
                        result = extractAuthErrorMessage(networkResponse);
                        break;
                    case 410:
                        errorMessage = "This request is no longer available.";
                        result = errorMessage;
                        break;
                    case 411:
                        errorMessage = "The '\"'Content-Length'\"' is not defined. The server will not accept the request without it.";
                        result = errorMessage;
                        break;
                    case 412:
                        errorMessage = "The server does not meet one of the preconditions that the requester put on the request.";
                        result = errorMessage;
                        break;
                    case 413:
                        errorMessage = "Request Entity Too Large.";
                        result = errorMessage;
                        break;
                    case 414:
                        errorMessage = "The request URI provided was too long for the server to process.";
                        result = errorMessage;
                        break;
                    case 415:
                        errorMessage = "Unsupported Media Type.";
                        result = errorMessage;
                        break;
                    case 416:
                        errorMessage = "Requested Range Not Satisfiable.";
                        result = errorMessage;
                        break;
                    case 417:
                        errorMessage = "The server cannot meet the requirements of the Expect request-header field.";
                        result = errorMessage;
                        break;
                    case 421:
                        errorMessage = "The request was directed at a server that is not able to produce a response.";
                        result = errorMessage;
                        break;
                    case 422:
                        errorMessage = "Unprocessable Entity";
                        result = errorMessage;
                        break;
                    case 423:
                        errorMessage = "The resource that is being accessed is locked.";
                        result = errorMessage;
                        break;
                    case 424:
                        errorMessage = "The request failed because it depended on another request and that request failed.";
                        result = errorMessage;
                        break;
                    case 426:
                        errorMessage = "Upgrade Required.";
                        result = errorMessage;
                        break;
                    case 428:
                        errorMessage = "Precondition Required.";
                        result = errorMessage;
                        break;
                    case 429:
                        errorMessage = "The user has sent too many requests in a given amount of time.";
                        result = errorMessage;
                        break;
                    case 431:
                        errorMessage = "Request Header Fields Too Large.";
                        result = errorMessage;
                        break;
                    case 451:
                        errorMessage = "Unavailable For Legal Reasons.";
                        result = errorMessage;
                        break;
                    // The 5xx codes get fixed sentences; any body the server sent is ignored for
                    // them.
                    case 500:
                        errorMessage = "Internal Server Error";
                        result = errorMessage;
                        break;
                    case 501:
                        errorMessage = "The request was not completed. The server doesnot support the functionality required.";
                        result = errorMessage;
                        break;
                    case 502:
                        errorMessage = "Bad Gateway\tThe request was not completed.";
                        result = errorMessage;
                        break;
                    case 503:
                        errorMessage = "Service Unavailable. The server is temporarily overloading or down.";
                        result = errorMessage;
                        break;
                    case 504:
                        errorMessage = "The gateway has timed out.";
                        result = errorMessage;
                        break;
                    case 505:
                        errorMessage = "HTTP Version Not Supported.";
                        result = errorMessage;
                        break;
                    case 507:
                        errorMessage = "The server is unable to store the representation needed to complete the request.";
                        result = errorMessage;
                        break;
                    case 508:
                        errorMessage = "The server detected an infinite loop while processing the request.";
                        result = errorMessage;
                        break;
                    case 510:
                        errorMessage = "Not Extended.";
                        result = errorMessage;
                        break;
                    case 511:
                        errorMessage = "Network Authentication Required.";
                        result = errorMessage;
                        break;
                    // Any status not listed, such as 418, 425 or 506, or any 2xx or 3xx code,
                    // reads the body as JSON. The keys are tried in the order message,
                    // error_description, error_code, and the first one present wins.
                    default:
                        try {
                            // No charset is given, so the body is decoded with the platform
                            // default charset, unlike the UTF-8 decoding used for auth errors.
                            String responseBody = new String(volleyError.networkResponse.data);
                            JSONObject errorResponse = new JSONObject(responseBody);
                            boolean containsError = errorResponse.has("message");
                            // get followed by toString yields the value's text even when it is a
                            // number or a nested object.
                            if (containsError)
                                result = errorResponse.get("message").toString();
                            else {
                                containsError = errorResponse.has("error_description");
                                if (containsError)
                                    result = errorResponse.get("error_description").toString();
                                else {
                                    containsError = errorResponse.has("error_code");
                                    if (containsError) {
                                        // getInt throws JSONException if the value cannot be read
                                        // as an integer, which lands in the catch with
                                        // networkError. Example: {"error_code":10039} yields the
                                        // stop-current-ride sentence, while an unlisted code
                                        // yields an empty string rather than networkError.
                                        int errorCode = errorResponse.getInt("error_code");
                                        Logger.logInfo("CloudUtils", "ErrorCODE" + errorCode);
                                        result = getRideErrorMessage(errorCode);
                                    } else {
                                        // A JSON body with none of the three keys falls back to
                                        // the network message.
                                        result = networkError;
                                    }
                                }
                            }
                        } catch (JSONException exception) {
                            // Non-JSON bodies, such as an HTML error page, also fall back to the
                            // network message; the exception is recorded in Crashlytics and
                            // logged.
                            result = networkError;
                            FirebaseCrashlytics.getInstance().recordException(exception);
                            Logger.logDebug("CloudUtils", "Could not parse response");
                        }
                        break;
                }
            } else {
                // With no response there is no status, so the error's text and its cause decide
                // the message.
                Logger.logDebug("CloudUtils", "null response from volley");
                // Matches on toString, which carries the exception class name and message; a
                // NoConnectionError or a failed host lookup both read as a network problem.
                if (volleyError.toString().contains("NoConnectionError")) {
                    result =  networkError;
                } else if (volleyError.toString().contains("Unable to resolve host")) {
                    result =  networkError;
                } else if (volleyError.getCause() != null) {
                    // A cause whose message is null or empty falls back to networkError; otherwise
                    // that message is shown to the user unchanged.
                    if (volleyError.getCause().getMessage() == null || (volleyError.getCause().getMessage() != null && volleyError.getCause().getMessage().isEmpty())) {
                        result =  networkError;
                    } else {
                        result =  volleyError.getCause().getMessage();
                    }
                } else {
                    // No response, no matching text and no cause: the network message is returned.
                    result =  networkError;
                }
            }
        } else {
            // A null error skips every check and returns the starting networkError.
            Logger.logDebug("CloudUtils", "null response from volley");
        }

        return result;
    }

    /**
     * Maps server ride error codes to fixed English sentences. The cases are not in numeric order,
     * but the switch matches by value, so their order has no effect.
     */
    private static String getRideErrorMessage(int errorCode) {

        String result;

        switch (errorCode) {
            case 10081:
                result = "Cloning is not allowed for in progress ride.";
                break;
            case 10082:
                result = "Ride is getting updated by other member.";
                break;
            case 10084:
                result = "Ride date started should not be older than planned start date";
                break;
            case 10085:
                result = "Ride date started should not be greater than planned finish date";
                break;
            case 10083:
                result = "Google geocode Api is down. Please try after sometime.";
                break;
            case 10080:
                result = "Google directions Api is down. Please try after sometime.";
                break;
            case 10072:
                result = "Via points count exceeding the limit";
                break;
            case 10073:
                result = "Search Route points count exceeding the limit";
                break;
            case 10077:
                result = "Way points count exceeding the limit";
                break;
            case 10079:
                result = "Field update is not applicable for present ride status";
                break;
            case 10078:
                result = "Ride status is not valid";
                break;
            case 10075:
                result = "Location latitude and longitudes are not valid";
                break;
            case 10076:
                result = "Location name is not valid";
                break;
            case 10074:
                result = "Route Via Points Modified";
                break;
            case 10031:
                result = "Ride not yet started.";
                break;
            case 10035:
                result = "Ride already finished";
                break;
            case 10036:
                result = "Ride already cancelled";
                break;
            case 10038:
                result = "Device not registered for Biker's default vehicle";
                break;
            case 10037:
                result = "Vehicle not set for Biker's profile";
                break;
            case 10040:
                result = "Invalid ride tag";
                break;
            case 10042:
                result = "Shared ride already accepted";
                break;
            case 10064:
                result = "Ride already accepted";
                break;
            case 10065:
                result = "Ride already rejected";
                break;
            case 10043:
                result = "Shared ride accept not allowed after starting";
                break;
            case 10044:
                result = "Shared ride accept not allowed for past ride";
                break;
            case 10047:
                result = "Ride milestone distance not valid";
                break;
            case 10048:
                result = "Ride POI radius not found";
                break;
            case 10041:
                result = "Ride start date not valid";
                break;
            case 10032:
                result = "A new ride cannot already have an ID";
                break;
            case 10039:
                result = "Wanna get on a new Ride? Stop your current ride first.";
                break;
            case 10033:
                result = "Ride route WayPoints not available";
                break;
            case 10034:
                result = "Ride route not found";
                break;
            case 10045:
                result = "Route is not available";
                break;
            case 10046:
                result = "Ride is not planned";
                break;
            // Codes 10010 and 1009 return identical text.
            case 10010:
                result = "Sorry, You can not create ride with start date as today's date or date after three months";
                break;
            case 1001:
                result = "No Biker present as Ride Admin";
                break;
            case 10015:
                result = "No Biker present";
                break;
            case 1002:
                result = "No Ride present for specified Id";
                break;
            case 1003:
                result = "Invalid request - start/end location is not present.";
                break;
            case 1004:
                result = "No end location details present for specified ride";
                break;
            case 1006:
                result = "Sorry we are not able to find any route here.";
                break;
            case 1007:
                result = "Update not allowed. Ride status";
                break;
            case 1005:
                result = "Ride Admin Biker cannot leave ride.";
                break;
            case 10014:
                result = "Ride access denied";
                break;
            case 10021:
                result = "Ride profile image upload failed";
                break;
            case 10012:
                result = "You cannot travel back in time! Please correct the end date.";
                break;
            case 10017:
                result = "Ride end date should e same or after start date";
                break;
            case 1008:
                result = "Invalid request to leave ride with status";
                break;
            case 10019:
                result = "Invalid request to start ride with status";
                break;
            case 10020:
                result = "Ride not yet started. Status";
                break;
            case 10023:
                result = "Invalid request to reject ride";
                break;
            case 10025:
                result = "Invalid request to reject ride with status";
                break;
            case 10011:
                result = "Ride Admin Biker can not reject the ride";
                break;
            case 10018:
                result = "Invalid request - you are not invited to the ride yet.";
                break;
            case 10024:
                result = "No login user found";
                break;
            case 10016:
                result = "Sorry you can not plan more than 2 rides.";
                break;
            case 10050:
                result = "Sorry you can not cancel a ride in progress.";
                break;
            case 10051:
                result = "Please setup your MaximsuPro device for an enhanced riding experience !";
                break;
            case 10052:
                result = "Unable to form URI for google directions API";
                break;
            case 10053:
                result = "TBT route for given waypoints not available, check the added waypoints";
                break;
            case 10049:
                result = "Ride POI radius should be less than 50km or route distance";
                break;
            case 10054:
                result = "Ride for waypoint not matched";
                break;
            case 10055:
                result = "Ride route not valid to get POI";
                break;
            case 10056:
                result = "Ride future start datetime not allowed";
                break;
            case 10057:
                result = "Ride future finished datetime not allowed";
                break;
            case 10058:
                result = "Ride finished datetime before started datetime not allowed";
                break;
            case 10059:
                result = "Please enter valid join through type";
                break;
            case 10060:
                result = "Not a public ride";
                break;
            case 10061:
                result = "Not a group ride";
                break;
            case 10062:
                result = "Ouch, too late to add you to this ride now.";
                break;
            case 10063:
                result = "Please share your link, if you are joining through Shared link.";
                break;
            case 1009:
                result = "Sorry, You can not create ride with start date as today's date or date after three months";
                break;
            case 10066:
                result = "Invalid request to finish ride with status";
                break;
            // Although this label sits among the cases, Java uses it only when no listed case
            // matches, so its position changes nothing. Any unlisted code returns an empty string,
            // never null.
            default:
                result = "";
                break;
            case 10067:
                result = "Invalid planned waypoint Id";
                break;
            case 10068:
                result = "Invalid visited waypoint Id";
                break;
            case 10069:
                result = "Ride start-finish date and timezone change allwed before start only";
                break;
            case 10070:
                result = "Ride start and end locations can not be same !";
                break;
            case 10030:
                result = "Ride request data id not present";
                break;
            case 10071:
                result = "Only title and description can be updated for ad-hoc ride";
                break;
            case 10022:
                result = "Provide user type or phone number";
                break;
            case 10027:
                result = "No biker presently logged in";
                break;
            case 10028:
                result = "Sorry, You can not update ride with start date as today's date or date after three months";
                break;
            case 10013:
                result = "Invalid Ride Type - can be between 0-2";
                break;
            // As the final case, it needs no break because the switch ends here.
            case 10029:
                result = "Ride not updated";
        }
        // result is assigned on every path because of the default label, which is why the
        // declaration above can leave it uninitialised.
        return result;
    }
}
