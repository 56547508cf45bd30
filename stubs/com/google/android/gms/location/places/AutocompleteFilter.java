// Stand-in for Play services' AutocompleteFilter (callers pass null).
package com.google.android.gms.location.places;

public final class AutocompleteFilter {
}
