// Stand-in for the ad service's wrapped object handed across its remote interface.
package com.google.android.gms.b;

public interface a {
}
