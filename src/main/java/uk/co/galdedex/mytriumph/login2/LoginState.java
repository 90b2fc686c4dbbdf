package uk.co.galdedex.mytriumph.login2;

/**
 * One step of a sign-in or sign-up run by LoginManager: a state code and the message to show.
 */
public class LoginState {
    /**
     * The codes are not contiguous, so observers compare getState() with these constants, not with
     * ranges.
     */
    public static final int EVENT_NO_NETWORK = 8;
    public static final int EVENT_LOGIN_FAILED = 10;
    public static final int EVENT_LOGIN_CANCELLED = 13;
    public static final int EVENT_REGISTRATION_FAILED = 15;
    public static final int EVENT_AUTHENTICATED = 19;
    public static final int EVENT_USER_LOGGED_IN = 20;

    private final int state;
    private final String message;

    public LoginState(int state, String message) {
        this.state = state;
        // message may be null, as it is for a cancelled sign-in.
        this.message = message;
    }

    public int getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }
}
