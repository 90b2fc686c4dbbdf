// Stand-in for the app's backend (sign-in, sign-up and /coreapi-v4/api), served by StandInServer.
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import standin.StandInServer.Request;
import standin.StandInServer.Response;

/**
 * Stand-in for the app's backend: the sign-in token endpoint
 * (/auth/realms/jhipster/protocol/openid-connect/token, with the Facebook token exchange), sign-up (/register-v4/api/register, and
 * /dbconnections/signup where the Auth0 stand-in sends it) and
 * the core API (/coreapi-v4/api/...). It keeps accounts, bikers, vehicles, device mappings, bike
 * models, rides and their members, images, OTPs, notification tokens and statuses, alerts and
 * battery voltages, the telemetry fixes the IoT gateway received and the places of interest it listed, in memory and answers each call from them, in the JSON shapes the app parses.
 * Every core API call but sign-in and password reset needs a bearer token that the token endpoint
 * handed out. Host names do not matter: routing is on the path only.
 */
public final class Backend {

    static final String TOKEN_PATH = "/auth/realms/jhipster/protocol/openid-connect/token";
    static final String REGISTER_PATH = "/register-v4/api/register";
    // Where the Auth0 SDK stand-in signs up, on the Auth0 domain: the same accounts.
    static final String SIGNUP_PATH = "/dbconnections/signup";
    static final String API = "/coreapi-v4/api/";
    static final String BASE_URL = "https://cloud.vendor.example" + API;

    // Biker status in a ride, as the app's ride screens compare it; ride status 0, 1, 2 is
    // planned, in progress, finished.
    static final int INVITED = 4, JOINED = 5, STARTED = 6, FINISHED = 7;

    private final SecureRandom random = new SecureRandom();
    private long nextId = 1000;

    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Long> accessTokens = new HashMap<>();
    private final Map<String, Long> refreshTokens = new HashMap<>();
    private final Map<Long, JSONObject> bikers = new LinkedHashMap<>();
    private final Map<Long, JSONObject> vehicles = new LinkedHashMap<>();
    /** The handlebar display that comes with a connectivity unit, by the unit's serial. */
    private final Map<String, String> displays = new HashMap<>();
    private final Map<Long, JSONObject> deviceMappings = new HashMap<>();
    private final Map<String, Set<String>> bikeModels = new LinkedHashMap<>();
    private final Map<Long, JSONObject> rides = new LinkedHashMap<>();
    private final Map<Long, Map<Long, JSONObject>> rideMembers = new HashMap<>();
    private final Map<Long, byte[]> images = new HashMap<>();
    private final Map<String, String> otps = new HashMap<>();
    private final Map<Long, Set<String>> verifiedMobiles = new HashMap<>();
    private final Map<String, JSONObject> notificationTokens = new LinkedHashMap<>();
    private final Map<String, JSONObject> notificationStatuses = new LinkedHashMap<>();
    private final Map<Long, JSONObject> alerts = new LinkedHashMap<>();
    private final Map<Long, List<JSONObject>> batteryVoltages = new HashMap<>();
    private final List<String> passwordResets = new ArrayList<>();
    // Per biker, each telemetry fix as {latitude, longitude, epoch second, ground speed in cm/s}.
    private final Map<Long, List<double[]>> telemetry = new HashMap<>();
    /** The places of interest it has listed, by poi_id, for the Place Details stand-in. */
    private final Map<String, JSONObject> madePois = new HashMap<>();

    private static final class Account {
        long bikerId;
        String email;
        String password;
        String authMethod;
        String facebookToken;
    }

    Backend() {
        // The bike catalogue the garage offers; models saved with a vehicle join it.
        addModels("Triumph", "Bonneville T120", "Speed Twin", "Street Triple RS", "Tiger 900", "Rocket 3");
    }

    boolean handles(String path) {
        return path.startsWith(TOKEN_PATH) || path.startsWith(REGISTER_PATH) || path.startsWith(SIGNUP_PATH)
                || path.startsWith(API);
    }

    synchronized Response handle(Request request) throws JSONException {
        if (request.path.startsWith(TOKEN_PATH)) {
            return token(request);
        }
        // Sign-ups on the Auth0 path go through the same register() and need no client_id or
        // connection field; Auth0's database sign-up rejects a request that lacks them.
        if (request.path.startsWith(REGISTER_PATH) || request.path.startsWith(SIGNUP_PATH)) {
            return register(body(request));
        }
        String[] p = request.path.substring(API.length()).replaceAll("/+$", "").split("/");
        String route = p[0];
        if (route.equals("authenticate")) {
            return authenticate(body(request));
        }
        if (route.equals("account") && p.length > 2 && p[2].equals("init")) {
            return resetPassword(request);
        }
        if (route.equals("images") && p.length > 1 && images.containsKey(Long.parseLong(p[1]))) {
            return Response.png(images.get(Long.parseLong(p[1])));
        }
        Long caller = caller(request);
        if (caller == null) {
            return Response.error(401, "error.http.401", "Unauthorized");
        }
        String m = request.method;
        switch (route) {
            case "account":
                return Response.json(200, account(caller));
            case "biker":
                return Response.json(200, biker(caller));
            case "bikers":
                return bikers(request, p, caller);
            case "vehicles":
                return vehiclesRoute(request, p, caller);
            case "data":
                if (p.length > 1 && p[1].equals("defaultimages")) {
                    return Response.json(200, new JSONObject()
                            .put("default_biker_profile_image_url", "https://images.example/defaults/biker.png")
                            .put("default_ride_image_url", "https://images.example/defaults/ride.png"));
                }
                if (p.length > 2 && p[2].equals("bike_models")) {
                    JSONArray list = new JSONArray();
                    for (Map.Entry<String, Set<String>> e : bikeModels.entrySet()) {
                        list.put(new JSONObject().put("company", e.getKey()).put("models", new JSONArray(e.getValue())));
                    }
                    return Response.json(200, list);
                }
                break;
            case "rides":
                return ridesRoute(request, p, caller);
            case "analytics":
                return analytics(request, p);
            case "locations":
                if (p.length > 1 && p[1].equals("places_of_interest_polyline")) {
                    String radius = request.query.get("radius");
                    return Response.json(200, pois(WebApis.decodePolyline(request.query.getOrDefault("polyline", "")),
                            radius == null ? 1000 : Double.parseDouble(radius)));
                }
                break;
            case "notifications":
                if (p.length > 1 && p[1].equals("status") && !m.equals("GET")) {
                    JSONObject status = body(request);
                    status.put("updated_at", now()).put("biker_id", caller);
                    notificationStatuses.put(status.optString("uuid"), status);
                    return Response.json(200, status);
                }
                break;
        }
        return Response.error(404, "error.http.404", "Unable to process request");
    }

    // ---------------------------------------------------------------- sign-up and sign-in

    private Response token(Request request) throws JSONException {
        // A JSON body is accepted here as well as a form; an OAuth 2.0 token endpoint takes its
        // parameters form-encoded.
        Map<String, String> form = request.text().trim().startsWith("{")
                ? toStrings(new JSONObject(request.text())) : StandInServer.parseForm(request.text());
        // A request with no grant_type is treated as a password grant; an OAuth 2.0 token endpoint
        // rejects a token request without grant_type.
        String grant = form.getOrDefault("grant_type", "password");
        Long bikerId = null;
        // The exchange is recognised by subject_issuer alone, whatever grant_type is sent. The
        // Facebook token only has to match the one stored at sign-up and is never checked with
        // Facebook, whereas a real token exchange needs its own grant type and has the provider
        // validate the external token.
        if ("facebook".equals(form.get("subject_issuer"))) {
            // The token exchange of a Facebook sign-in: known for an account registered with that token.
            for (Account account : accounts.values()) {
                if (account.facebookToken != null && account.facebookToken.equals(form.get("subject_token"))) {
                    return Response.json(200, issueTokens(account.bikerId));
                }
            }
            return Response.json(401, new JSONObject().put("status", 401).put("AuthenticationException", "Bad credentials"));
        } else if (grant.equals("password")) {
            // No client id or secret is asked for or checked, unlike an OAuth 2.0 token endpoint,
            // which refuses a client it cannot identify.
            Account account = accounts.get(lower(form.get("username")));
            if (account != null && account.password != null && account.password.equals(form.get("password"))) {
                bikerId = account.bikerId;
            }
        } else if (grant.equals("refresh_token")) {
            bikerId = refreshTokens.get(form.get("refresh_token"));
        } else {
            return Response.json(400, new JSONObject().put("error", "unsupported_grant_type")
                    .put("error_description", "Unsupported grant type " + grant));
        }
        if (bikerId == null) {
            return Response.json(401, new JSONObject().put("error", "invalid_grant")
                    .put("error_description", "Invalid user credentials"));
        }
        return Response.json(200, issueTokens(bikerId));
    }

    private JSONObject issueTokens(long bikerId) throws JSONException {
        String access = newToken();
        String refresh = newToken();
        accessTokens.put(access, bikerId);
        refreshTokens.put(refresh, bikerId);
        JSONObject biker = bikers.get(bikerId);
        String claims = new JSONObject().put("sub", String.valueOf(bikerId)).put("email", biker.optString("email1"))
                .put("iat", Instant.now().getEpochSecond()).toString();
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        // The id token is unsigned, with "alg":"none" and an empty signature part; an OpenID
        // Connect provider signs the id tokens it issues.
        String idToken = b64.encodeToString("{\"alg\":\"none\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + b64.encodeToString(claims.getBytes(StandardCharsets.UTF_8)) + ".";
        // The app sends a Facebook sign-in's id token as its bearer token.
        accessTokens.put(idToken, bikerId);
        // expires_in says 3600 seconds, but nothing ever removes an entry from accessTokens or
        // refreshTokens. Every token handed out therefore stays accepted for as long as this
        // Backend lives, where a real token server refuses an expired access token.
        return new JSONObject().put("access_token", access).put("refresh_token", refresh).put("id_token", idToken)
                .put("token_type", "Bearer").put("expires_in", 3600).put("scope", "openid offline_access")
                .put("id", bikerId);
    }

    private Response register(JSONObject body) throws JSONException {
        String method = body.optString("auth_method", "username_password");
        JSONObject meta = metadata(body);
        String email = lower(first(meta, "email", "username", "login"));
        String password = first(meta, "password");
        if (email == null || email.isEmpty() || !email.contains("@") && method.equals("username_password")) {
            return registerError(400, "Validation Error", "Invalid email", method,
                    "error in email - email format validation failed");
        }
        if (method.equals("username_password") && (password == null || password.isEmpty())) {
            return registerError(400, "Validation Error", "Password is required", method, null);
        }
        if (accounts.containsKey(email)) {
            return registerError(400, "User exists with same email", "User exists with same email", method,
                    "invalid_signup");
        }
        Account account = new Account();
        account.bikerId = newId();
        account.email = email;
        account.password = method.equals("username_password") ? password : null;
        account.authMethod = method;
        account.facebookToken = method.equals("facebook") ? first(meta, "access_token") : null;
        accounts.put(email, account);
        String name = method.equals("facebook") ? first(meta, "name", "username") : first(meta, "name");
        String firstName = first(meta, "first_name");
        String lastName = first(meta, "last_name");
        if (firstName == null && name != null) {
            firstName = name.contains(" ") ? name.substring(0, name.indexOf(' ')) : name;
            lastName = name.contains(" ") ? name.substring(name.indexOf(' ') + 1) : lastName;
        }
        JSONObject biker = new JSONObject().put("id", account.bikerId).put("email1", email)
                .put("first_name", firstName == null ? "" : firstName).put("last_name", lastName == null ? "" : lastName)
                .put("email1_verified", false).put("otp_verified", false).put("emergency_contacts", new JSONArray())
                .put("profile_image_url", "https://images.example/defaults/biker.png").put("date_created", now());
        // What the rider hasn't given yet goes out as JSON null, as the app reads it.
        for (String unset : new String[] {"phone_mobile1", "middle_name", "title", "country", "date_of_birth",
                "blood_group", "years_of_riding", "zone_offset", "call_sign"}) {
            biker.put(unset, JSONObject.NULL);
        }
        bikers.put(account.bikerId, biker);
        return Response.json(201, account(account.bikerId).put("auth_method", method));
    }

    // The code is the one the Auth0 sign-up path reports (none where the app shows the description).
    private static Response registerError(int status, String message, String description, String method, String code)
            throws JSONException {
        return Response.json(status, new JSONObject().put("status", status).put("message", message)
                .put("description", description).put("auth_method", method).putOpt("code", code));
    }

    private Response authenticate(JSONObject body) throws JSONException {
        String method = body.optString("auth_method", "username_password");
        JSONObject meta = metadata(body);
        Account account = accounts.get(lower(first(meta, "username", "email", "login")));
        if (account == null || account.password == null || !account.password.equals(first(meta, "password"))) {
            return Response.json(401, new JSONObject().put("status", 401).put("AuthenticationException", "Bad credentials")
                    .put("auth_method", method));
        }
        return Response.json(200, issueTokens(account.bikerId));
    }

    private Response resetPassword(Request request) throws JSONException {
        String text = request.text().trim();
        String email = lower(text.startsWith("{") ? new JSONObject(text).optString("email") : text.replace("\"", ""));
        if (!accounts.containsKey(email)) {
            return Response.error(400, "error.email.notfound", "Email address isn't registered");
        }
        passwordResets.add(email);
        return new Response(200, "text/plain", new byte[0]);
    }

    private Long caller(Request request) {
        String auth = request.header("Authorization");
        if (auth == null || !auth.startsWith("Bearer ")) {
            return null;
        }
        return accessTokens.get(auth.substring("Bearer ".length()).trim());
    }

    private JSONObject account(long bikerId) throws JSONException {
        JSONObject biker = bikers.get(bikerId);
        return new JSONObject().put("id", bikerId).put("login", biker.optString("email1"))
                .put("email", biker.optString("email1")).put("first_name", biker.optString("first_name"))
                .put("last_name", biker.optString("last_name")).put("activated", true).put("lang_key", "en")
                .put("authorities", new JSONArray().put("ROLE_USER"));
    }

    // ---------------------------------------------------------------- bikers

    private JSONObject biker(long id) throws JSONException {
        JSONObject stored = bikers.get(id);
        if (stored == null) {
            return null;
        }
        JSONObject biker = new JSONObject(stored.toString());
        JSONObject vehicle = vehicles.get(stored.optLong("default_vehicle_id", -1));
        if (vehicle != null) {
            biker.put("default_vehicle", vehicle);
        }
        return biker;
    }

    private Response bikers(Request request, String[] p, long caller) throws JSONException {
        String m = request.method;
        if (p.length == 1) {
            return m.equals("GET") ? Response.json(200, biker(caller)) : updateBiker(body(request), caller);
        }
        if (p.length == 2 && p[1].equals("tokens")) {
            JSONObject token = body(request).put("biker_id", caller).put("date_created", now());
            notificationTokens.put(token.optString("token"), token);
            return Response.json(201, token);
        }
        if (p.length == 2 && p[1].equals("generate_otp")) {
            String mobile = body(request).optString("mobile");
            if (mobile.replaceAll("[^0-9]", "").length() < 6) {
                return Response.error(400, "error.mobile.invalid", "Invalid mobile number");
            }
            String otp = String.format("%06d", random.nextInt(1000000));
            otps.put(mobile, otp);
            return Response.json(200, new JSONObject().put("mobile", mobile).put("otp_sent", true));
        }
        if (p.length == 2 && p[1].equals("validate_otp")) {
            JSONObject body = body(request);
            String mobile = body.optString("mobile");
            if (!body.optString("otp").equals(otps.get(mobile))) {
                return Response.error(400, "error.otp.invalid", "Invalid OTP");
            }
            otps.remove(mobile);
            verifiedMobiles.computeIfAbsent(caller, k -> new LinkedHashSet<>()).add(mobile);
            bikers.get(caller).put("phone_mobile1", mobile).put("otp_verified", true);
            return Response.json(200, new JSONObject().put("mobile", mobile).put("verified", true));
        }
        if (p.length == 2 && p[1].equals("profile_image")) {
            long imageId = storeImage(request);
            String url = BASE_URL + "images/" + imageId;
            bikers.get(caller).put("profile_image_url", url);
            return Response.json(200, new JSONObject().put("path", url).put("profile_image_url", url).put("id", caller));
        }
        long bikerId = Long.parseLong(p[1]);
        if (p.length == 2) {
            JSONObject biker = biker(bikerId);
            return biker == null ? Response.error(404, "error.http.404", "Biker not found") : Response.json(200, biker);
        }
        if (p[2].equals("alerts")) {
            return alertsRoute(request, p, bikerId);
        }
        return Response.error(404, "error.http.404", "Unable to process request");
    }

    private Response updateBiker(JSONObject update, long caller) throws JSONException {
        if (update.has("id") && update.optLong("id") != caller) {
            return Response.error(403, "error.http.403", "Server refused to respond");
        }
        JSONObject biker = bikers.get(caller);
        Account account = accountOf(caller);
        String email = lower(update.optString("email1", null));
        if (email != null && !email.equals(biker.optString("email1"))) {
            if (accounts.containsKey(email)) {
                return Response.error(400, "e-mail already in use.", "e-mail already in use.");
            }
            accounts.remove(account.email);
            account.email = email;
            accounts.put(email, account);
            biker.put("email1_verified", false);
        }
        for (Iterator<String> keys = update.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (!key.equals("id") && !key.equals("otp_verified") && !key.equals("email1_verified")) {
                biker.put(key, arrayIfArrayText(update.get(key)));
            }
        }
        if (email != null) {
            biker.put("email1", email);
        }
        if (update.has("phone_mobile1")) {
            Set<String> verified = verifiedMobiles.get(caller);
            biker.put("otp_verified", verified != null && verified.contains(update.optString("phone_mobile1")));
        }
        biker.put("date_updated", now());
        return Response.json(200, biker(caller));
    }

    private Account accountOf(long bikerId) {
        for (Account account : accounts.values()) {
            if (account.bikerId == bikerId) {
                return account;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- alerts

    private JSONObject newAlert(long bikerId, JSONObject body) throws JSONException {
        long id = newId();
        String type = body.optString("alert_type_name", "SOS");
        JSONObject alert = new JSONObject().put("id", id).put("uuid", java.util.UUID.randomUUID().toString())
                .put("biker_id", bikerId).put("triggered_by_biker_id", body.optLong("triggered_by_biker_id", bikerId))
                .put("alert_type", new JSONObject().put("short_name", type)
                        .put("category", type.toUpperCase().contains("SOS") ? "URGENT" : "NON_URGENT"))
                .put("status", "OPEN").put("created_at", now()).put("responses", new JSONArray());
        alerts.put(id, alert);
        return alert;
    }

    private Response alertsRoute(Request request, String[] p, long bikerId) throws JSONException {
        if (p.length == 3) {
            if (request.method.equals("GET")) {
                JSONArray list = new JSONArray();
                for (JSONObject alert : alerts.values()) {
                    if (alert.optLong("biker_id") == bikerId) {
                        list.put(alert);
                    }
                }
                return Response.json(200, list);
            }
            return Response.json(201, newAlert(bikerId, body(request)));
        }
        JSONObject alert = alerts.get(Long.parseLong(p[3]));
        if (alert == null) {
            return Response.error(404, "error.http.404", "Alert not found");
        }
        if (p.length == 5 && p[4].equals("response")) {
            JSONObject response = body(request).put("biker_id", bikerId).put("created_at", now());
            alert.getJSONArray("responses").put(response);
            return Response.json(200, alert);
        }
        if (p.length == 5 && p[4].equals("close")) {
            alert.put("status", "CLOSED").put("closed_at", now()).put("closed_by", bikerId);
            return Response.json(200, alert);
        }
        return Response.error(404, "error.http.404", "Unable to process request");
    }

    // ---------------------------------------------------------------- vehicles

    private Response vehiclesRoute(Request request, String[] p, long caller) throws JSONException {
        if (p.length == 1) {
            if (request.method.equals("GET")) {
                JSONArray list = new JSONArray();
                for (JSONObject vehicle : vehicles.values()) {
                    if (vehicle.optLong("biker_id") == caller) {
                        list.put(vehicle);
                    }
                }
                return Response.json(200, list);
            }
            return saveVehicle(body(request), caller);
        }
        if (p[1].equals("map_device")) {
            JSONObject body = body(request);
            JSONObject vehicle = vehicles.get(body.optLong("vehicle_id", -1));
            // A rider with no bike yet sends vehicle id 0: the module is kept as that rider's own.
            long key = body.optLong("vehicle_id", -1) == 0 ? -caller : body.optLong("vehicle_id", -1);
            if (key != -caller && (vehicle == null || vehicle.optLong("biker_id") != caller)) {
                return Response.error(404, "error.http.404", "Vehicle not found");
            }
            String serial = body.optString("serial_number").trim();
            if (!serial.matches("[0-9]{1,18}")) {
                return Response.error(400, "error.serial.invalid", "Invalid serial number");
            }
            for (Map.Entry<Long, JSONObject> mapped : deviceMappings.entrySet()) {
                if (mapped.getValue().optString("serial_number").equals(serial) && mapped.getKey() != key) {
                    return Response.error(400, "error.device.mapped", "Device is already mapped to another vehicle");
                }
            }
            JSONObject mapping = new JSONObject().put("vehicle_id", Math.max(key, 0)).put("serial_number", serial)
                    .put("device_unit_id", Long.parseLong(serial)).put("virtual_cm", false).put("active", true)
                    .put("date_mapped", now());
            if (displays.containsKey(serial)) {
                mapping.put("display_module_unit_id", Long.parseLong(displays.get(serial)));
            }
            deviceMappings.put(key, mapping);
            return Response.json(200, mapping);
        }
        long vehicleId = Long.parseLong(p[1]);
        JSONObject vehicle = vehicles.get(vehicleId);
        if (vehicleId == 0 && p.length > 2 && p[2].equals("active_device_mapping")) {
            vehicleId = -caller;
        } else if (vehicle == null) {
            return Response.error(404, "error.http.404", "Vehicle not found");
        }
        if (p.length == 2) {
            return Response.json(200, vehicle);
        }
        if (p[2].equals("active_device_mapping")) {
            JSONObject mapping = deviceMappings.get(vehicleId);
            return Response.json(200, mapping != null ? mapping
                    : new JSONObject().put("vehicle_id", Math.max(vehicleId, 0)).put("virtual_cm", false).put("active", false));
        }
        if (p[2].equals("mean_bike_battery_voltage")) {
            double[] sum = new double[4];
            for (JSONObject sample : batteryVoltages.getOrDefault(vehicleId, new ArrayList<>())) {
                int on = sample.optInt("ignition_status") == 1 ? 0 : 2;
                sum[on] += sample.optDouble("analog_ip_1");
                sum[on + 1]++;
            }
            JSONObject mean = new JSONObject().put("vehicle_id", vehicleId);
            if (sum[1] > 0) {
                mean.put("mean_bike_battery_ignition_on_voltage", sum[0] / sum[1]);
            }
            if (sum[3] > 0) {
                mean.put("mean_bike_battery_ignition_off_voltage", sum[2] / sum[3]);
            }
            return Response.json(200, mean);
        }
        return Response.error(404, "error.http.404", "Unable to process request");
    }

    private Response saveVehicle(JSONObject update, long caller) throws JSONException {
        JSONObject vehicle = vehicles.get(update.optLong("id", -1));
        if (vehicle != null && vehicle.optLong("biker_id") != caller) {
            return Response.error(403, "error.http.403", "Server refused to respond");
        }
        if (vehicle == null) {
            long id = newId();
            vehicle = new JSONObject().put("id", id).put("biker_id", caller).put("date_added", now())
                    .put("nick_name", "").put("make", 0)
                    .put("registration_year", JSONObject.NULL);
            vehicles.put(id, vehicle);
        }
        for (Iterator<String> keys = update.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (!key.equals("id") && !key.equals("biker_id")) {
                vehicle.put(key, update.get(key));
            }
        }
        if (!vehicle.optString("company").isEmpty() && !vehicle.optString("model").isEmpty()) {
            addModels(vehicle.optString("company"), vehicle.optString("model"));
        }
        JSONObject biker = bikers.get(caller);
        if (!vehicles.containsKey(biker.optLong("default_vehicle_id", -1)) || update.optBoolean("default_vehicle", false)) {
            biker.put("default_vehicle_id", vehicle.optLong("id"));
        }
        return Response.json(200, vehicle);
    }

    private void addModels(String company, String... models) {
        Set<String> set = bikeModels.computeIfAbsent(company, k -> new LinkedHashSet<>());
        for (String model : models) {
            set.add(model);
        }
    }

    // ---------------------------------------------------------------- rides

    private Response ridesRoute(Request request, String[] p, long caller) throws JSONException {
        String m = request.method;
        if (p.length == 1) {
            JSONObject ride = (JSONObject) snakeCase(body(request));
            return m.equals("POST") ? createRide(ride, caller, 0) : updateRide(ride, caller);
        }
        if (p[1].equals("bikers") && p.length == 3) {
            return Response.json(200, ridesOf(Long.parseLong(p[2]), request.query));
        }
        long rideId = Long.parseLong(p[1]);
        JSONObject ride = rides.get(rideId);
        if (ride == null) {
            return Response.error(404, "error.http.404", "Ride not found");
        }
        Map<Long, JSONObject> members = rideMembers.get(rideId);
        String action = p.length > 2 ? p[2] : "";
        switch (action) {
            case "":
                return Response.json(200, rideFor(rideId, caller));
            case "bikers":
                if (p.length > 3 && p[3].equals("summary")) {
                    // Each member with his status and his last known place: where his phone
                    // said, else the start once he started, the end once he finished.
                    JSONArray list = new JSONArray();
                    List<double[]> path = path(ride);
                    for (Map.Entry<Long, JSONObject> member : members.entrySet()) {
                        JSONObject biker = bikers.get(member.getKey());
                        JSONObject summary = new JSONObject(member.getValue().toString()).put("biker_id", member.getKey())
                                .put("name", (biker.optString("first_name") + " " + biker.optString("last_name")).trim())
                                .put("phone_no", biker.optString("phone_mobile1"))
                                .put("profile_image_url", biker.optString("profile_image_url"));
                        int status = member.getValue().optInt("status");
                        if (status >= STARTED && !path.isEmpty() && !summary.has("location")) {
                            double[] at = path.get(status == FINISHED ? path.size() - 1 : 0);
                            summary.put("location", new JSONObject().put("latitude", at[0]).put("longitude", at[1]))
                                    .put("location_timestamp", member.getValue().optString(status == FINISHED ? "date_finished" : "date_started"));
                        }
                        list.put(summary);
                    }
                    return Response.json(200, list);
                }
                if (p.length > 3) {
                    return Response.json(200, rideFor(rideId, Long.parseLong(p[3])));
                }
                break;
            case "start": {
                JSONObject body = body(request);
                long bikerId = body.optLong("biker_id", caller);
                String at = time(body.optString("date_time"));
                JSONObject member = members.computeIfAbsent(bikerId, k -> new JSONObject());
                member.put("status", STARTED).put("date_started", at).put("biker_id", bikerId);
                if (ride.optInt("status") == 0) {
                    ride.put("status", 1).put("date_started", at);
                }
                if (body.optBoolean("ride_finished")) {
                    finish(rideId, bikerId, at);
                }
                return Response.json(200, rideFor(rideId, bikerId));
            }
            case "finish": {
                JSONObject body = body(request);
                long bikerId = body.optLong("biker_id", caller);
                JSONObject member = members.get(bikerId);
                if (member == null || member.optInt("status") < STARTED) {
                    return Response.error(400, "error.ride.notstarted", "The ride has not been started");
                }
                finish(rideId, bikerId, time(body.optString("date_time")));
                return Response.json(200, rideFor(rideId, bikerId));
            }
            case "clone": {
                JSONObject copy = new JSONObject(ride.toString());
                for (String key : new String[] {"id", "status", "date_started", "date_finished", "date_created",
                        "admin_biker_id", "locked_by", "locked_at"}) {
                    copy.remove(key);
                }
                copy.put("parent_ride_id", rideId).put("public_ride", body(request).optBoolean("shared", false));
                return createRide(copy, caller, rideId);
            }
            case "rideIcon": {
                String url = BASE_URL + "images/" + storeImage(request);
                ride.put("background_image_url", url);
                return Response.json(200, rideFor(rideId, caller).put("path", url));
            }
            case "planned_waypoints":
                return Response.json(200, plannedWaypoints(ride));
            case "places_of_interest": {
                // Those along the ride's path, of the categories asked ("hospital, gas_station").
                JSONArray all = pois(path(ride), 1000), wanted = new JSONArray();
                List<String> categories = Arrays.asList(request.query.getOrDefault("categories", "").split(",\\s*"));
                for (int i = 0; i < all.length(); i++) {
                    if (categories.contains(all.getJSONObject(i).getJSONArray("categories").getString(0))) {
                        wanted.put(all.getJSONObject(i));
                    }
                }
                return Response.json(200, wanted);
            }
        }
        return Response.error(404, "error.http.404", "Unable to process request");
    }

    private Response createRide(JSONObject ride, long caller, long parent) throws JSONException {
        if (ride.optString("title").trim().isEmpty()) {
            return Response.error(400, "Validation Error", "A ride needs a title");
        }
        long id = newId();
        ride.put("id", id).put("admin_biker_id", caller).put("status", 0).put("date_created", now())
                .put("parent_ride_id", parent).put("locked_by", 0);
        if (!ride.has("background_image_url")) {
            ride.put("background_image_url", "https://images.example/defaults/ride.png");
        }
        // A ride with no planned date (a free ride) goes out with it as JSON null, as the app reads it.
        if (!ride.has("start_date")) {
            ride.put("start_date", JSONObject.NULL);
        }
        normaliseWaypoints(ride);
        rides.put(id, ride);
        Map<Long, JSONObject> members = new LinkedHashMap<>();
        members.put(caller, new JSONObject().put("status", JOINED));
        rideMembers.put(id, members);
        return Response.json(201, rideFor(id, caller));
    }

    private Response updateRide(JSONObject update, long caller) throws JSONException {
        JSONObject ride = rides.get(update.optLong("id", -1));
        if (ride == null) {
            return Response.error(404, "error.http.404", "Ride not found");
        }
        if (ride.optLong("admin_biker_id") != caller) {
            return Response.error(403, "error.http.403", "Only the ride's admin can change it");
        }
        for (Iterator<String> keys = update.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (!key.equals("id") && !key.equals("admin_biker_id") && !update.isNull(key)) {
                ride.put(key, update.get(key));
            }
        }
        normaliseWaypoints(ride);
        ride.put("date_updated", now());
        return Response.json(200, rideFor(ride.optLong("id"), caller));
    }

    private void finish(long rideId, long bikerId, String at) throws JSONException {
        Map<Long, JSONObject> members = rideMembers.get(rideId);
        members.get(bikerId).put("status", FINISHED).put("date_finished", at);
        for (JSONObject member : members.values()) {
            if (member.optInt("status") == STARTED) {
                return;
            }
        }
        rides.get(rideId).put("status", 2).put("date_finished", at);
    }

    /** The ride as the given biker sees it: the ride plus that biker's own status and times. */
    private JSONObject rideFor(long rideId, long bikerId) throws JSONException {
        JSONObject view = new JSONObject(rides.get(rideId).toString());
        Map<Long, JSONObject> members = rideMembers.get(rideId);
        int joined = 0;
        for (JSONObject member : members.values()) {
            joined += member.optInt("status") >= JOINED ? 1 : 0;
        }
        view.put("users_joined", joined).put("users_following", members.size());
        // Every ride lists its stops, if only as none; a planned ride's turn-by-turn route is its route.
        view.put("waypoints", view.has("waypoints") ? view.get("waypoints") : new JSONArray());
        if (view.has("route")) {
            view.put("tbt_route", view.get("route"));
        }
        JSONObject member = members.get(bikerId);
        if (member != null) {
            view.put("biker_status", member.optInt("status"));
            view.put("biker_date_started", member.optString("date_started", ""));
            view.put("biker_date_finished", member.optString("date_finished", ""));
        }
        JSONObject biker = bikers.get(bikerId);
        if (biker != null) {
            view.put("biker", new JSONObject().put("id", bikerId).put("first_name", biker.optString("first_name"))
                    .put("last_name", biker.optString("last_name")).put("profile_image_url", biker.optString("profile_image_url")));
        }
        return view;
    }

    private JSONArray ridesOf(long bikerId, Map<String, String> query) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (long rideId : rides.keySet()) {
            if (rideMembers.get(rideId).containsKey(bikerId)) {
                list.add(rideFor(rideId, bikerId));
            }
        }
        String[] sort = query.getOrDefault("sort", "id,desc").split(",");
        Comparator<JSONObject> order = Comparator.comparing(r -> r.optString(sort[0]),
                Comparator.nullsFirst(Comparator.<String>naturalOrder()));
        if (sort[0].equals("id") || sort[0].equals("distance") || sort[0].equals("status")) {
            order = Comparator.comparingDouble(r -> r.optDouble(sort[0], 0));
        }
        list.sort(sort.length > 1 && sort[1].equalsIgnoreCase("desc") ? order.reversed() : order);
        int page = Integer.parseInt(query.getOrDefault("page", "0"));
        int size = Integer.parseInt(query.getOrDefault("size", "20"));
        JSONArray result = new JSONArray();
        for (int i = page * size; i < Math.min(list.size(), (page + 1) * size); i++) {
            result.put(list.get(i));
        }
        return result;
    }

    // The app sends its stops as "viapoints" and reads them back as "waypoints".
    private void normaliseWaypoints(JSONObject ride) throws JSONException {
        Object raw = ride.has("viapoints") ? arrayIfArrayText(ride.get("viapoints")) : ride.opt("waypoints");
        if (!(raw instanceof JSONArray)) {
            return;
        }
        JSONArray in = (JSONArray) raw;
        JSONArray out = new JSONArray();
        for (int i = 0; i < in.length(); i++) {
            JSONObject stop = in.optJSONObject(i);
            double[] at = stop == null ? null : latLng(stop);
            if (at == null) {
                continue;
            }
            JSONObject wp = new JSONObject(stop.toString());
            wp.put("id", stop.optLong("id", i + 1)).put("route_order", stop.optInt("route_order", i + 1))
                    .put("location", new JSONObject().put("latitude", at[0]).put("longitude", at[1]));
            if (!wp.has("types")) {
                wp.put("types", new JSONArray().put("VIA_POINT"));
            }
            out.put(wp);
        }
        ride.remove("viapoints");
        ride.put("waypoints", out);
    }

    /** The ride's start (type START), its stops and its end (DESTINATION), as the ride's screens read them. */
    private JSONArray plannedWaypoints(JSONObject ride) throws JSONException {
        JSONArray stops = ride.optJSONArray("waypoints"), out = new JSONArray();
        List<double[]> path = path(ride);
        if (path.isEmpty()) {
            return stops == null ? out : stops;
        }
        out.put(end(ride.optJSONObject("start_location"), path.get(0), "START"));
        for (int i = 0; stops != null && i < stops.length(); i++) {
            out.put(stops.get(i));
        }
        return out.put(end(ride.optJSONObject("end_location"), path.get(path.size() - 1), "DESTINATION"));
    }

    private static JSONObject end(JSONObject place, double[] at, String type) throws JSONException {
        return new JSONObject().put("name", place == null ? type.toLowerCase() : place.optString("name"))
                .put("types", new JSONArray().put(type))
                .put("location", new JSONObject().put("latitude", at[0]).put("longitude", at[1]));
    }

    /** The points of the ride in order: the route's line when it has one, else start, stops and end. */
    private List<double[]> path(JSONObject ride) {
        try {
            JSONObject route = new JSONObject(ride.optString("route", "{}"));
            JSONArray routes = route.optJSONArray("routes");
            if (routes != null && routes.length() > 0) {
                List<double[]> line = WebApis.decodePolyline(routes.getJSONObject(0)
                        .getJSONObject("overview_polyline").getString("points"));
                if (line.size() > 1) {
                    return line;
                }
            }
        } catch (JSONException ignored) {
            // Not a directions result: fall back to the stops.
        }
        List<double[]> points = new ArrayList<>();
        JSONObject start = ride.optJSONObject("start_location");
        if (start != null && latLng(start) != null) {
            points.add(latLng(start));
        }
        JSONArray stops = ride.optJSONArray("waypoints");
        for (int i = 0; stops != null && i < stops.length(); i++) {
            points.add(latLng(stops.optJSONObject(i)));
        }
        JSONObject end = ride.optJSONObject("end_location");
        if (end != null && latLng(end) != null) {
            points.add(latLng(end));
        }
        return points;
    }

    // ---------------------------------------------------------------- analytics

    private Response analytics(Request request, String[] p) throws JSONException {
        if (p.length == 4 && p[1].equals("bikers") && p[3].equals("sticker_board")) {
            return Response.json(200, new JSONObject().put("stickerboard", stickers(Long.parseLong(p[2]), -1)));
        }
        if (p.length == 4 && p[1].equals("ride_stats") && p[3].equals("battery_voltage")) {
            JSONObject body = request.body.length > 0 ? body(request) : new JSONObject(request.query);
            long bikerId = body.optLong("biker_id");
            Instant from = parseTime(body.optString("start_date"));
            Instant to = parseTime(body.optString("end_date"));
            JSONArray data = new JSONArray();
            for (JSONObject vehicle : vehicles.values()) {
                if (vehicle.optLong("biker_id") != bikerId) {
                    continue;
                }
                for (JSONObject sample : batteryVoltages.getOrDefault(vehicle.optLong("id"), new ArrayList<>())) {
                    Instant at = Instant.parse(sample.getString("packettimestamp"));
                    if ((from == null || !at.isBefore(from)) && (to == null || !at.isAfter(to))) {
                        data.put(sample);
                    }
                }
            }
            return Response.json(200, new JSONObject().put("battery_voltage_data", data));
        }
        if (p.length == 6 && p[1].equals("ride_stats") && p[3].equals("bikers")) {
            long rideId = Long.parseLong(p[2]);
            long bikerId = Long.parseLong(p[4]);
            JSONObject ride = rides.get(rideId);
            JSONObject member = ride == null ? null : rideMembers.get(rideId).get(bikerId);
            if (member == null) {
                return Response.error(404, "error.http.404", "No stats for this ride and biker");
            }
            if (p[5].equals("stats")) {
                double[] stats = stats(ride, member);
                return Response.json(200, new JSONObject().put("ride_id", rideId).put("ride_title", ride.optString("title"))
                        .put("ride_start_date", member.optString("date_started", ride.optString("start_date")))
                        .put("distance_travelled", stats[0]).put("time_duration", stats[1])
                        .put("achievement_data", new JSONObject().put("distance_travelled", stats[0]).put("time_duration", stats[1]))
                        .put("honored_badges", stickers(bikerId, rideId)));
            }
            if (p[5].equals("speed_points")) {
                return Response.json(200, speedPoints(ride, member).put("ride_id", rideId));
            }
        }
        return Response.error(404, "error.http.404", "Unable to process request");
    }

    /** Distance in km and time in seconds the biker rode: the ride's path, between his start and finish. */
    private double[] stats(JSONObject ride, JSONObject member) {
        if (member.optInt("status") != FINISHED) {
            return new double[] {0, 0};
        }
        Instant start = parseTime(member.optString("date_started"));
        Instant end = parseTime(member.optString("date_finished"));
        double seconds = start == null || end == null ? 0 : Math.max(0, end.getEpochSecond() - start.getEpochSecond());
        return new double[] {Math.round(WebApis.length(ridden(ride, member)) / 10.0) / 100.0, seconds};
    }

    /** The biker's telemetry fixes between his start and finish, or the ride's path when he sent fewer than two. */
    private List<double[]> ridden(JSONObject ride, JSONObject member) {
        Instant start = parseTime(member.optString("date_started"));
        Instant end = parseTime(member.optString("date_finished"));
        List<double[]> fixes = new ArrayList<>();
        for (double[] fix : telemetry.getOrDefault(member.optLong("biker_id"), new ArrayList<>())) {
            if (start != null && end != null && fix[2] >= start.getEpochSecond() && fix[2] <= end.getEpochSecond()) {
                fixes.add(fix);
            }
        }
        return fixes.size() > 1 ? fixes : path(ride);
    }

    /**
     * One telemetry packet as the app's PacketBuilder writes it (little-endian: biker id at 5,
     * longitude and latitude in 1e-8 radians at 44 and 48, speed in cm/s at 56, UTC time at 62,
     * checksum of bytes 4-67 at 69). A packet whose checksum holds is kept as a fix of its biker.
     * The answer is the 28-byte acknowledgement the app checks: its header and ids, with the
     * checksum of bytes 4-25 last, spoilt for a packet that failed, so the app sends it again.
     */
    synchronized byte[] telemetry(byte[] packet) {
        byte sum = 0;
        for (int i = 4; i < 68; i++) {
            sum += packet[i];
        }
        if (sum == packet[69]) {
            long at = LocalDateTime.of(littleEndian(packet, 67, 2), packet[66], packet[65], packet[64], packet[63], packet[62])
                    .toEpochSecond(ZoneOffset.UTC);
            telemetry.computeIfAbsent(littleEndian(packet, 5, 4) & 0xFFFFFFFFL, k -> new ArrayList<>()).add(new double[] {
                    Math.toDegrees(littleEndian(packet, 48, 4) / 1e8), Math.toDegrees(littleEndian(packet, 44, 4) / 1e8),
                    at, littleEndian(packet, 56, 4)});
        }
        byte[] ack = new byte[28];
        System.arraycopy(packet, 0, ack, 0, 12);
        for (int i = 4; i < 26; i++) {
            ack[27] += ack[i];
        }
        ack[27] += sum == packet[69] ? 0 : 1;
        return ack;
    }

    private static int littleEndian(byte[] bytes, int from, int length) {
        int value = 0;
        for (int i = length - 1; i >= 0; i--) {
            value = value << 8 | bytes[from + i] & 0xFF;
        }
        return length == 2 ? (short) value : value;
    }

    private JSONObject speedPoints(JSONObject ride, JSONObject member) throws JSONException {
        JSONArray speeds = new JSONArray();
        JSONArray locations = new JSONArray();
        double[] stats = stats(ride, member);
        List<double[]> path = ridden(ride, member);
        Instant start = parseTime(member.optString("date_started"));
        if (stats[1] > 0 && path.size() > 1 && start != null) {
            double total = WebApis.length(path);
            double done = 0;
            for (int i = 0; i < path.size(); i++) {
                double leg = i == 0 ? 0 : WebApis.distance(path.get(i - 1), path.get(i));
                done += leg;
                // Ground speed in cm/s (the app multiplies by 0.036 for km/h): a fix's own, else even
                // over the ride.
                boolean fix = path.get(i).length > 3;
                long cmPerSecond = fix ? (long) path.get(i)[3] : Math.round(total / stats[1] * 100);
                Instant at = fix ? Instant.ofEpochSecond((long) path.get(i)[2])
                        : start.plusSeconds((long) (stats[1] * (total == 0 ? 0 : done / total)));
                speeds.put(new JSONObject().put("packettimestamp", at.toString()).put("max_ground_speed", cmPerSecond)
                        .put("latitude", path.get(i)[0]).put("longitude", path.get(i)[1]));
                locations.put(new JSONObject().put("latitude", String.valueOf(path.get(i)[0]))
                        .put("longitude", String.valueOf(path.get(i)[1])));
            }
        }
        return new JSONObject().put("speed_data", speeds).put("location_data", locations);
    }

    /**
     * Stickers the biker has earned by his finished rides: one for each finished ride and one for
     * each 100 km; with a ride id, only those that ride earned.
     */
    private JSONArray stickers(long bikerId, long onlyRide) throws JSONException {
        int finished = 0;
        double km = 0;
        int rideSticker = 0;
        int distanceSticker = 0;
        List<Long> ids = new ArrayList<>(rides.keySet());
        for (long rideId : ids) {
            JSONObject member = rideMembers.get(rideId).get(bikerId);
            if (member == null || member.optInt("status") != FINISHED) {
                continue;
            }
            double before = km;
            finished++;
            km += stats(rides.get(rideId), member)[0];
            if (rideId == onlyRide) {
                rideSticker = 1;
                distanceSticker = (int) (km / 100) - (int) (before / 100);
            }
        }
        JSONArray list = new JSONArray();
        int rideCount = onlyRide < 0 ? finished : rideSticker;
        int distanceCount = onlyRide < 0 ? (int) (km / 100) : distanceSticker;
        if (rideCount > 0) {
            list.put(sticker("Rides finished", "ride_finished", rideCount));
        }
        if (distanceCount > 0) {
            list.put(sticker("100 km ridden", "hundred_km", distanceCount));
        }
        return list;
    }

    private static JSONObject sticker(String description, String name, int count) throws JSONException {
        return new JSONObject().put("description", description).put("count", count).put("images", new JSONArray()
                .put(new JSONObject().put("url", "https://images.example/stickers/" + name + ".png").put("description", description)));
    }

    /** Places of interest along a line: one every few kilometres, within the radius of it; each is kept. */
    private JSONArray pois(List<double[]> line, double radius) throws JSONException {
        String[] categories = {"gas_station", "restaurant", "lodging", "hospital", "police"};
        String[] names = {"Fuel", "Food", "Lodging", "Hospital", "Police"};
        JSONArray list = new JSONArray();
        double spacing = Math.max(5000, radius * 4);
        double since = spacing;
        for (int i = 0; i < line.size(); i++) {
            since += i == 0 ? 0 : WebApis.distance(line.get(i - 1), line.get(i));
            if (since < spacing) {
                continue;
            }
            since = 0;
            int n = list.length();
            double lat = line.get(i)[0] + radius / 2 / 111320.0;
            double lng = line.get(i)[1];
            list.put(new JSONObject().put("poi_id", String.format("poi_%.5f_%.5f", lat, lng))
                    .put("name", names[n % 5] + " stop " + (n + 1))
                    .put("location", new JSONObject().put("latitude", lat).put("longitude", lng).put("altitude", 0))
                    .put("categories", new JSONArray().put(categories[n % 5])).put("opening_hours", "08:00-20:00")
                    .put("phone", String.format("01632 960%03d", n % 1000)));
            madePois.put(list.getJSONObject(n).getString("poi_id"), list.getJSONObject(n));
        }
        return list;
    }

    /** A place of interest it listed, as Google's Place Details answers for a place, or null. */
    synchronized JSONObject poiDetails(String poiId) throws JSONException {
        JSONObject poi = madePois.get(poiId);
        if (poi == null) {
            return null;
        }
        JSONArray hours = new JSONArray();
        for (DayOfWeek day : DayOfWeek.values()) {
            hours.put(day.getDisplayName(TextStyle.FULL, Locale.ENGLISH) + ": " + poi.getString("opening_hours"));
        }
        return new JSONObject().put("place_id", poiId).put("name", poi.getString("name")).put("types", poi.getJSONArray("categories"))
                .put("formatted_phone_number", poi.getString("phone")).put("opening_hours", new JSONObject().put("weekday_text", hours));
    }

    // ---------------------------------------------------------------- what reaches it outside HTTP

    /** The biker of the account with this email, as the app reads it, or null. */
    public synchronized JSONObject bikerOf(String email) throws JSONException {
        Account account = accounts.get(lower(email));
        return account == null ? null : biker(account.bikerId);
    }

    /**
     * An account the backend holds already (signed up earlier, elsewhere); with a serial, its bike
     * with that connectivity unit mapped. Returns the biker id.
     */
    public synchronized long addRider(String email, String password, String name, String cmSerial) throws JSONException {
        long bikerId = new JSONObject(new String(register(new JSONObject().put("email", email).put("password", password)
                .put("name", name)).body, StandardCharsets.UTF_8)).getLong("id");
        if (cmSerial != null) {
            long vehicleId = new JSONObject(new String(saveVehicle(new JSONObject().put("company", "Triumph")
                    .put("model", "Speed Twin"), bikerId).body, StandardCharsets.UTF_8)).getLong("id");
            deviceMappings.put(vehicleId, new JSONObject().put("vehicle_id", vehicleId).put("serial_number", cmSerial)
                    .put("device_unit_id", Long.parseLong(cmSerial)).put("virtual_cm", false).put("active", true));
        }
        return bikerId;
    }

    /** The ride as the backend holds it. */
    public synchronized JSONObject ride(long rideId) throws JSONException {
        return new JSONObject(rides.get(rideId).toString());
    }

    /** The account's phone number as given at sign-up elsewhere, not yet verified by an OTP. */
    public synchronized void addPhone(String email, String mobile) throws JSONException {
        bikers.get(accounts.get(lower(email)).bikerId).put("phone_mobile1", mobile).put("otp_verified", false);
    }

    /** An alert another rider's phone raises, as its POST /bikers/{id}/alerts does. */
    public synchronized JSONObject raiseAlert(long bikerId, String type) throws JSONException {
        return newAlert(bikerId, new JSONObject().put("alert_type_name", type));
    }

    /** A ride another rider plans on his phone, as its POST /rides does; returns its id. */
    public synchronized long planRide(long bikerId, String title) throws JSONException {
        return new JSONObject(new String(createRide(new JSONObject().put("title", title).put("start_date", now()), bikerId, 0).body, StandardCharsets.UTF_8)).getLong("id");
    }

    /** Another rider starts this ride on his phone, as its POST /rides/{id}/start does, and is at this place. */
    public synchronized void startRide(long rideId, long bikerId, double latitude, double longitude) throws JSONException {
        rideMembers.get(rideId).computeIfAbsent(bikerId, k -> new JSONObject()).put("status", STARTED)
                .put("date_started", now()).put("biker_id", bikerId).put("location_timestamp", now())
                .put("location", new JSONObject().put("latitude", latitude).put("longitude", longitude));
    }

    /** An account kept from before the backend held these fields: its record and its bike's lack them. */
    public synchronized void dropFields(String email, String... fields) {
        JSONObject biker = bikers.get(accounts.get(lower(email)).bikerId);
        JSONObject vehicle = vehicles.get(biker.optLong("default_vehicle_id", -1));
        for (String field : fields) {
            biker.remove(field);
            if (vehicle != null) {
                vehicle.remove(field);
            }
        }
    }

    /** A handlebar display sold with this connectivity unit: mapping the unit maps the display too. */
    public synchronized void fitDisplay(String cmSerial, String displaySerial) {
        displays.put(cmSerial, displaySerial);
    }

    /** The alerts a rider has sent, oldest first. */
    public synchronized List<JSONObject> alertsOf(long bikerId) {
        List<JSONObject> sent = new ArrayList<>();
        for (JSONObject alert : alerts.values()) {
            if (alert.optLong("biker_id") == bikerId) {
                sent.add(alert);
            }
        }
        return sent;
    }

    /** The OTP last sent to this number, as its SMS would carry it, or null. */
    public synchronized String otpSentTo(String mobile) {
        return otps.get(mobile);
    }

    /** A battery reading the bike's connectivity unit sends, in millivolts; kept in volts, as the app reads it. */
    public synchronized void recordBatteryVoltage(long vehicleId, long millivolts, boolean ignitionOn) throws JSONException {
        batteryVoltages.computeIfAbsent(vehicleId, k -> new ArrayList<>()).add(new JSONObject()
                .put("analog_ip_1", millivolts / 1000.0).put("ignition_status", ignitionOn ? 1 : 0).put("packettimestamp", now()));
    }

    // ---------------------------------------------------------------- helpers

    private long storeImage(Request request) {
        long id = newId();
        images.put(id, multipartFile(request));
        return id;
    }

    // The first file part of a multipart body, or the whole body.
    private static byte[] multipartFile(Request request) {
        String type = request.header("Content-Type");
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0) {
            return request.body;
        }
        byte[] boundary = ("--" + type.substring(b + 9).replace("\"", "").trim()).getBytes(StandardCharsets.ISO_8859_1);
        String text = new String(request.body, StandardCharsets.ISO_8859_1);
        String marker = new String(boundary, StandardCharsets.ISO_8859_1);
        int start = text.indexOf(marker);
        while (start >= 0) {
            int headersEnd = text.indexOf("\r\n\r\n", start);
            int next = text.indexOf("\r\n" + marker, headersEnd < 0 ? start + 1 : headersEnd);
            if (headersEnd < 0 || next < 0) {
                break;
            }
            String headers = text.substring(start, headersEnd);
            if (headers.contains("filename=") || !headers.contains("name=")) {
                return text.substring(headersEnd + 4, next).getBytes(StandardCharsets.ISO_8859_1);
            }
            start = text.indexOf(marker, next + 2);
        }
        return request.body;
    }

    private static JSONObject body(Request request) throws JSONException {
        String text = request.text().trim();
        return text.startsWith("{") ? new JSONObject(text) : new JSONObject();
    }

    private static JSONObject metadata(JSONObject body) throws JSONException {
        Object meta = body.opt("auth_metadata");
        if (meta instanceof JSONObject) {
            return (JSONObject) meta;
        }
        if (meta instanceof String && ((String) meta).trim().startsWith("{")) {
            return new JSONObject((String) meta);
        }
        return body;
    }

    private static String first(JSONObject json, String... keys) {
        for (String key : keys) {
            if (json.has(key) && !json.isNull(key) && !json.optString(key).isEmpty()) {
                return json.optString(key);
            }
        }
        return null;
    }

    private static Map<String, String> toStrings(JSONObject json) {
        Map<String, String> map = new LinkedHashMap<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, json.optString(key));
        }
        return map;
    }

    private static Object arrayIfArrayText(Object value) {
        if (value instanceof String && ((String) value).trim().startsWith("[")) {
            try {
                return new JSONArray((String) value);
            } catch (JSONException ignored) {
                return value;
            }
        }
        return value;
    }

    // Gson without field names writes camelCase keys; the rides API reads snake_case.
    private static Object snakeCase(Object value) throws JSONException {
        if (value instanceof JSONArray) {
            JSONArray out = new JSONArray();
            for (int i = 0; i < ((JSONArray) value).length(); i++) {
                out.put(snakeCase(((JSONArray) value).get(i)));
            }
            return out;
        }
        if (!(value instanceof JSONObject)) {
            return value;
        }
        JSONObject json = (JSONObject) value;
        JSONObject out = new JSONObject();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            out.put(key.replaceAll("([a-z0-9])([A-Z])", "$1_$2").toLowerCase(), snakeCase(json.get(key)));
        }
        return out;
    }

    /** Latitude and longitude of a place in any of the shapes the app sends, or null. */
    private static double[] latLng(JSONObject place) {
        if (place == null) {
            return null;
        }
        for (String key : new String[] {"latlong", "lat_long", "location", "geo_point", "lat_lng"}) {
            if (place.optJSONObject(key) != null) {
                return latLng(place.optJSONObject(key));
            }
        }
        double lat = place.optDouble("latitude", place.optDouble("lat"));
        double lng = place.optDouble("longitude", place.optDouble("lng"));
        return Double.isNaN(lat) || Double.isNaN(lng) ? null : new double[] {lat, lng};
    }

    private static String lower(String s) {
        return s == null ? null : s.trim().toLowerCase();
    }

    private String newToken() {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    private long newId() {
        return ++nextId;
    }

    // As the app reads the backend's times: UTC, to the millisecond.
    static String now() {
        return DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC).format(Instant.now());
    }

    // The time the app gives, when it can be read, else the time it arrived.
    private static String time(String given) {
        Instant at = parseTime(given);
        return (at == null ? Instant.now() : at).toString();
    }

    static Instant parseTime(String text) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            return Instant.parse(text);
        } catch (RuntimeException ignored) {
        }
        try {
            return OffsetDateTime.parse(text).toInstant();
        } catch (RuntimeException ignored) {
        }
        try {
            return LocalDateTime.parse(text.replace(' ', 'T')).toInstant(ZoneOffset.UTC);
        } catch (RuntimeException ignored) {
        }
        try {
            long n = Long.parseLong(text.trim());
            return n > 100_000_000_000L ? Instant.ofEpochMilli(n) : Instant.ofEpochSecond(n);
        } catch (RuntimeException ignored) {
        }
        return null;
    }
}
