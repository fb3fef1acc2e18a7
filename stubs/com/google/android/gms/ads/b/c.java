// Stand-in for the ad service's app-install native ad: a() gives its wrapped form.
package com.google.android.gms.ads.b;

public abstract class c {
    public abstract Object a();
}
