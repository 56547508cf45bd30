// Stand-in for Play services' ResultCallback under its short name aa: a(R) = onResult.
package com.google.android.gms.common.api;

public interface aa<R> {
    void a(R result);
}
