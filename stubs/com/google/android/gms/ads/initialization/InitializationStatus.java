// Stand-in for the Google Mobile Ads InitializationStatus. See the README.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
