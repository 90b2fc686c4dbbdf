// Stand-in for the Auth0 SDK's Auth0 account (a sign-in service): reads the client id and the domain from the
// app's com_auth0_client_id and com_auth0_domain strings.
package com.auth0.android;

import android.content.Context;

public class Auth0 {
    private final String clientId;
    private final String domain;
    private boolean oidcConformant;

    public Auth0(Context context) {
        clientId = string(context, "com_auth0_client_id");
        domain = string(context, "com_auth0_domain");
    }

    private static String string(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        if (id == 0) throw new IllegalArgumentException("missing string resource " + name);
        return context.getString(id);
    }

    public void setOIDCConformant(boolean enabled) { oidcConformant = enabled; }

    public String getClientId() { return clientId; }

    /** The base URL of the domain, https:// unless the domain names its own scheme. */
    public String getDomainUrl() {
        String url = domain.contains("://") ? domain : "https://" + domain;
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }
}
