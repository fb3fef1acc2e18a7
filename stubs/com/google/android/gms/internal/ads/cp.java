// Stand-in for the ad service's remote delegate of a native ad view.
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

public interface cp {
    void a(com.google.android.gms.b.a ad) throws RemoteException;
}
