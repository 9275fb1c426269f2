/*
 * Contract for an interstitial advert: create it with a key, load it, check readiness, then show
 * it.
 */
package com.zalsaria;

public interface InterstitialInterface {

	public boolean isInterstitialReady();

	public void loadNewAdvert();

	public void createInterstitialWithKey(String key);

	public void showIntersitial(boolean early);
}
