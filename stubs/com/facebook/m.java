// Stand-in for the Facebook SDK's GraphResponse, under the short name the code uses (Facebook sign-in needs
// Facebook's app and servers).
package com.facebook;

import org.json.JSONObject;

public class m {
    private final JSONObject json;

    public m(JSONObject json) { this.json = json; }

    public JSONObject getJSONObject() { return json; }
}
