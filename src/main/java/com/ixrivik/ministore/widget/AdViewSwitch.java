/*
 * Shows ads in a full-size view that alternates between two stacked containers. Each new ad is
 * loaded into the hidden container and swapped in with a transition. updateAdView picks the idle
 * container and hands off to AdSeted. AdSeted takes a transition from getCurTransitionAnimation,
 * plays its gone half on the other container and its visible half on the new one, then records the
 * new one as current. Size, colours and running state come from the parent AdView; touches tint
 * the background, and clicks replay one of three rotating animations on the current container.
 */
package com.ixrivik.ministore.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.CycleInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.ixrivik.ministore.domain.Ad;
import com.ixrivik.ministore.util.AdViewParameter;
import com.ixrivik.ministore.util.CameraAnimation;
import com.ixrivik.ministore.util.ImageFactory;

import java.util.ArrayList;
import java.util.Random;

public class AdViewSwitch extends RelativeLayout implements AdView, CycleAction{
	/**
	 * Filled on the first click with the shake, slide-in and slide-out animations in that order;
	 * clickAnimation() rotates through them.
	 */
	private ArrayList<Animation> clickAnimation = new ArrayList<Animation>(3);
	/**
	 * True while a finger is down or moving; drives the pressed tint in onTouchEvent.
	 */
	private boolean bisOnTouch;
	/**
	 * Bitmap background built in init from the parent's size and colours; if createBitmap returns
	 * null, no background is set and a touch release has nothing to restore.
	 */
	private Drawable background;
	private AdView parentView;
	private AdViewContainer oneView;
	private AdViewContainer twoView;
	private Random mRandom = new Random();
	public static final int ONE_VIEW = 1;
	public static final int TWO_VIEW = 2;
	private Handler mHandler;
	/**
	 * Container that last received a display call; null until the first ad is set.
	 */
	private ActualView currentActualView;
	
	/**
	 * Transitions built so far; grows by at most one per call, up to ten.
	 */
	private ArrayList<TransitionAnimation> mTransitionAnimation;
	public AdViewSwitch (Context _Context, AdView _AdView){
		super(_Context);
		// Assigned before init because init reads size and colours through the getters that
		// delegate to the parent.
		parentView = _AdView;
		init(_Context);
		
	}
	
	private void init(Context _Context){
		// Both containers fill this view and overlap, so only their visibility decides which one
		// shows.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		oneView = new AdViewContainer(_Context, this, ONE_VIEW);
		twoView = new AdViewContainer(_Context, this, TWO_VIEW);
		addView(oneView,layoutParams);
		addView(twoView,layoutParams);
		// Everything starts GONE; AdSeted makes this view visible when the first ad arrives.
		hide();
		
		Bitmap backgroundBitmap = ImageFactory.createBitmap(getAdW(),getAdH(), getBackgroundColor(),getBackgroundTransparent());
		if(backgroundBitmap != null){
			background = new BitmapDrawable(backgroundBitmap);
			this.setBackgroundDrawable(background);
		}
		this.setOnClickListener(adViewOnClickListener);
	}
	
	public void updateAdView(Ad _ad) {
		// Before any ad, oneView counts as current, so the very first ad goes into twoView.
		if(currentActualView == null){
			currentActualView = oneView;
		}
		
		// the new ad goes into the container that is not currently shown
		AdViewContainer mActualView = null;
		// Compares ids rather than references: a current id of ONE_VIEW (1) sends the ad to
		// twoView, any other id sends it to oneView.
		if(currentActualView.getAdId() == ONE_VIEW)
			mActualView = twoView;
		else
			mActualView = oneView;
		
		mActualView.setCurrentAd(_ad);
		AdSeted(mActualView);
	}
	
	private void hide() {
		setVisibility(View.GONE);
		// The null checks let hide run even when a container has not been created.
		if(oneView != null)
			oneView.setVisibility(View.GONE);
		if(twoView != null)
			twoView.setVisibility(View.GONE);
	}

	@Override
	public void AdSeted(ActualView _ActualView) {
		if(_ActualView != null){
			setVisibility(View.VISIBLE);
			TransitionAnimation curAnimation = getCurTransitionAnimation();
			if(_ActualView.getAdId() == ONE_VIEW){
				twoView.noDisplay(curAnimation.gone);
			}else{
				oneView.noDisplay(curAnimation.gone);
			}
			_ActualView.display(curAnimation.visible);
			currentActualView = _ActualView;
		}
	}

	@Override
	public int getAdH() {
		// All size, colour and running-state getters delegate to the parent AdView, so this view
		// keeps no settings of its own.
		return parentView.getAdH();
	}

	@Override
	public int getAdW() {
		return parentView.getAdW();
	}

	@Override
	public int getBackgroundColor() {
		return parentView.getBackgroundColor();
	}

	@Override
	public int getBackgroundTransparent() {
		return parentView.getBackgroundTransparent();
	}

	@Override
	public int getTextColor() {
		return parentView.getTextColor();
	}

	@Override
	public boolean isRunning() {
		return parentView.isRunning();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// DOWN and MOVE count as pressed; UP, CANCEL and every other action end it.
		switch(event.getAction()){
			case MotionEvent.ACTION_DOWN:{
				bisOnTouch = true;
				break;
			}
			case MotionEvent.ACTION_MOVE:{
				bisOnTouch = true;
				break;
			}
			default:{
				bisOnTouch = false;
				break;
			}
		}
		if(bisOnTouch){
			// While pressed, the bitmap background is replaced by a flat colour, and release puts
			// the stored drawable back.
			this.setBackgroundColor(ImageFactory.PRESSED_COLOR);
		}else{
			if(background != null)
				this.setBackgroundDrawable(background);
		}
			
		// Passing the event to super keeps normal click handling, which is what fires
		// adViewOnClickListener.
		return super.onTouchEvent(event);
	}
	
	private OnClickListener adViewOnClickListener = new OnClickListener(){

		@Override
		public void onClick(View v) {
			// Clicks before the first ad has been shown have no container to animate.
			if(currentActualView != null){
				Animation mAnimation = clickAnimation();
				if(mAnimation != null)
					currentActualView.startClickAnimation(mAnimation);
			}
		}
		
	};
	
	/**
	 * Incremented before use, so the first click plays index 1 (slide in), the second index 2
	 * (slide out), the third index 0 (shake), and the cycle then repeats.
	 */
	int clickAnimationIndex = 0;
	public Animation clickAnimation(){
		Animation result = null;
		if(clickAnimation== null){
			clickAnimation = new ArrayList<Animation>(3);
		}
		if(clickAnimation.size() <= 0){
			// Moves from 0 to 10 px horizontally, and CycleInterpolator(7) swings it back and
			// forth seven times within 800 ms.
			Animation shake_a = new TranslateAnimation(0, 10, 0, 0);
			Interpolator shake_i = new CycleInterpolator(7);
		
			shake_a.setDuration(800);
			shake_a.setInterpolator(shake_i);
			clickAnimation.add(shake_a);
			
			// Platform slide animations, stretched to the same 800 ms as the shake.
			Animation in_a = AnimationUtils.loadAnimation(getContext(), android.R.anim.slide_in_left);
			in_a.setDuration(800);
			clickAnimation.add(in_a);
			
			Animation out_a = AnimationUtils.loadAnimation(getContext(), android.R.anim.slide_out_right);
			out_a.setDuration(800);
			clickAnimation.add(out_a);
		}

		clickAnimationIndex++;
		int size = clickAnimation.size();
		if(size != 0){
			// The modulo keeps the index inside the list, e.g. 3 % 3 gives 0.
			clickAnimationIndex = clickAnimationIndex % size;
			if(clickAnimationIndex >= 0 && clickAnimationIndex < size)
				result = clickAnimation.get(clickAnimationIndex);
		}
		return result;
	}
	
	private TransitionAnimation createTransitionAnimation(int _index){
		TransitionAnimation result = null;
		// Indexes of 10 and above yield null, and so do negatives, which match no case.
		if(_index < 10){
			switch(_index){
			case 0:{result = animation0();break;}
			case 1:{result = animation1();break;}
			case 2:{result = animation2();break;}
			case 3:{result = animation3();break;}
			case 4:{result = animation4();break;}
			case 5:{result = animation5();break;}
			case 6:{result = animation6();break;}
			case 7:{result = animation7();break;}
			case 8:{result = animation8();break;}
			case 9:{result = animation9();break;}
			}
		}
		return result;
	}
	
	// builds the ten transitions one per call, afterwards picks a random one
	private TransitionAnimation getCurTransitionAnimation(){
		TransitionAnimation result = null;
		try{
			if(mTransitionAnimation == null){
				mTransitionAnimation = new ArrayList<TransitionAnimation>(10);
			}
			// The list size doubles as the next builder index, so calls one to ten return
			// transitions 0 to 9 in order.
			int listIndex = mTransitionAnimation.size();
			if(listIndex < 10){
				result = createTransitionAnimation(listIndex);
				// A failed builder is not added, so the same index is retried on the next call.
				// Meanwhile this call falls back to a random built transition, or to null if none
				// exists yet.
				if(result != null){
					mTransitionAnimation.add(result);
				}else{
					if(mTransitionAnimation.size() > 0){
						int curIndex = mRandom.nextInt(mTransitionAnimation.size());
						result  = mTransitionAnimation.get(curIndex);
					}
				}
			}else{
				if(mTransitionAnimation.size() > 0){
					// Once all ten exist, each call picks one uniformly at random.
					int curIndex = mRandom.nextInt(mTransitionAnimation.size());
					result  = mTransitionAnimation.get(curIndex);
				}
			}
		}catch(Exception e){
			// Any exception while building or picking yields no transition.
			result = null;
		}
		
		return result;
	}
	
	/**
	 * Two AnimationSets share one interpolator each: the outgoing side runs a CameraAnimation from
	 * 0 to -180 with an 800 ms fade-out, and the incoming side one from 180 to 0 with a fade-in.
	 * Both are given half the screen width and half the ad height, e.g. 540 and 50 for a 1080 px
	 * screen and a 100 px ad.
	 */
	private TransitionAnimation animation5(){
		TransitionAnimation result = null;
		try{
			int screenWidth = AdViewParameter.getScreenW(getContext());
			AnimationSet out = new AnimationSet(true);
			CameraAnimation outRotate = new CameraAnimation(0.0F,-180F,screenWidth/2,getAdH()/2,0.0F,false);
			outRotate.setDuration(800);
			out.addAnimation(outRotate);
			AlphaAnimation outAlpha = new AlphaAnimation(1.0f,0.0f);
			outAlpha.setDuration(800);
			out.addAnimation(outAlpha);
			AnimationSet in = new AnimationSet(true);
			CameraAnimation inRotate = new CameraAnimation(180F,0.0F,screenWidth/2,getAdH()/2,0.0F,false);
			inRotate.setDuration(800);
			in.addAnimation(inRotate);
			AlphaAnimation inAlpha = new AlphaAnimation(0.0f,1.0f);
			inAlpha.setDuration(800);
			in.addAnimation(inAlpha);
			result = new TransitionAnimation(out, in, true);
		}catch(Exception e){
			
		}
		// Any exception leaves result null, which getCurTransitionAnimation treats as a failed
		// build.
		return result;
	}
	
	/**
	 * Same shape as animation5 but over 90 instead of 180: the outgoing side goes from 0 to -90
	 * and the incoming side from 90 to 0.
	 */
	private TransitionAnimation animation9(){
		TransitionAnimation result = null;
		try{
			int screenWidth = AdViewParameter.getScreenW(getContext());
			AnimationSet out = new AnimationSet(true);
			CameraAnimation outRotate = new CameraAnimation(0.0F,-90F,screenWidth/2,getAdH()/2,0.0F,false);
			outRotate.setDuration(800);
			out.addAnimation(outRotate);
			AlphaAnimation outAlpha = new AlphaAnimation(1.0f,0.0f);
			outAlpha.setDuration(800);
			out.addAnimation(outAlpha);
			AnimationSet in = new AnimationSet(true);
			CameraAnimation inRotate = new CameraAnimation(90F,0.0F,screenWidth/2,getAdH()/2,0.0F,false);
			inRotate.setDuration(800);
			in.addAnimation(inRotate);
			AlphaAnimation inAlpha = new AlphaAnimation(0.0f,1.0f);
			inAlpha.setDuration(800);
			in.addAnimation(inAlpha);
			result = new TransitionAnimation(out, in, true);
		}catch(Exception e){
			
		}
		return result;
	}
	
	/**
	 * The outgoing side goes from 0 to 90 and the incoming side from 90 to 0, so both share the 90
	 * end, unlike animation9.
	 */
	private TransitionAnimation animation4(){
		TransitionAnimation result = null;
		try{
			int screenWidth = AdViewParameter.getScreenW(getContext());
			AnimationSet out = new AnimationSet(true);
			CameraAnimation outRotate = new CameraAnimation(0.0F,90F,screenWidth/2,getAdH()/2,0.0F,false);
			outRotate.setDuration(800);
			out.addAnimation(outRotate);
			AlphaAnimation outAlpha = new AlphaAnimation(1.0f,0.0f);
			outAlpha.setDuration(800);
			out.addAnimation(outAlpha);
			AnimationSet in = new AnimationSet(true);
			CameraAnimation inRotate = new CameraAnimation(90F,0.0F,screenWidth/2,getAdH()/2,0.0F,false);
			inRotate.setDuration(800);
			in.addAnimation(inRotate);
			AlphaAnimation inAlpha = new AlphaAnimation(0.0f,1.0f);
			inAlpha.setDuration(800);
			in.addAnimation(inAlpha);
			result = new TransitionAnimation(out, in, true);
		}catch(Exception e){
			
		}
		return result;
	}
	
	/**
	 * Shrinks the outgoing view to nothing about its centre and grows the incoming one from its
	 * centre; no duration is set here.
	 */
	private TransitionAnimation animation3(){
		TransitionAnimation result = null;
		try{
			Animation out = new ScaleAnimation(1F, 0F, 1F, 0F,Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		 	Animation in = new ScaleAnimation(0F, 1F, 0F, 1F,Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		 	result = new TransitionAnimation(out, in, false);
		}catch(Exception e){
			
		}
		return result;
	}
	
	/**
	 * The outgoing view slides right by one screen width while fading out, and the incoming view
	 * enters from the right while fading in, 800 ms each.
	 */
	private TransitionAnimation animation1(){
		TransitionAnimation result = null;
		try{
			int screenWidth = AdViewParameter.getScreenW(getContext());
			
			AnimationSet out = new AnimationSet(true);
			TranslateAnimation outMove = new TranslateAnimation(0, screenWidth, 0, 0);
			outMove.setDuration(800);
			out.addAnimation(outMove);
			AlphaAnimation outAlpha = new AlphaAnimation(1.0f,0.0f);
			outAlpha.setDuration(800);
			out.addAnimation(outAlpha);
			
			AnimationSet in = new AnimationSet(true);
			TranslateAnimation inMove = new TranslateAnimation(screenWidth, 0, 0, 0);
			inMove.setDuration(800);
			in.addAnimation(inMove);
			AlphaAnimation inAlpha = new AlphaAnimation(0.0f,1.0f);
			inAlpha.setDuration(800);
			in.addAnimation(inAlpha);
			result = new TransitionAnimation(out, in, true);
		}catch(Exception e){
			
		}
		return result;
	}
	
	/**
	 * Plain slides without fades: the outgoing view exits right and the incoming view arrives from
	 * the left, so both move rightward; no duration is set.
	 */
	private TransitionAnimation animation8(){
		TransitionAnimation result = null;
		try{
			int screenWidth = AdViewParameter.getScreenW(getContext());
			
			Animation out = new TranslateAnimation(0, screenWidth, 0, 0);
			Animation in = new TranslateAnimation(-screenWidth, 0, 0, 0);
			
			
			result = new TransitionAnimation(out, in, false);
		}catch(Exception e){
			
		}
		return result;
	}
	
	/**
	 * Mirror of animation8: the outgoing view exits left and the incoming view arrives from the
	 * right.
	 */
	private TransitionAnimation animation7(){
		TransitionAnimation result = null;
		try{
			int screenWidth = AdViewParameter.getScreenW(getContext());
			Animation out = new TranslateAnimation(0, -screenWidth, 0, 0);
			Animation in = new TranslateAnimation(screenWidth, 0, 0, 0);
			result = new TransitionAnimation(out, in, false);
		}catch(Exception e){
			
		}
		return result;
	}
	
	/**
	 * Mirror of animation1: the outgoing view leaves to the left and the incoming view arrives
	 * from the left, both with fades.
	 */
	private TransitionAnimation animation2(){
		TransitionAnimation result = null;
		try{
			int screenWidth = AdViewParameter.getScreenW(getContext());
			
			AnimationSet out = new AnimationSet(true);
			TranslateAnimation outMove = new TranslateAnimation(0, -screenWidth, 0, 0);
			outMove.setDuration(800);
			out.addAnimation(outMove);
			AlphaAnimation outAlpha = new AlphaAnimation(1.0f,0.0f);
			outAlpha.setDuration(800);
			out.addAnimation(outAlpha);
			
			AnimationSet in = new AnimationSet(true);
			TranslateAnimation inMove = new TranslateAnimation(-screenWidth, 0, 0, 0);
			inMove.setDuration(800);
			in.addAnimation(inMove);
			AlphaAnimation inAlpha = new AlphaAnimation(0.0f,1.0f);
			inAlpha.setDuration(800);
			in.addAnimation(inAlpha);
			result = new TransitionAnimation(out, in, true);
		}catch(Exception e){
			
		}
		return result;
	}
	
	/**
	 * Vertical and 400 ms: the outgoing view rises by the ad height while fading out, and the
	 * incoming view rises from one ad height below, e.g. from y=100 to 0 for a 100 px ad.
	 */
	private TransitionAnimation animation6(){
		TransitionAnimation result = null;
		try{
			AnimationSet out = new AnimationSet(true);
			TranslateAnimation outMove = new TranslateAnimation(0, 0, 0, -getAdH());
			outMove.setDuration(400);
			out.addAnimation(outMove);
			AlphaAnimation outAlpha = new AlphaAnimation(1.0f,0.0f);
			outAlpha.setDuration(400);
			out.addAnimation(outAlpha);
			
			AnimationSet in = new AnimationSet(true);
			TranslateAnimation inMove = new TranslateAnimation(0, 0, getAdH(), 0);
			inMove.setDuration(400);
			in.addAnimation(inMove);
			AlphaAnimation inAlpha = new AlphaAnimation(0.0f,1.0f);
			inAlpha.setDuration(400);
			in.addAnimation(inAlpha);
			result = new TransitionAnimation(out, in, true);
		}catch(Exception e){
			
		}
			
		return result;
	}
	
	/**
	 * Reverse of animation6: the outgoing view drops by the ad height, and the incoming view drops
	 * in from one ad height above.
	 */
	private TransitionAnimation animation0(){
		TransitionAnimation result = null;
		try{
			AnimationSet out = new AnimationSet(true);
			TranslateAnimation outMove = new TranslateAnimation(0, 0, 0, getAdH());
			outMove.setDuration(400);
			out.addAnimation(outMove);
			AlphaAnimation outAlpha = new AlphaAnimation(1.0f,0.0f);
			outAlpha.setDuration(400);
			out.addAnimation(outAlpha);
			
			AnimationSet in = new AnimationSet(true);
			TranslateAnimation inMove = new TranslateAnimation(0, 0, -getAdH(), 0);
			inMove.setDuration(400);
			in.addAnimation(inMove);
			AlphaAnimation inAlpha = new AlphaAnimation(0.0f,1.0f);
			inAlpha.setDuration(400);
			in.addAnimation(inAlpha);
			result = new TransitionAnimation(out, in, true);
		}catch(Exception e){
			
		}
		return result;
	}

	/**
	 * Each lifecycle call is forwarded to both containers, shown or not, oneView first.
	 */
	public void resume() {
		this.oneView.resume();
		this.twoView.resume();
	}

	public void stop() {
		this.oneView.stop();
		this.twoView.stop();
	}
	
	public void destroy() {
		this.oneView.destroy();
		this.twoView.destroy();
	}
}
