// Stand-in for the Places SDK (needs Google Play services; the served 6.x has another API): one part of an address.
package com.google.android.libraries.places.api.model;

import java.util.List;

public final class AddressComponent {
    private final String name;
    private final List<String> types;

    AddressComponent(String name, List<String> types) {
        this.name = name;
        this.types = types;
    }

    public String getName() { return name; }

    public List<String> getTypes() { return types; }
}
