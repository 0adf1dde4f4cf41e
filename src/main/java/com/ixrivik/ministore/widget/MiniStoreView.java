/*
 * Builds the root ad banner: an AdViewSwitch fills the view, and a hidden close button is pinned
 * to its top-right corner. Each time the view is attached to a window, it asks AdManage for an ad
 * filtered by its advertising id and names itself as the object to notify. The answer comes back
 * through dataUpdate, which hides the banner, clears the switch, or hands the ad to the switch and
 * reports that it was shown. Colours, transparency and size are fixed in init and read back by
 * child views through the AdView getters. resume, stop and destroy are passed straight to the
 * switch.
 */
package com.ixrivik.ministore.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixrivik.ministore.AdFilter;
import com.ixrivik.ministore.AdManage;
import com.ixrivik.ministore.domain.Ad;
import com.ixrivik.ministore.util.AdViewParameter;
import com.ixrivik.ministore.util.Log4Me;

import net.ixrivik.framework.dataAdapter.DataUpdateAction;
import net.ixrivik.framework.network.NetworkData;

/**
 * Root ad view. It fills itself with an AdViewSwitch, puts a close button in the top-right corner,
 * asks for an ad each time it is attached and removes its children when detached (the next attach
 * puts them back).
 */
public class MiniStoreView extends RelativeLayout implements AdView,CycleAction,DataUpdateAction{

	/**
	 * Counts constructor calls across all instances; each view copies its own number into
	 * curInitCount, which is only used to tag the detach log.
	 */
	private static long InitCount=0;
	long curInitCount;
	public static final int  DEFAULT_BACKGROUND_COLOR=0xFF000000;
	/**
	 * 0xFF is 255, the top of the 0..255 range that init clamps transparency to.
	 */
	public static final int  DEFAULT_BACKGROUND_TRANS=0xFF;
	
	private int backgroundColor=DEFAULT_BACKGROUND_COLOR;
	private int textColor=0xffffffff;
	private int transparency=DEFAULT_BACKGROUND_TRANS;
	/**
	 * Sent in the AdFilter on every attach. When the view is inflated from XML, this is replaced
	 * by the attribute value, which is null if the attribute is absent.
	 */
	private String advertisingid="0";
	
	private int AdViewW;
	private int AdViewH;
	private AdViewSwitch mAdViewSwitch;
	private AdListener adListener;
	
	private ImageView closeImage;
	
	public MiniStoreView(Context context) {
		super(context);
		// Post-increment: the first view gets 0, the next 1, and so on.
		curInitCount=InitCount++;
		init(context);
	}
	
	public MiniStoreView(Context context,int _backgroundColor,int _textColor,int _transparency,String _advertisingid){
		super(context);
		curInitCount=InitCount++;
		init(context,_backgroundColor,_textColor,_transparency,_advertisingid);
	}
	
	public MiniStoreView(Context context, AttributeSet attrs) {
		super(context, attrs);
		curInitCount=InitCount++;
		init(context, attrs);
	}
	
	public MiniStoreView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		curInitCount=InitCount++;
		init(context, attrs);
	}
	private void init(Context context){
		init(context,null,backgroundColor,textColor,transparency,advertisingid);
	}
	private void init(Context context, AttributeSet attrs){
		init(context,attrs,backgroundColor,textColor,transparency,advertisingid);
	}
	private void init(Context context,int _backgroundColor,int _textColor,int _transparency,String _advertisingid){
		init(context,null,_backgroundColor,_textColor,_transparency,_advertisingid);
	}
	/**
	 * Every init overload ends here. The banner is as wide as the screen, and its height is
	 * derived from that width by AdViewParameter. When attrs is present, the XML values replace
	 * the passed-in colours, transparency and id entirely, so the arguments only count when attrs
	 * is null.
	 */
	private void init(Context context, AttributeSet attrs,int _backgroundColor,int _textColor,int _transparency,String _advertisingid) {
		
		AdViewW=AdViewParameter.getScreenW(context);
		AdViewH=AdViewParameter.getAdHeight(AdViewW);
		int temp_backgroundColor=_backgroundColor;
		int temp_textColor=_textColor;
		int temp_transparency=_transparency;
		String temp_advertisingid=_advertisingid;
		if(attrs!=null){
			// Custom attributes are looked up under the app's own resource namespace, which is
			// built from its package name.
			String namespace="http://schemas.android.com/apk/res/" + context.getPackageName();
			
			temp_textColor=attrs.getAttributeUnsignedIntValue(namespace, "textColor", 0xffffffff);
			temp_backgroundColor=attrs.getAttributeUnsignedIntValue(namespace, "backgroundColor", DEFAULT_BACKGROUND_COLOR);
	
			temp_transparency=attrs.getAttributeUnsignedIntValue(namespace, "backgroundTransparent", DEFAULT_BACKGROUND_TRANS);
			
			temp_advertisingid=attrs.getAttributeValue(namespace, "advertisingid");
		}
		// Keeps transparency within 0..255, e.g. 300 becomes 255 and -5 becomes 0.
		if(temp_transparency>255) temp_transparency=255;
		if(temp_transparency<0)  temp_transparency=0;
		
		backgroundColor=temp_backgroundColor;
		textColor=temp_textColor;
		transparency=temp_transparency;
		advertisingid=temp_advertisingid;
		
		LayoutParams layoutParams=new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		
		// The switch gets this view so it can read sizes and colours through the AdView getters,
		// so the fields above must be set first.
		mAdViewSwitch=new AdViewSwitch(context,this);
		
		closeImage=new ImageView(context);
		// The close icon is found by name among the app's drawables at run time. It stays
		// invisible until an ad with close flag "1" arrives.
		closeImage.setImageResource(getResources().getIdentifier("adclosebutton", "drawable", context.getPackageName()));
		closeImage.setVisibility(View.INVISIBLE);
		closeImage.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Hides the whole banner, not just the current ad.
				setVisibility(View.GONE);
			}
		});
		
		LayoutParams closeParams=new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT); 
		closeParams.rightMargin=2;
		closeParams.topMargin=2;
		closeParams.addRule(ALIGN_PARENT_RIGHT);
		
		// The switch is added before the button, so the button is drawn on top of it.
		addView(mAdViewSwitch,layoutParams);
		addView(closeImage,closeParams);
	}

	@Override
    protected void onAttachedToWindow(){
		super.onAttachedToWindow();
		// A detach removed the children; put them back, with the layout params they keep.
		if(mAdViewSwitch.getParent()==null){
			addView(mAdViewSwitch);
			addView(closeImage);
		}
		// A new AdManage is made for each request; its reply arrives through dataUpdate on this
		// view.
		AdManage mAdManage=new AdManage();
		mAdManage.setNotifyObj(getContext(), this);
		AdFilter mAdFilter=new AdFilter();
		mAdFilter.setAdvertisingid(advertisingid);
		mAdManage.getAdMessage(mAdFilter);
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		Log4Me.errorByTag("onDetachedFromWindow", (int)curInitCount);
		onDestroy();
	}

	 /** 
     * 释放资源,清空资源 
     */  
    public void onDestroy()  
    {  
        try  
        {  
        	// The removed children are what onAttachedToWindow detects, by finding the switch
        	// without a parent.
        	bIsRunning=false;
        	removeAllViews();
            Log4Me.info("MiniStoreView destroy"); 
        }  
        catch (Exception e)  
        {  
        	Log4Me.errorByTag(e.getMessage(),10);
        }  
    }

	@Override
	public int getAdH() {
		return AdViewH;
	}

	@Override
	public int getAdW() {
		return AdViewW;
	}

	@Override
	public int getBackgroundColor() {
		return backgroundColor;
	}

	@Override
	public int getBackgroundTransparent() {
		return transparency;
	}

	@Override
	public int getTextColor() {
		return textColor;
	}

	boolean bIsRunning=false;
	@Override
	public boolean isRunning() {
		return bIsRunning;
	}

	public AdListener getAdListener() {
		return adListener;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	@Override
	public void AdSeted(ActualView actualView) {
		
	}
	
	/**
	 * Both callbacks do nothing when no listener is set.
	 */
	public void ConnectFaild(){
		if(adListener!=null) adListener.onConnectFailed();
	}
	
	public void OnAdLoad(){
		if(adListener!=null) adListener.onReceiveAd();
	}

	@Override
	public void resume() {
		mAdViewSwitch.resume();
		
	}

	@Override
	public void stop() {
		mAdViewSwitch.stop();
	}

	@Override
	public void destroy() {
		mAdViewSwitch.destroy();
	}

	@Override
	public void dataUpdate(String errorMsg, NetworkData mNetworkData) {
		// An error with an Ad payload hides the banner; data that is not an Ad is ignored whether
		// or not there is an error.
		if(errorMsg!=null && mNetworkData instanceof Ad){
			setVisibility(View.GONE);
		}else if(mNetworkData instanceof Ad){
			Ad mAd=(Ad)mNetworkData;
			
			// An empty ad id means there is no ad: close flag "1" hides the banner, and any other
			// flag clears the switch by passing null.
			if(mAd.getADID().equals(""))
			{
				if(mAd.getCLOSEFLAG().equals("1")){
					setVisibility(View.GONE);
				}else{
					mAdViewSwitch.updateAdView(null);
				}
			}else{
				// The ad is shown first. Then its showing is reported through a fresh AdManage,
				// which again notifies this view.
				mAdViewSwitch.updateAdView(mAd);
				if(mAd.getCLOSEFLAG().equals("1")){
					closeImage.setVisibility(View.VISIBLE);
				}
				AdManage mAdManage=new AdManage();
				mAdManage.setNotifyObj(getContext(), this);
				mAdManage.uploadAdShow(mAd);
			}
		}
		
	}
}
