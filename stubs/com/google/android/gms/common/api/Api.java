// Stand-in for Play services' Api token (Places.GEO_DATA_API, LocationServices.API) given to the client builder.
package com.google.android.gms.common.api;

public final class Api {
}
