/*
 * Stacks five child ad views, each filling the container, and routes calls to one of them.
 * setCurrentAd picks ImageAD for a null ad and ImageSwitchAD for any other ad. display, noDisplay
 * and startClickAnimation go to whichever child currentAdID names, while stop, resume and destroy
 * reach only ImageSwitchAD. The container starts hidden, and display does nothing until
 * setCurrentAd has set currentAdID, so setCurrentAd must be called first.
 */
package com.ixrivik.ministore.widget;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.ixrivik.ministore.domain.Ad;

import java.util.Random;

public class AdViewContainer extends LinearLayout implements ActualView, CycleAction {
	public static final String IMG_AD_TYPE = "pic";
	public static final String TEXT_AD_TYPE = "2";
	public static final int STORE_AD_ID = 1;
	public static final int SEARCH_AD_ID = 2;
	public static final int TEXT_AD_ID = 3;
	public static final int IMAGE_AD_ID = 4;
	public static final int GIF_AD_ID = 5;
	public static final int IMAGESWITCHER_AD_ID = 6;
	/**
	 * -1 means no child has been chosen yet. previouslyAdID changes only when display runs with a
	 * current child.
	 */
	private int previouslyAdID = -1;
	private int currentAdID = -1;

	private TextAD mTextAD;
	private StoreAD mStoreAD;
	private SearchAD mSearchAD;
	private ImageSwitchAD mImageSwitchAD;
	private ImageAD mImageAD;
	private Random mRandom = new Random();
	/**
	 * The id given at construction, returned by getAdId; it is separate from currentAdID.
	 */
	private int id = -1;

	public AdViewContainer(Context context, final AdView adView, int id) {
		super(context);
		this.id = id;
		init(context, adView);
	}

	private void init(final Context context, AdView adView) {
		adView.getAdH();
		LinearLayout.LayoutParams childParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		mTextAD = new TextAD(context, adView, this, TEXT_AD_ID);
		addView(mTextAD, childParams);
		mStoreAD = new StoreAD(context, adView, this, STORE_AD_ID);
		addView(mStoreAD, childParams);
		mSearchAD = new SearchAD(context, adView, this, SEARCH_AD_ID);
		addView(mSearchAD, childParams);
		mImageAD = new ImageAD(context, adView, this, IMAGE_AD_ID);
		addView(mImageAD, childParams);
		mImageSwitchAD = new ImageSwitchAD(context, adView, this, IMAGESWITCHER_AD_ID);
		addView(mImageSwitchAD, childParams);
		// All children are added before hide runs, so the container and every child start out
		// GONE.
		hide();

	}

	public void hide() {
		setVisibility(View.GONE);
		if (mTextAD != null) {
			mTextAD.setVisibility(View.GONE);
		}
		if (mStoreAD != null) {
			mStoreAD.setVisibility(View.GONE);
		}
		if (mSearchAD != null) {
			mSearchAD.setVisibility(View.GONE);
		}
		if (mImageAD != null) {
			mImageAD.setVisibility(View.GONE);
		}
		if (mImageSwitchAD != null) {
			mImageSwitchAD.setVisibility(View.GONE);
		}
	}

	@Override
	public void display(Animation animation) {
		// Makes the container visible and hands the animation to the current child. It then
		// records that child in previouslyAdID, which noDisplay checks.
		if (currentAdID != -1) {
			this.setVisibility(View.VISIBLE);
			switch (currentAdID) {
			case STORE_AD_ID:
				mStoreAD.display(animation);
				break;
			case SEARCH_AD_ID:
				mSearchAD.display(animation);
				break;
			case TEXT_AD_ID:
				mTextAD.display(animation);
				break;
			case IMAGE_AD_ID:
				mImageAD.display(animation);
				break;
			case IMAGESWITCHER_AD_ID:
				mImageSwitchAD.display(animation);
				break;
			}
			previouslyAdID = currentAdID;
		}
	}

	@Override
	public void noDisplay(Animation animation) {
		// Acts only after at least one display call, but picks the child by currentAdID. If
		// setCurrentAd has switched between ImageAD and ImageSwitchAD since then, the newly chosen
		// child gets the call.
		if (previouslyAdID != -1) {
			switch (currentAdID) {
			case STORE_AD_ID:
				mStoreAD.noDisplay(animation);
				break;
			case SEARCH_AD_ID:
				mSearchAD.noDisplay(animation);
				break;
			case TEXT_AD_ID:
				mTextAD.noDisplay(animation);
				break;
			case IMAGE_AD_ID:
				mImageAD.noDisplay(animation);
				break;
			case IMAGESWITCHER_AD_ID:
				mImageSwitchAD.noDisplay(animation);
				break;
			}
		}
	}

	@Override
	public void startClickAnimation(Animation animation) {
		// Does nothing while currentAdID is still -1.
		switch (currentAdID) {
		case STORE_AD_ID:
			mStoreAD.startClickAnimation(animation);
			break;
		case SEARCH_AD_ID:
			mSearchAD.startClickAnimation(animation);
			break;
		case TEXT_AD_ID:
			mTextAD.startClickAnimation(animation);
			break;
		case IMAGE_AD_ID:
			mImageAD.startClickAnimation(animation);
			break;
		case IMAGESWITCHER_AD_ID:
			mImageSwitchAD.startClickAnimation(animation);
			break;
		}
	}

	@Override
	public int getAdId() {
		return id;
	}

	@Override
	public void setCurrentAd(Ad ad) {
		// null selects ImageAD, which also receives the null; any other ad goes to ImageSwitchAD.
		// Neither child is shown until display is called.
		if (ad == null) {
			mImageAD.setCurrentAd(null);
			currentAdID = IMAGE_AD_ID;
		} else {
			mImageSwitchAD.setCurrentAd(ad);
			currentAdID = IMAGESWITCHER_AD_ID;
		}
	}

	@Override
	public void stop() {
		// With ImageAD current or no ad set yet, this method, resume and destroy do nothing.
		switch (currentAdID) {
		case IMAGESWITCHER_AD_ID:
			mImageSwitchAD.stop();
			break;
		}

	}

	@Override
	public void resume() {
		switch (currentAdID) {
		case IMAGESWITCHER_AD_ID:
			mImageSwitchAD.resume();
			break;
		}
	}

	@Override
	public void destroy() {
		switch (currentAdID) {
		case IMAGESWITCHER_AD_ID:
			mImageSwitchAD.destroy();
			break;
		}
	}
}
