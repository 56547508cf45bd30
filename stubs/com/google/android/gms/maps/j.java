// Stand-in for Google Maps' OnMapReadyCallback (short name j).
package com.google.android.gms.maps;

public interface j {
    void a(c googleMap);
}
