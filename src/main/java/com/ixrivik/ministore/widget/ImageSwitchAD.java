/*
 * Shows an ad whose images an ImageSwitcher cycles through, changing every five seconds.
 * setCurrentAd stores the ad and starts a Timer whose task posts message 1 to mhandler. The
 * handler then advances currentposition with wraparound and calls setImageByPosition, which builds
 * an encoded URL, tags the switcher with it and gives setBigImage to a single low-priority worker.
 * setBigImage posts HANDLE_DOWNLOAD_IMG to start a NetworkImageHelp download, or
 * HANDLE_SHOW_BIG_IMG to store the data in BigImgStore, recycle evicted bitmaps and set the
 * switcher background. myFinishProcessed links worker and handler, so a new load is queued only
 * after the previous one ends.
 */
package com.ixrivik.ministore.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ViewSwitcher;

import com.ixrivik.ministore.AdManage;
import com.ixrivik.ministore.MiniConfig;
import com.ixrivik.ministore.domain.Ad;
import com.ixrivik.ministore.util.BigImgStore;

import java.net.URLEncoder;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import net.ixrivik.framework.dataAdapter.DataUpdateAction;
import net.ixrivik.framework.image.NetworkImage;
import net.ixrivik.framework.image.NetworkImageHelp;
import net.ixrivik.framework.image.RefreshImageView;
import net.ixrivik.framework.image.ZLAndroidImageData;
import net.ixrivik.framework.image.ZLAndroidImageManager;
import net.ixrivik.framework.image.ZLImage;
import net.ixrivik.framework.network.NetworkData;

public class ImageSwitchAD extends RelativeLayout implements ActualView,
		ViewSwitcher.ViewFactory, CycleAction, DataUpdateAction {
	private ImageSwitcher mImageSwitcher;
	private int adID;
	private boolean bIsNotShow;
	/**
	 * Set to 1 by setCurrentAd, raised on each timer tick and saved by destroy.
	 */
	private int showcount = 0;

	/**
	 * One worker thread, so setBigImage calls run one after another in the order queued.
	 */
	private static final int COVER_LOADING_THREADS_NUMBER = 1;
	private static final int HANDLE_SHOW_BIG_IMG = 2;
	private static final int HANDLE_DOWNLOAD_IMG = 3;
	private HashMap<String, ZLAndroidImageData> ImgCache = new HashMap();
	private HashSet<String> myAwaitedCovers = new HashSet();

	private int currentposition;
	private AdView mAdView;
	private Context mContext;
	private AdViewContainer mAdViewContainer;
	String img_url;
	/**
	 * Null while no cycle is running; refreshAd creates at most one.
	 */
	Timer timer;
	/**
	 * Created without a Looper argument, so it runs on the thread that builds the view; timer and
	 * worker messages therefore touch views on that thread.
	 */
	Handler mhandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Timer tick: with three images, positions go 0, 1, 2, 0, and each tick calls
			// setImageByPosition with the new position.
			case 1:
				showcount++;
				if (currentposition < ad.getAdInfo().size() - 1) {
					currentposition++;
					img_url = MiniConfig.baseImgUrl
							+ ad.getAdInfo().get(currentposition)
									.getIMAGEURL();

					mImageSwitcher.setInAnimation(getInAnimation());
					mImageSwitcher.setOutAnimation(getOutAnimation());
					setImageByPosition(currentposition);
				} else {
					currentposition = 0;
					img_url = MiniConfig.baseImgUrl
							+ ad.getAdInfo().get(currentposition)
									.getIMAGEURL();
					mImageSwitcher.setInAnimation(getInAnimation());
					mImageSwitcher.setOutAnimation(getOutAnimation());
					setImageByPosition(currentposition);
				}
				break;
			case HANDLE_SHOW_BIG_IMG:
				try {
					// msg.obj is the map built by setBigImage, holding at most one entry.
					HashMap<String, ZLAndroidImageData> data = (HashMap<String, ZLAndroidImageData>) msg.obj;
					if (data != null) {
						for (ZLAndroidImageData item : data.values()) {
							if (item.getMyBitmap() == null)
								continue;
							if (item.getMyBitmap().isRecycled())
								continue;
							// Whatever addZAndroid returns is treated as no longer shown, and
							// those bitmaps are recycled.
							HashMap<String, ZLAndroidImageData> evicted = mBigImgStore.addZAndroid(data);
							if ((evicted != null))
								clearImgCache(evicted.values());
							BitmapDrawable mBitmapDrawable = new BitmapDrawable(
									item.getMyBitmap());
							mImageSwitcher.setBackgroundDrawable(mBitmapDrawable);
						}
					}
				} catch (Exception e) {
				}
				// Set after the try block, so an exception or an empty map still lets the next
				// position load.
				myFinishProcessed = true;
				break;
			case HANDLE_DOWNLOAD_IMG:
				// Posted from the worker, so the NetworkImageHelp calls below run on the handler's
				// thread.
				final NetworkImage img = (NetworkImage) msg.obj;
				if (img != null) {
					// After the download completes, the image is reloaded at 100x100, not the
					// 800x800 of the first request, unless a later position's image was asked for.
					Runnable runnable = new Runnable() {
						public void run() {
							if (img.Url.equals(mImageSwitcher.getTag()))
								setBigImage(img, 100, 100);
							// The URL is removed even when the image is not shown, so a later tick
							// can register for it again.
							myAwaitedCovers.remove(img.Url);
						}
					};
					NetworkImageHelp networkView = NetworkImageHelp.Instance();
					// Same three cases as elsewhere: start a download, attach to one already
					// running, or do nothing when this view already waits for it.
					if (!networkView.isCoverLoading(img.Url)) {
						networkView.performCoverSynchronization(img, runnable);
						myAwaitedCovers.add(img.Url);
					} else if (!myAwaitedCovers.contains(img.Url)) {
						networkView.addCoverSynchronizationRunnable(img.Url,
								runnable);
						myAwaitedCovers.add(img.Url);
					}
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	private final ExecutorService myPool = Executors.newFixedThreadPool(
			COVER_LOADING_THREADS_NUMBER, new MinPriorityThreadFactory());
	/**
	 * Volatile because the worker and the handler thread both write it, and setImageByPosition
	 * reads it on the handler thread.
	 */
	private volatile boolean myFinishProcessed = true;
	private BigImgStore mBigImgStore = new BigImgStore();
	private Ad ad;

	public ImageSwitchAD(Context context, AdView _AdView,
			AdViewContainer _AdViewContainer, int id) {
		super(context);
		this.mAdView = _AdView;
		this.mContext = context;
		init(context, _AdView, _AdViewContainer, id);

	}

	private void init(Context context, AdView _AdView,
			AdViewContainer _AdViewContainer, int id) {
		this.adID = id;
		this.mAdViewContainer = _AdViewContainer;
		mImageSwitcher = new ImageSwitcher(context);
		mImageSwitcher.setFactory(this);
		RelativeLayout.LayoutParams imageLayout = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		currentposition = 0;
		super.addView(this.mImageSwitcher, imageLayout);

	}

	public void display(Animation animation) {
		bIsNotShow = false;
		setVisibility(View.VISIBLE);
		if (animation != null) {
			startAnimation(animation);

		}
	}

	public int getAdId() {
		return adID;
	}

	public void noDisplay(Animation animation) {
		bIsNotShow = true;
		if (animation != null)
			startAnimation(animation);
	}

	/**
	 * Shows position 0, and getAdInfo must hold at least one item or get throws. A second call
	 * keeps currentposition and leaves a running timer on its schedule.
	 */
	public void setCurrentAd(Ad ad) {
		this.ad = ad;
		img_url = MiniConfig.baseImgUrl
				+ ad.getAdInfo().get(currentposition)
						.getIMAGEURL();
		setImageByPosition(0);
		showcount = 1;
		refreshAd();
	}

	/**
	 * Stops the timer so ticks do not go on after the view leaves the window.
	 */
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		endRefreshAd();
	}

	/**
	 * Puts the bitmap on the switcher's hidden child and calls showNext, so the in and out fades
	 * play.
	 */
	private void setNextImage(final ImageSwitcher coverView,
			final NetworkImage image, final int width, final int height) {
		Bitmap coverBitmap = null;
		final ZLImage cover = image;
		final ImageView nextImage = (ImageView) coverView.getNextView();
		nextImage.setTag(image.Url);
		if (cover != null) {
			ZLAndroidImageData data = null;
			ZLAndroidImageManager mgr = ZLAndroidImageManager.getInstance();
			if ((cover instanceof NetworkImage)) {
				final NetworkImage img = (NetworkImage) cover;
				if (img.isSynchronized()) {
					data = this.ImgCache
							.get(img.getFileName());
					if (data == null) {
						data = mgr.getImageData(img);
						this.ImgCache.put(img.getFileName(), data);
					}
				} else {
					RefreshImageView runnable = new RefreshImageView(
							(Activity) getContext(), coverView, image.Url,
							this.ImgCache, width, height) {
						public void doBefore() {
							ImageSwitchAD.this.myAwaitedCovers.remove(image.Url);
						}
					};
					NetworkImageHelp networkView = NetworkImageHelp.Instance();
					if (!networkView.isCoverLoading(img.Url)) {
						networkView.performCoverSynchronization(img, runnable);
						this.myAwaitedCovers.add(img.Url);
					} else if (!this.myAwaitedCovers.contains(img.Url)) {
						networkView.addCoverSynchronizationRunnable(img.Url,
								runnable);
						this.myAwaitedCovers.add(img.Url);
					}
				}
			} else {
				data = mgr.getImageData(cover);
			}
			if (data != null)
				coverBitmap = data.getBitmap(width * 2, height * 2);
		}
		if (coverBitmap != null)
		{
			coverView.setVisibility(View.VISIBLE);
			nextImage.setBackgroundDrawable(new BitmapDrawable(coverBitmap));
			coverView.showNext();
		}
	}

	/**
	 * For "img/a b.jpg" the directory is "img/" and only the file name is encoded, to "a+b.jpg",
	 * so the slash survives; position must be inside the getAdInfo list.
	 */
	private void setImageByPosition(int position) {
		if (this.ad != null && this.ad.getAdInfo() != null) {
			String imgURL = ad.getAdInfo().get(
					position).getIMAGEURL();
			if (imgURL != null) {
				String encodedFileName = URLEncoder.encode(imgURL
						.substring(imgURL.lastIndexOf("/") + 1));
				String directory = imgURL.substring(0,
						imgURL.lastIndexOf("/") + 1);
				final String url = MiniConfig.baseImgUrl + directory + encodedFileName;
				Log.d("yzjl", url);
				mImageSwitcher.setInAnimation(getInAnimation());
				mImageSwitcher.setOutAnimation(getOutAnimation());
				// The tag is set before loading so the download callback can tell whether its
				// image is still the one wanted.
				mImageSwitcher.setTag(url);
				// While an earlier image is still being read and shown, this position's image is
				// not loaded at all.
				if (myFinishProcessed)
					myPool.execute(new Runnable() {
						public void run() {
							// The text after the last dot, e.g. "jpg", is passed with the URL as
							// the image's second argument.
							setBigImage(new NetworkImage(url, url.substring(url
									.lastIndexOf(".") + 1)), 800, 800);
						}
					});
			}
		}
	}

	/**
	 * Clears myFinishProcessed until the show message sets it again. For an image not yet
	 * downloaded, it only posts HANDLE_DOWNLOAD_IMG and sets the flag back, as it does when no
	 * data comes; the download's runnable calls this method again if no later position's image
	 * was asked for meanwhile, and a failed download is tried again when its position comes
	 * round.
	 */
	private synchronized void setBigImage(final NetworkImage image,
			final int width, final int height) {
		// Runs on the worker thread; synchronized, so only one call at a time builds a map and
		// posts messages.
		myFinishProcessed = false;
		HashMap<String, ZLAndroidImageData> bigImgCache = new HashMap<String, ZLAndroidImageData>();
		final ZLImage cover = image;
		if (cover != null) {
			ZLAndroidImageData data = null;
			ZLAndroidImageManager mgr = ZLAndroidImageManager.getInstance();
			if ((cover instanceof NetworkImage)) {
				final NetworkImage img = (NetworkImage) cover;
				if (img.isSynchronized()) {
					data = mgr.getImageData(img);
					bigImgCache.clear();
					// The map holds just this image, and the handler shows each entry it finds.
					bigImgCache.put(img.getFileName(), data);
				} else {
					mhandler.sendMessage(mhandler.obtainMessage(
							HANDLE_DOWNLOAD_IMG, img));
				}
			} else {
				// For a non-network image the map stays empty, so the show message changes nothing
				// but resets the flag.
				data = mgr.getImageData(cover);
			}
			if (data != null) {
				// The returned bitmap is dropped; the handler reads item.getMyBitmap() instead.
				data.getBitmap(width * 2, height * 2);
				mhandler.sendMessage(mhandler.obtainMessage(
						HANDLE_SHOW_BIG_IMG, bigImgCache));
			} else {
				myFinishProcessed = true;
			}
		}
	}

	/**
	 * The first tick comes after 5 seconds and then every 5 seconds; the task runs on the timer
	 * thread, so it only posts to mhandler.
	 */
	public void refreshAd() {
		if (timer == null) {
			timer = new Timer();
			TimerTask task = new TimerTask() {
				public void run() {
					Message message = new Message();
					message.what = 1;
					mhandler.sendMessage(message);
				}
			};
			timer.schedule(task, 5000, 5000);
		}
	}

	/**
	 * The timer is set back to null so a later refreshAd, e.g. from resume, can start a new one.
	 */
	public void endRefreshAd() {
		if (timer != null) {
			timer.cancel();
			timer.purge();
			timer = null;
		}
	}

	/**
	 * Minimum priority keeps image decoding behind the UI thread.
	 */
	private static class MinPriorityThreadFactory implements ThreadFactory {
		private final ThreadFactory myDefaultThreadFactory = Executors
				.defaultThreadFactory();

		public Thread newThread(Runnable r) {
			Thread th = myDefaultThreadFactory.newThread(r);
			th.setPriority(Thread.MIN_PRIORITY);
			return th;
		}
	}

	/**
	 * Skips null items, missing bitmaps and bitmaps already recycled; the lock is static, so all
	 * instances share it.
	 */
	private void clearImgCache(Collection<ZLAndroidImageData> items) {
		synchronized (lockObject) {
			for (ZLAndroidImageData item : items) {
				if (item == null)
					continue;
				Bitmap bmp = item.getMyBitmap();
				if (bmp == null)
					continue;
				if (bmp.isRecycled())
					continue;
				bmp.recycle();
				System.gc();
			}
		}
	}

	/**
	 * A new 800 ms fade-out each call; the fade-in below mirrors it.
	 */
	private Animation getOutAnimation() {
		AnimationSet outSet = new AnimationSet(true);
		AlphaAnimation outAlpha = new AlphaAnimation(1.0F, 0.0F);
		outAlpha.setDuration(800L);
		outSet.addAnimation(outAlpha);
		return outSet;
	}

	private Animation getInAnimation() {
		AnimationSet inSet = new AnimationSet(true);
		AlphaAnimation inAlpha = new AlphaAnimation(0.0F, 1.0F);
		inAlpha.setDuration(800L);
		inSet.addAnimation(inAlpha);
		return inSet;
	}

	private static final Object lockObject = new Object();

	/**
	 * Reports the click through AdManage, then opens the JUMPURL of the image shown now;
	 * setCurrentAd must have been called first, as ad is read here.
	 */
	public void startClickAnimation(Animation animation) {
		AdManage mAdManage = new AdManage();
        mAdManage.setNotifyObj(this.getContext(), this);
        mAdManage.uploadAdClick(this.ad);  
        String url = ad.getAdInfo().get(currentposition).getJUMPURL();
		Uri uri = Uri.parse(url);
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		mContext.startActivity(it);
	}

	/**
	 * ImageSwitcher calls this through setFactory to build its two child views, each filling the
	 * switcher and fitting its image centred.
	 */
	public View makeView() {
		ImageView i = new ImageView(mContext);
		i.setScaleType(ImageView.ScaleType.FIT_CENTER);
		i.setLayoutParams(new ImageSwitcher.LayoutParams(ImageSwitcher.LayoutParams.FILL_PARENT, ImageSwitcher.LayoutParams.FILL_PARENT));
		return i;
	}

	protected void onAnimationEnd() {
		super.onAnimationEnd();
		try {
			if (bIsNotShow) {
				setVisibility(View.GONE);
				if (mAdViewContainer != null)
					mAdViewContainer.hide();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * resume and stop start and stop the five-second cycle without changing the position.
	 */
	@Override
	public void resume() {
		refreshAd();
	}

	@Override
	public void stop() {
		endRefreshAd();
	}

	/**
	 * Writes to a preferences file named by the ad's ADID; each call overwrites the same keys,
	 * with count saved as text.
	 */
	@Override
	public void destroy() {
        if (this.mContext!=null && this.ad!=null) {
        	SharedPreferences preferences = this.mContext.getSharedPreferences(this.ad.getADID(), Context.MODE_PRIVATE);
        	SharedPreferences.Editor editor =  preferences.edit();
        	editor.putString("ADVERTISERSID", ad.getADVERTISERSID());
        	editor.putString("ADVERTISINGID", ad.getADVERTISINGID());
        	editor.putString("ADID", ad.getADID());
        	editor.putString("count", showcount+"");
        	editor.commit();
        }
	}

	/**
	 * Left empty, so an update delivered through DataUpdateAction does not change the view.
	 */
	@Override
	public void dataUpdate(String errorMsg, NetworkData mNetworkData) {
	}
}
