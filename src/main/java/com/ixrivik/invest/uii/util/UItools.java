/*
 * Static helpers for common UI work: timed toasts, creating and dismissing a progress dialog,
 * setting up page buttons, a cascading entry animation for list rows, and showing the login
 * dialog.
 */
package com.ixrivik.invest.uii.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.ixrivik.invest.dialog.ZDialog;
import com.ixrivik.invest.dialog.ZForLoginDialog;
import com.ixrivik.invest.model.network.NetworkAction;
import com.ixrivik.invest.uii.R;

public class UItools {
	
	public static final int DEFAULT_TOAST_TIME = 3000;
	
	public static void showToastAlert(Context ctx,String text,int time){
		// A zero or negative time falls back to DEFAULT_TOAST_TIME, which is 3000.
		if (time <= 0) {
			time = DEFAULT_TOAST_TIME;
		}
		Toast.makeText(ctx, text, time).show();
	}
	
	public static Dialog showProgress(Context ctx,NetworkAction action) {		
		// Returns a new ZDialog styled with R.style.Dialog; pass it to closeProgress to dismiss
		// it.
		return new ZDialog(ctx, R.style.Dialog);
	}
	
	public static void closeProgress(Dialog pdialog){
		// A null dialog is ignored, so this can be called even when no dialog was created.
		if (pdialog != null) {
			pdialog.dismiss();
		}
	}
	
	/**
	 * Image, enabled state and listener are set together. A disabled button keeps its listener but
	 * does not deliver clicks.
	 */
	public static void setPageSkipState(ImageView view,int imageResourceID,boolean state,View.OnClickListener listener){
		view.setImageResource(imageResourceID);
		view.setEnabled(state);
		view.setOnClickListener(listener);		
	}
	
	public static void setListViewAnimation(ListView listView){
		
		// Each row fades from transparent to opaque over 50 ms while it slides over 100 ms from
		// one row height above down into its place.
		AnimationSet set = new AnimationSet(true);
		Animation animation = new AlphaAnimation(0.0f,1.0f);
		animation.setDuration(50);
		set.addAnimation(animation);
		
		animation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 
				0.0f,Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f
				);
		animation.setDuration(100);
		set.addAnimation(animation);
		
		// With a delay of 0.5, each row starts half an animation duration after the row before it,
		// which makes the rows cascade in.
		LayoutAnimationController controller = new LayoutAnimationController(set,0.5f);
		listView.setLayoutAnimation(controller);
	}
	
	/**
	 * 显示操作对话框
	 */
	public static void showActionDialog(Activity context) {
		// 新建一个对话框，该对话框的界面是通过类ZForLoginDialog实现的
		ZForLoginDialog loginDialog=new ZForLoginDialog(context, R.style.SearchDialog);
		loginDialog.show();
	}
}
