/*
 * Contract for a view that shows, hides and animates its current ad; AdViewContainer implements
 * it.
 */
package com.ixrivik.ministore.widget;

import android.view.animation.Animation;

import com.ixrivik.ministore.domain.Ad;

public interface ActualView {

	public void display(Animation animation);

	public void noDisplay(Animation animation);

	public void startClickAnimation(Animation animation);

	public void setCurrentAd(Ad ad);

	public int getAdId();
}
