/*
 * Shows an ad as a single full-size ImageView inside a RelativeLayout. setCurrentAd sets a bundled
 * asset image as the background and stores the address that startClickAnimation opens with
 * ACTION_VIEW. display and noDisplay set a flag and start an optional animation, and
 * onAnimationEnd reads that flag to decide whether to hide this view and its container. The two
 * private helpers get image data from ZLAndroidImageManager once a NetworkImage is synchronized;
 * otherwise they register a callback with NetworkImageHelp, and myAwaitedCovers keeps this view
 * from registering twice for one URL.
 */
package com.ixrivik.ministore.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixrivik.ministore.domain.Ad;
import com.ixrivik.ministore.util.AdViewParameter;

import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;

import net.ixrivik.framework.image.NetworkImage;
import net.ixrivik.framework.image.NetworkImageHelp;
import net.ixrivik.framework.image.RefreshImageView;
import net.ixrivik.framework.image.ZLAndroidImageData;
import net.ixrivik.framework.image.ZLAndroidImageManager;
import net.ixrivik.framework.image.ZLImage;

public class ImageAD extends RelativeLayout implements ActualView {
    private Context  mContext;
    private AdView  mAdView;
    private ImageView mImageView;

    private int adID;
    private AdViewContainer mAdViewContainer;

    /**
     * URLs this view has registered a synchronization callback for; each callback removes its URL,
     * so a later request for that URL can register again.
     */
    private HashSet<String> myAwaitedCovers = new HashSet();

    /**
     * Set by noDisplay and cleared by display; read only when an animation ends.
     */
    private boolean bIsNotShow;

    private String url;
    /**
     * Image data keyed by file name, filled by setCachedImage and also handed to the
     * RefreshImageView callback.
     */
    private HashMap<String, ZLAndroidImageData> ImgCache = new HashMap();

    public ImageAD(Context context, AdView _AdView, AdViewContainer _AdViewContainer, int id) {
        super(context);

        this.mAdView = _AdView;
        this.mContext = context;
        init(context, _AdView, _AdViewContainer, id);
    }

    private void init(Context context, AdView _AdView, AdViewContainer _AdViewContainer, int id) {
        this.adID = id;
        this.mAdViewContainer = _AdViewContainer;
        this.mImageView = new ImageView(context);
        context.getResources();
        // The image fills this layout.
        RelativeLayout.LayoutParams imageLayout = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        super.addView(this.mImageView, imageLayout);
    }
    
    public void display(Animation animation) {
        // The flag is cleared before the animation starts, so the end of a show animation does not
        // hide the view.
        bIsNotShow = false;
        setVisibility(View.VISIBLE);
        if (animation != null){
        	startAnimation(animation);
        	
        }
    }

    @Override
	protected void onAnimationEnd() {
		super.onAnimationEnd();
		try
		{
			if(bIsNotShow)
			{
				setVisibility(View.GONE);
				if (mAdViewContainer!=null)
					mAdViewContainer.hide();
			}
		}catch(Exception e)
		{}
	}

	public int getAdId() {
        return adID;
    }

    public void noDisplay(Animation animation) {
        // With a null animation no animation ends, so the view stays visible and the container is
        // not hidden.
        bIsNotShow = true;
    	if (animation != null)
    		startAnimation(animation);
    }

    public void setCurrentAd(Ad ad) {
        // The address set here is the one startClickAnimation opens.
        this.url = "http://www.adhost.example";
        mImageView.setBackgroundDrawable(getFromAssets("addefault.jpg"));
    }

     /**
      * Reads a file from the app's assets folder; any failure is printed and gives null, so the
      * caller gets no drawable instead of an exception.
      */
     public Drawable getFromAssets(String fileName)
     {
          Drawable drawable = null;
          try
          {
          InputStream is = getResources().getAssets().open(fileName);
          drawable = Drawable.createFromStream(is,  null);
          is.close();
          } catch (Exception e) {
               e.printStackTrace();
          }
          return drawable;
     }
    
    /**
     * If no activity can handle the address or it fails to parse, the exception is swallowed and
     * the click does nothing beyond the animation.
     */
    public void startClickAnimation(Animation animation) {
 	   try{
            startAnimation(animation);
            Uri uri = Uri.parse(this.url);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            this.mContext.startActivity(it);
 	   } catch (Exception e) {
 		   
 	   }
    }
    
    /**
     * Hides the view first and shows it again only when a bitmap is obtained; for an
     * unsynchronized image, the callback calls this method again after the download.
     */
    private void setImage(final ImageView coverView, final NetworkImage image, final int width, final int height)
    {
        coverView.setVisibility(View.GONE);
        Bitmap coverBitmap = null;
        final ZLImage cover = image;
        if (cover != null) {
          ZLAndroidImageData data = null;
          ZLAndroidImageManager mgr = ZLAndroidImageManager.getInstance();
          if ((cover instanceof NetworkImage)) {
            final NetworkImage img = (NetworkImage)cover;
            if (img.isSynchronized()) {
              data = mgr.getImageData(img);
            } else {
              Runnable runnable = new Runnable() {
                public void run() {
                  // The URL is removed before the retry, so that retry can register a new callback
                  // if the image is still not synchronized.
                  ImageAD.this.myAwaitedCovers.remove(img.Url);
                  ImageAD.this.setImage(coverView, image, width, height);
                }
              };
              NetworkImageHelp networkView = NetworkImageHelp.Instance();
              // Three cases: no download running starts one with this callback; a running download
              // not yet awaited by this view gets the callback attached; one already awaited is
              // left alone, so the callback is not added twice.
              if (!networkView.isCoverLoading(img.Url)) {
                networkView.performCoverSynchronization(img, runnable);
                this.myAwaitedCovers.add(img.Url);
              } else if (!this.myAwaitedCovers.contains(img.Url)) {
                networkView.addCoverSynchronizationRunnable(img.Url, runnable);
                this.myAwaitedCovers.add(img.Url);
              }
            }
          }
          else {
            data = mgr.getImageData(cover);
          }
          if (data != null)
            coverBitmap = data.getBitmap(width * 2, height * 2);
        }
        if (coverBitmap != null)
        {
        	coverView.setVisibility(View.VISIBLE);
        	int adH = this.mAdView.getAdH();
        	int adW = this.mAdView.getAdW();
        	AdViewParameter.getSpace(adH);
        	int bmpW = coverBitmap.getWidth();  
        	int bmpH = coverBitmap.getHeight();  
        	// Width and height are scaled separately to the ad's size, e.g. a 960x160 bitmap in a
        	// 480x80 ad gives 0.5 and 0.5; unequal ratios stretch the image.
        	float scaleX = (float) adW / bmpW;
        	float scaleY = (float) adH /bmpH ;
        	Matrix matrix = new Matrix();  
        	matrix.postScale(scaleX, scaleY);  
        	Bitmap scaledBitmap = Bitmap.createBitmap(coverBitmap, 0, 0, bmpW, bmpH, matrix, true);  
        	new BitmapDrawable(scaledBitmap);   
        	coverView.setImageBitmap(coverBitmap);
        }
    }
    
    /**
     * Like setImage, but it reuses decoded data from ImgCache by file name, leaves the view's
     * visibility alone until a bitmap arrives, and sets the bitmap as the background.
     */
    private void setCachedImage(final ImageView coverView, final NetworkImage image, final int width, final int height)
    {
        Bitmap coverBitmap = null;
        final ZLImage cover = image;
        coverView.setTag(image.Url);
        if (cover != null) {
          ZLAndroidImageData data = null;
          ZLAndroidImageManager mgr = ZLAndroidImageManager.getInstance();
          if ((cover instanceof NetworkImage)) {
            final NetworkImage img = (NetworkImage)cover;
            if (img.isSynchronized()) {
              data = this.ImgCache.get(img.getFileName());
              if (data == null) {
                data = mgr.getImageData(img);
                this.ImgCache.put(img.getFileName(), data);
              }
            } else {
              // The context is cast to Activity, so this view must be created with an Activity
              // context or a ClassCastException is thrown.
              RefreshImageView runnable = new RefreshImageView((Activity)getContext(),this,image.Url,ImgCache,width,height)
	          {
	
		          public void doBefore() 
		          {
		                ImageAD.this.myAwaitedCovers.remove(image.Url);
	
		          }    
	          };
              NetworkImageHelp networkView = NetworkImageHelp.Instance();
              if (!networkView.isCoverLoading(img.Url)) {
                networkView.performCoverSynchronization(img, runnable);
                this.myAwaitedCovers.add(img.Url);
              } else if (!this.myAwaitedCovers.contains(img.Url)) {
                networkView.addCoverSynchronizationRunnable(img.Url, runnable);
                this.myAwaitedCovers.add(img.Url);
              }
            }
          }
          else {
            data = mgr.getImageData(cover);
          }
          if (data != null)
            coverBitmap = data.getBitmap(width * 2, height * 2);
        }
        if (coverBitmap != null)
        {
        	coverView.setVisibility(View.VISIBLE);
        	coverView.setBackgroundDrawable(new BitmapDrawable(coverBitmap));        	
        }
    }
}
