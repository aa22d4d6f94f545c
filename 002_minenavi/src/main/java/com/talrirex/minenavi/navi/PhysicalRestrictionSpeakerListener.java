/*
 * Receives restriction alerts: a voice prompt, distance and limit updates, and arrival at a
 * restriction.
 */
package com.talrirex.minenavi.navi;

public interface PhysicalRestrictionSpeakerListener {

	void onPlayRestrictionVoice(int remainDis, int restrictionCount, String firstLimit, String secondLimit);

	void onUpdateRestrictionInfo(int remainDis, int restrictionCount, String limit, String nextLimit);

	void onArrivedRestriction(int restrictionCount);

}
