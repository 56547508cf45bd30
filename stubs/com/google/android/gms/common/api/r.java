// Stand-in for GoogleApiClient.ConnectionCallbacks (short name r): a(Bundle) onConnected, a(int) onConnectionSuspended.
package com.google.android.gms.common.api;

import android.os.Bundle;

public interface r {
    void a(Bundle connectionHint);

    void a(int cause);
}
