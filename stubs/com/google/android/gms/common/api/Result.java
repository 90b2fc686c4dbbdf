// Stand-in for Google Play services' Result (it needs Google Play services).
package com.google.android.gms.common.api;

public interface Result {
    Status getStatus();
}
