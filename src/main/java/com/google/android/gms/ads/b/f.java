package com.google.android.gms.ads.b;

import android.os.RemoteException;
import android.view.View;

import com.google.android.gms.internal.ads.aas;
import com.google.android.gms.internal.ads.cp;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * A ViewHolder used to display and control NativeAds in a custom container View
 */
public final class f {

    public static WeakHashMap<View, f> a = new WeakHashMap<>();
    /**
     * Weak reference to the View being used to display the NativeAd
     */
    private WeakReference<View> containerView;

    private cp delegate;

    public f(View containerView, cp delegate) {
        this.containerView = new WeakReference<>(containerView);
        this.delegate = delegate;
    }

    /**
     * Sets the NativeAd shown in the container View
     */
    public final void a(c ad) {
        setWrappedAd((com.google.android.gms.b.a) ad.a());
    }

    public final void a(k ad) {
        setWrappedAd((com.google.android.gms.b.a) ad.k());
    }

    /**
     * Registers this holder for its container view, then forwards the ad. It returns early if no
     * container view was set or the view has already been collected.
     */
    private final void setWrappedAd(com.google.android.gms.b.a wrappedAd) {
        View view = containerView != null ? containerView.get() : null;
        if (view == null) {
            aas.e("NativeAdViewHolder.setNativeAd containerView doesn't exist, returning");
            return;
        }
        // An existing entry is kept, so a second holder on the same view never replaces the first
        // one.
        if (!a.containsKey(view)) {
            a.put(view, this);
        }
        // With no delegate the view is still registered, but the ad is not forwarded. A
        // RemoteException is reported, not rethrown.
        if (delegate != null) {
            try {
                delegate.a(wrappedAd);
            } catch (RemoteException e) {
                aas.b("Unable to call setNativeAd on delegate", e);
            }
        }
    }

}
