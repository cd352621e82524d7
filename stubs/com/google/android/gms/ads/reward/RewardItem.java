// Stand-in for the Google Mobile Ads SDK, which no registry here serves: the reward of a video.
package com.google.android.gms.ads.reward;

public class RewardItem {
}
