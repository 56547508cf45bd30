// Stand-in for Play services' Places (short name j): c = GEO_DATA_API, e = GeoDataApi.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Api;

public final class j {
    public static final Api c = new Api();
    public static final GeoDataApi e = Places.GeoDataApi;
}
