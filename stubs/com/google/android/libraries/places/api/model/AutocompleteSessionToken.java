// Stand-in for the Places SDK (needs Google Play services; the served 6.x has another API): a session token, a random UUID.
package com.google.android.libraries.places.api.model;

import java.util.UUID;

public final class AutocompleteSessionToken {
    private final String token;

    private AutocompleteSessionToken(String token) { this.token = token; }

    public static AutocompleteSessionToken newInstance() { return new AutocompleteSessionToken(UUID.randomUUID().toString()); }

    @Override
    public String toString() { return token; }
}
