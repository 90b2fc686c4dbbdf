// Stand-in for the Places SDK (needs Google Play services; the served 6.x has another API): the parts of an address.
package com.google.android.libraries.places.api.model;

import java.util.List;

public final class AddressComponents {
    private final List<AddressComponent> components;

    AddressComponents(List<AddressComponent> components) { this.components = components; }

    public List<AddressComponent> asList() { return components; }
}
