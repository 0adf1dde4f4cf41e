/*
 * Pairs a hide animation with a show animation; when false is passed for _isSetTime, each non-null
 * one gets the 800 ms default duration.
 */
package com.ixrivik.ministore.widget;

import android.view.animation.Animation;

public class TransitionAnimation {
	Animation gone;
	Animation visible;
	
	/**
	 * Default lengths in milliseconds, applied only in the constructor.
	 */
	long gone_time=800;
	long visible_time=800;
	TransitionAnimation(Animation _gone,Animation _visible,boolean _isSetTime){
		gone=_gone;
		visible=_visible;
		
		if(!_isSetTime){
			if(gone!=null)	gone.setDuration(gone_time);
			if(visible!=null)	visible.setDuration(visible_time);
		}
	}
	
}
