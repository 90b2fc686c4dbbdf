/*
 * Holds app-wide state and lookup data as static members. These are mutable flags and strings that
 * any code can read and overwrite directly, a selection index behind a getter and setter, boxed
 * numeric codes, brand and model name lists, and an enum of profile field keys. Nothing here is
 * computed. The ride-status aliases all refer to the value 6, and the brand list is declared in
 * the same brand order as the per-brand model arrays after it. No method depends on call order,
 * and each field starts at its initializer value when the class is loaded.
 */
package uk.co.galdedex.mytriumph.settings;

public class BikeConstants {

    /**
     * These are plain public static fields with no locking and no volatile. Any class can assign
     * them, and every reader sees the last value written until the process starts again.
     */
    public static boolean enableAlerts = true;
    public static boolean isNotificationsEnabled = true;
    public static boolean isConnected = false;
    public static boolean isLoggedOut = false;
    public static boolean isSyncing = false;
    /**
     * Reached only through getCurrentIndex and setCurrentIndex, and starts at 0.
     */
    private static int currentIndex = 0;
    /**
     * These mutable static strings can be reassigned from anywhere like the flags above. Nothing
     * in this class reads or checks them.
     */
    public static String primaryApiKey = "YOUR_PRIMARY_API_KEY";
    public static String secondaryApiKey = "YOUR_SECONDARY_API_KEY";
    public static String tertiaryApiKey = "YOUR_TERTIARY_API_KEY";
    /**
     * Starts null, so readers must handle the case where no brand has been chosen. No code here
     * ties isModelSelected to selectedBrand, so the two stay consistent only if callers update
     * both.
     */
    public static String selectedBrand = null;
    public static boolean isModelSelected = false;

    /**
     * These boxed Integer constants cover 0 to 7 with no 5. They unbox to int wherever an int is
     * needed, and comparing values relies on equals or unboxing rather than object identity.
     */
    public static final Integer VALUE_ZERO =0;
    public static final Integer VALUE_ONE =1;
    public static final Integer VALUE_TWO =2;
    public static final Integer VALUE_THREE =3;
    public static final Integer VALUE_FOUR =4;
    public static final Integer VALUE_SIX =6;
    public static final Integer VALUE_SEVEN =7;

    /**
     * The rider's status in a ride (rides.biker_status) while the ride is being ridden. The ride
     * in progress, the current and the selected ride are all looked up by it (getRideAt).
     */
    public static final Integer BIKER_STATUS_RIDING = VALUE_SIX;
    /**
     * All five names below refer to the same constant as BIKER_STATUS_RIDING, so each equals 6,
     * and changing that one initializer changes all of them. currentRideId is lower-case but is
     * still a final constant.
     */
    public static final Integer RIDE_IN_PROGRESS = BIKER_STATUS_RIDING;
    public static final Integer RIDE_QUERY_KEY = BIKER_STATUS_RIDING;
    public static final Integer CURRENT_RIDE_ID = BIKER_STATUS_RIDING;
    public static final Integer SELECTED_RIDE_ID = BIKER_STATUS_RIDING;
    public static final Integer currentRideId = BIKER_STATUS_RIDING;

    /**
     * Holds 16 entries ending with "Other". The model arrays below follow the same brand order,
     * but nothing here links a brand index to an array, and "Other" has no model array. Only the
     * array reference is final, so any caller can still reassign its elements.
     */
    public static final String[] BRAND_NAMES = {
            "Aprilia",
            "BMW",
            "Ducati  ",
            "Harley Davidson" ,
            "Honda" ,
            "Husqvarna" ,
            "Indian",
            "Kawasaki" ,
            "KTM" ,
            "Moto Guzzi" ,
            "MV Agusta",
            "Royal Enfield" ,
            "Suzuki",
            "Victory",
            "Yamaha",
            "Other"
    };

    /**
     * Every model array, this one included, ends with "Other", so the catch-all entry always sits
     * at length - 1. Here it is index 7 of 8 entries.
     */
    public static final String[] APRILIA_MODELS = {
            "Caponord 1200",
            "Caponord 1200 Rally",
            "Dorsoduro 900",
            "RSV4 RF/ RR",
            "Shiver 750",
            "Shiver 900",
            "Tuono V4",
            "Other"
    };

    /**
     * The entries are not strictly sorted, since "F800 GS Adventure" comes before "F700 GS". Code
     * must not assume alphabetical order, for example for a binary search.
     */
    public static final String[] BMW_MODELS = {
            "F800 GS Adventure",
            "F700 GS",
            "F750 GS",
            "F800 GS",
            "F850 GS",
            "F850 GS Adventure",
            "F800 GT",
            "F800 R",
            "HP4 Race",
            "K1600 B/ Grand America",
            "K1600 GT",
            "K1600 GTL",
            "R nineT",
            "R nineT Pure",
            "R nineT Racer",
            "R nineT Scrambler",
            "R nineT Urban GS",
            "R1200 GS",
            "R1200 GS Adventure",
            "R1250 GS",
            "R1250 GS Adventure",
            "R1200 R",
            "R1250 R",
            "R1200 RS",
            "R1250 RS",
            "R1200 RT",
            "R1250 RT",
            "S1000 R",
            "S1000 RR",
            "S1000 XR",
            "Other"
    };

    /**
     * Many entries group several variants in one string joined by "/ ", so one index stands for a
     * whole family such as "Diavel/ Diavel Carbon". Getting a single variant name means splitting
     * on that separator.
     */
    public static final String[] DUCATI_MODELS = {
            "1299 Panigale R Final Edition",
            "1299 Superleggera",
            "Panigale V4/ V4 S/ V4 S Corse/ V4 R/ Speciale",
            "959 Panigale/ Corse",
            "Diavel/ Diavel Carbon",
            "Diavel 1260/ Diavel 1260 S",
            "Hypermotard 950/ SP",
            "Monster 1200/ 1200 S/ 1200 R/ 25th Anniversary",
            "Monster 797/ 797+",
            "Monster 821/ 821 Stealth",
            "Multistrada 1260/ 1260 S/ D Air/ Pikes Peak",
            "Multistrada 1260 Enduro",
            "Multistrada 950/ 950 S",
            "Scrambler 1100",
            "Scrambler 1100 Sport",
            "Scrambler 1100 Special",
            "Scrambler Sixty 2",
            "Scrambler Caf\u00e9 Racer",
            "Scrambler Desert Sled",
            "Scrambler Full Throttle" ,
            "Scrambler Icon" ,
            "Scrambler Classic" ,
            "Scrambler Mach 2.0" ,
            "SuperSport/ SuperSport S" ,
            "xDiavel/ xDiavel S",
            "Other"
    };

    /**
     * Each entry is shown and stored as one string. "Other" remains the last element, at index 34
     * of 35.
     */
    public static final String[] HARLEY_MODELS = {
            "1200 Custom" ,
            "Breakout",
            "CVO Limited",
            "CVO PRO Street Breakout",
            "CVO Street Glide",
            "CVO Road Glide",
            "Electra Glide Ultra Classic" ,
            "Fat Bob",
            "Fat Boy/ Fat Boy S/ Special",
            "Forty-Eight/ Special" ,
            "Freewheeler" ,
            "FXDR 114" ,
            "Heritage Softail Classic" ,
            "Iron 883" ,
            "Iron 1200" ,
            "Low Rider/ Low Rider S" ,
            "Night Rod Special" ,
            "Road Glide Special/ Ultra" ,
            "Road King/ Classic/ Special",
            "Roadster" ,
            "Roadster 1200" ,
            "Softail Deluxe" ,
            "Softail Slim/ Softail Slim S",
            "Sport Glide" ,
            "Street 500" ,
            "Street 750" ,
            "Street Bob" ,
            "Street Glide/ Special",
            "Street Rod" ,
            "Superlow 1200T" ,
            "Superlow 883" ,
            "Ultra Limited/ Low" ,
            "V-Rod Muscle" ,
            "Wide Glide",
            "Other"
    };

    public static final String[] HONDA_MODELS = {
            "Africa Twin/ CRF1000L",
            "Africa Twin Adventure Sports",
            "CB1000R",
            "CB1100 EX/ RS",
            "CB500F",
            "CB500X",
            "CB650F",
            "CB650R",
            "CBR1000R",
            "CBR1000RR Fireblade/ SP/ SP2" ,
            "CBR500R",
            "CBR600RR",
            "CBR650F",
            "CBR650R" ,
            "Crossrunner/ VFR800X",
            "Crosstourer/ VFR1200X",
            "CTX 1300",
            "CTX 700",
            "CTX 700 N" ,
            "Fury" ,
            "Gold Wing/ Gold Wing F6B",
            "Gold Wing Valkyrie/ Gold Wing F6C" ,
            "Interstate",
            "NC750S" ,
            "NC750X" ,
            "NM4" ,
            "Pan European/ ST1300",
            "Rebel/ CMX500",
            "Shadow Phantom",
            "VFR800F/ Interceptor" ,
            "XR650L" ,
            "Other"
    };

    /**
     * Holds 7 entries, with "Other" at index 6.
     */
    public static final String[] HUSQVARNA_MODELS = {
            "701 Enduro" ,
            "701 Supermoto",
            "401 Svartpilen",
            "701 Svartpilen" ,
            "401 Vitpilen",
            "701 Vitpilen",
            "Other"
    };

    public static final String[] INDIAN_MODELS = {
            "Chieftain/ Limited/ Classic/ Dark Horse" ,
            "Chief Dark Horse/ Vintage",
            "FTR 1200/ S" ,
            "Roadmaster" ,
            "Scout",
            "Scout Bobber" ,
            "Scout Sixty" ,
            "Springfield/ Dark Horse",
            "Other"
    };

    public static final String[] KAWASAKI_MODELS = {
            "1400GTR/ Concours 14" ,
            "KLR 650" ,
            "Ninja 650",
            "Ninja H2/ H2 Carbon/ H2R" ,
            "Ninja H2 SX/ SE+" ,
            "Ninja ZX-10R/ RR/ SE",
            "Ninja ZX-6R" ,
            "Versys 1000" ,
            "Versys 650" ,
            "VN1700 Classic" ,
            "Vulcan 1700 Nomad",
            "Vulcan 1700 Vaquero" ,
            "Vulcan 1700 Voyager" ,
            "Vulcan 1700 Vulcan" ,
            "Vulcan 900 Classic/ Classic LT",
            "Vulcan 900 Custom" ,
            "Vulcan S/ Sport/ Caf\u00e9" ,
            "W800 Final Edition" ,
            "Z1000/ R",
            "Z1000SX" ,
            "Z650" ,
            "Z800/ Z800e" ,
            "Z900" ,
            "Z900RS/ Caf\u00e9",
            "ZZR1400/ Ninja ZX-14R",
            "Other"
    };

    public static final String[] KTM_MODELS = {
            "1090 Adventure" ,
            "1090 Adventure R" ,
            "1290 Super Adventure R" ,
            "1290 Super Adventure S",
            "1290 Super Duke GT",
            "1290 Super Duke R",
            "390 Duke" ,
            "690 Duke/ R",
            "690 SMC-R",
            "690 Enduro R" ,
            "790 Adventure/ R",
            "790 Duke",
            "Other"
    };

    public static final String[] MOTO_GUZZI_MODELS = {
            "Audace/ Carbon" ,
            "California 1400",
            "Eldorado" ,
            "MGX-21",
            "V7 III Anniversario" ,
            "V7 III Racer" ,
            "V7 III Special" ,
            "V7 III Stone" ,
            "V85 TT",
            "V9 Bobber" ,
            "V9 Roamer",
            "Other"
    };

    public static final String[] MV_AGUSTA_MODELS = {
            "1090 Brutale/ R/ RR",
            "Brutale 800/ 800 R/ 800 RR" ,
            "Dragster 800/ 800 RC/ 800 RR",
            "F3 675/ RC",
            "F3 800/ RC",
            "F4/ RC/ RR",
            "Rivale 800" ,
            "Stradale 800" ,
            "Turismo Veloce/ Lusso",
            "Other"
    };

    /**
     * Holds 6 entries, with "Other" at index 5.
     */
    public static final String[] ROYAL_ENFIELD_MODELS = {
            "Interceptor" ,
            "Continental GT (2018)" ,
            "Classic Desert Storm/ Battle Green/ Squadron Blue/ Chrome/ 500",
            "Bullet 500 EFI" ,
            "Himalayan",
            "Other"
    };

    /**
     * "Intruder M1800" appears both as its own entry and inside "Boulevard M109R/ Intruder M1800",
     * so searching for that name by substring finds two indexes.
     */
    public static final String[] SUZUKI_MODELS = {
            "Bandit GSF650/ GSF650S/ 1250S",
            "Boulevard C50 - Intruder C800" ,
            "Boulevard C90 B.O.S.S.",
            "Boulevard C90T" ,
            "Boulevard M109R/ Intruder M1800",
            "Boulevard M50",
            "Boulevard M90" ,
            "Boulevard S40",
            "DR650S" ,
            "DR-Z400/ DR-Z400S",
            "Gladius SFV650" ,
            "GSR 750",
            "GSX-R1000/ R" ,
            "GSX-R600",
            "GSX-R750" ,
            "GSX-S1000/ Z/ Y",
            "GSX-S1000 F/ FT/ FZ" ,
            "GSX-S750/ Z",
            "Hayabusa",
            "Intruder M1800" ,
            "Katana",
            "SV650/ SV650X",
            "V-Strom 1000" ,
            "V-Strom 1000XT" ,
            "V-Strom 650" ,
            "V-Strom 650XT" ,
            "Other"
    };

    public static final String[] VICTORY_MODELS = {
            "Cross Country" ,
            "Cross Country Tour" ,
            "Gunner" ,
            "Hammer 8 Ball/ Hammer S" ,
            "High Ball" ,
            "Judge" ,
            "Magnum/ X1" ,
            "Octane" ,
            "Vegas/ Vegas 8 Ball",
            "Other"
    };

    /**
     * "Bolt C" appears in two entries, "Bolt/ Bolt C" and "Bolt C/ XV950 Racer", so matching by
     * name can give more than one index.
     */
    public static final String[] YAMAHA_MODELS = {
            "YZF-R6" ,
            "YZF-R1/ M" ,
            "Bolt/ Bolt C" ,
            "XV950R/ Racer" ,
            "Bolt C/ XV950 Racer" ,
            "FJR1300A/ FJR1300AE/ FJR1300ES/ FJR1300AS" ,
            "FZ6R" ,
            "MT-07/ FZ-07" ,
            "MT-09/ FZ-09/ SP",
            "MT-10/ FZ-10/ SP" ,
            "Niken/ GT" ,
            "Raider" ,
            "SCR950",
            "SR400" ,
            "Stryker" ,
            "Tracer 700/ GT" ,
            "Tracer 900/ GT" ,
            "V Star 1300 Deluxe/ Tourer" ,
            "V Star 650 Custom" ,
            "V Star 950 Tourer" ,
            "VMAX" ,
            "XJR1300/ Racer" ,
            "XSR700/ XTribute" ,
            "XSR900" ,
            "XT1200Z Super T\u00e9n\u00e9r\u00e9/ ZE" ,
            "XT660 T\u00e9n\u00e9r\u00e9" ,
            "T\u00e9n\u00e9r\u00e9 700",
            "Other"
    };


    /**
     * Returns the shared index last given to setCurrentIndex, or 0 if it was never set.
     */
    public static int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * Accepts any int, including negative values or values past the end of an array, with no range
     * check. Readers that use it as an array index must check its bounds themselves.
     */
    public static void setCurrentIndex(int currentIndex) {
        BikeConstants.currentIndex = currentIndex;
    }

    /**
     * Maps each profile field to a fixed string key, and the key often differs from the constant
     * name. For example, USER_ID gives "id" and USER_CM_SERIAL_NUMBER gives "cm_number", so
     * lookups must use getKey() rather than name() or toString(). The keys mix camelCase and
     * snake_case, and editing one changes the string every caller receives.
     */
    public enum UserProfileField {
        USER_FIRST_NAME("firstName"),
        USER_LAST_NAME("lastName"),
        USER_NAME("userName"),
        USER_EMAIL("userEmail"),
        USER_IMAGE_URL("userImageUrl"),
        USER_GENDER("userGender"),
        USER_ID("id"),
        USER_COVER_PIC_URL("coverPic"),
        USER_ACCESS_TOKEN("snAccessToken"),
        USER_REFRESH_TOKEN("refreshToken"),
        USER_BEARER_TOKEN("userBearerToken"),
        USER_BIKER_ID("bikerID"),
        USER_FCM_TOKEN("fcmToken"),
        USER_SIGN_IN_ACCOUNT_TYPE("account_type"),
        USER_MOBILE_NUMBER("phoneNumber"),
        USER_BLOOD("blood"),
        USER_CM_REGISTER_STATE("cm_registration_status"),
        USER_CM_SERIAL_NUMBER("cm_number"),
        USER_CM_REGISTER_SKIP("cm_registration_skip"),
        USER_OTP_VERIFICATION_STATUS("opt_verification_status"),
        USER_RIDE_ID("rideID"),
        DEFAULT_COVER_PIC("defaultCoverPic"),
        DEFAULT_PROFILE_PIC("defaultProfilePic"),
        DEFAULT_RIDE_PIC("defaultRidePic"),
        USER_VEHICLE_ID("vehicleID"),
        RIDE_INPROGRESS_STATUS("rideProgress"),
        PROFILE_JSON_RESPONSE("profileResponse"),
        USER_BIKE_COMPANY("bikeCompany"),
        USER_BIKE_MODEL("bikeModel"),
        USER_REGISTRATION_MONTH("resigstrationMonth"),
        USER_REGISTRATION_YEAR("registrationYear"),
        USER_DM_PAIRED("dmPaired"),
        USER_DM_SERIAL_NUMBER("dm_Serial"),
        USER_RIDE_START_TIME("ride_start_time"),
        USER_LEG_START_TIME("leg_start_time"),
        USER_NAVIGATION_TOKEN("navigation_token"),
        USER_NAVIGATION_SUBSCRIPTION_TOKEN("navi_subscription_token"),
        USER_LOGIN_TYPE("login_type"),
        USER_LOGIN_PASSWORD("login_password"),
        USER_EMAIL_VERIFICATION_STATUS("email_verification_status"),
        USER_RELOGIN_REQUIRED("user_relogin_required"),
        USER_VIRTUAL_CM("virtual_cm"),
        USER_REGISTRATION_DATE("registration_date");

        /**
         * Set only in the constructor and never reassigned in this enum.
         */
        private String key;

        UserProfileField(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }
    }
}
