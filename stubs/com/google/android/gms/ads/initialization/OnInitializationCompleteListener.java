// Stand-in for the Google Mobile Ads OnInitializationCompleteListener. See the README.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
