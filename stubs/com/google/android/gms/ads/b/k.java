// Stand-in for the ad service's unified native ad: k() gives its wrapped form.
package com.google.android.gms.ads.b;

public abstract class k {
    public abstract Object k();
}
