// Stand-in for Play services' LocationServices (short name h): a = API, b = FusedLocationApi.
package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

public final class h {
    public static final Api a = new Api();
    public static final FusedLocationProviderApi b = new FusedLocationProviderApi();
}
