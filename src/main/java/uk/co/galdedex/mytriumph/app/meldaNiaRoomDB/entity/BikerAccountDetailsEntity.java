/*
 * Holds one biker's account and session state as a mutable bean: login name and password, several
 * tokens, a session URI, a progress response, login and account type strings, and two boolean
 * flags. Every getter returns exactly what its setter stored, with no checks, so null and empty
 * strings pass through unchanged and fields never set stay null, false or 0. The class does not
 * override equals, hashCode or toString, so two instances holding the same values are unequal and
 * print as the class name followed by a hash.
 */
package uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity;

import java.io.Serializable;

public class BikerAccountDetailsEntity implements Serializable {
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getBikerId() {
        return bikerId;
    }

    public void setBikerId(long bikerId) {
        this.bikerId = bikerId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getBearerToken() {
        return bearerToken;
    }

    public void setBearerToken(String bearerToken) {
        this.bearerToken = bearerToken;
    }

    public String getNavigationToken() {
        return navigationToken;
    }

    public void setNavigationToken(String navigationToken) {
        this.navigationToken = navigationToken;
    }

    public String getSessionUri() {
        return sessionUri;
    }

    public void setSessionUri(String sessionUri) {
        this.sessionUri = sessionUri;
    }

    public String getSnAccessToken() {
        return snAccessToken;
    }

    public void setSnAccessToken(String snAccessToken) {
        this.snAccessToken = snAccessToken;
    }

    public String getNavEventSubscriptionToken() {
        return navEventSubscriptionToken;
    }

    public void setNavEventSubscriptionToken(String navEventSubscriptionToken) {
        this.navEventSubscriptionToken = navEventSubscriptionToken;
    }

    public String getFCMToken() {
        return FCMToken;
    }

    public void setFCMToken(String FCMToken) {
        this.FCMToken = FCMToken;
    }

    public boolean isCMRegistrationSkipped() {
        return isCMRegistrationSkipped;
    }

    /**
     * The setter name drops the field's is prefix, so the property is read through
     * isCMRegistrationSkipped but written through setCMRegistrationSkipped.
     */
    public void setCMRegistrationSkipped(boolean CMRegistrationSkipped) {
        isCMRegistrationSkipped = CMRegistrationSkipped;
    }

    public boolean isReloginRequired() {
        return isReloginRequired;
    }

    public void setReloginRequired(boolean reloginRequired) {
        isReloginRequired = reloginRequired;
    }

    public String getProgressResponse() {
        return progressResponse;
    }

    public void setProgressResponse(String progressResponse) {
        this.progressResponse = progressResponse;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    /**
     * id is an int while bikerId is a long; no constructor sets either, so both read 0 until
     * assigned.
     */
    private int id;

    private long bikerId;

    private String userName;

    private String password;

    private String bearerToken;

    private String navigationToken;

    private String sessionUri;

    private String snAccessToken;

    private String navEventSubscriptionToken;

    private String FCMToken;

    /**
     * Both flags start false, so a new instance reads as registration not skipped and relogin not
     * required until a setter changes them.
     */
    private boolean isCMRegistrationSkipped;

    private boolean isReloginRequired;

    private String progressResponse;

    private String loginType;

    private String accountType;
}
