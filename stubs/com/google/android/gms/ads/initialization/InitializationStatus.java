// Stand-in for the Google Mobile Ads SDK, which no registry here serves: the start-up result.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
