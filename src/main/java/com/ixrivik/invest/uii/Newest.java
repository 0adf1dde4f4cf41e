/*
 * Shows a news list whose first entry is pulled out into a header view above the other rows.
 * initData sends request type 13 to RequestDispatch. On success, the whole reply is kept in
 * replyItems, its first entry in firstitem and the rest in items, and notifyUI(13) is called.
 * showNewsList builds the header through initNewsList before giving items to a ZnewestAdapter.
 * Taps and the context menu index replyItems by raw list position, which lines up because the
 * header takes position 0. The collect option sends request type 5, and its outcome comes back
 * through success into collectResult.
 */
package com.ixrivik.invest.uii;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrivik.invest.common.Common;
import com.ixrivik.invest.dialog.AlertDialog;
import com.ixrivik.invest.model.RequestCallBack;
import com.ixrivik.invest.model.RequestDispatch;
import com.ixrivik.invest.model.domain.NewsItem;
import com.ixrivik.invest.uii.ActionInterface.Refresh;
import com.ixrivik.invest.uii.adapter.ZnewestAdapter;
import com.ixrivik.invest.uii.util.DataStore;
import com.ixrivik.invest.uii.util.UItools;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import net.ixrivik.framework.image.NetworkImage;
import net.ixrivik.framework.image.NetworkImageHelp;
import net.ixrivik.framework.image.ZLAndroidImageData;
import net.ixrivik.framework.image.ZLAndroidImageManager;
import net.ixrivik.framework.image.ZLImage;

public class Newest extends BaseActivity implements RequestCallBack, Refresh {

    /**
     * Rows below the header, meaning the reply minus its first entry. A null or empty reply
     * replaces it outright, so it can become null; refresh then creates a new list.
     */
    private ArrayList<NewsItem> items = new ArrayList<NewsItem>();

    private SimpleAdapter adapter;

    private ListView newslist;

    /**
     * Reply text of request 5 that counts as a successful collect.
     */
    private final static String SUCCESS_COLLECT = "0";
    private boolean collectResult = false;
    /**
     * First reply entry, shown in the header. It stays null until a non-empty reply arrives, and
     * while it is null initNewsList adds no header.
     */
    private NewsItem firstitem;
    private ImageView img;
    private LayoutInflater mInflater;
    private String imgUrl = "";
    private String imgUrlAll = "http://files.example/app/";
    private String url = "";
    TextView news_item_title;
    TextView news_item_title1;
    TextView news_item_date;
    TextView news_item_date2;
    TextView news_item_summary;
    /**
     * URLs for which setImage has already registered a reload runnable, so repeated calls for a
     * pending download do not add a second one.
     */
    private HashSet<String> myAwaitedCovers = new HashSet<String>();
    /**
     * Full last reply, header entry included. Click and menu handlers index it by raw list
     * position: with the header at position 0, position 3 reads replyItems.get(3), which is
     * items.get(2).
     */
    private ArrayList<NewsItem> replyItems;

    @Override
    void initData() {
        getNewsList();
    }

    private void getNewsList() {
        showProgress();
        String[] params = {"0"};
        RequestDispatch.getInstance().request(13, params, this, false);

    }

    @Override
    void initWindow() {

        setContentView(R.layout.newslist);
        newslist = (ListView) findViewById(R.id.newslist);
        img = (ImageView) findViewById(R.id.img1);
        // Screen size, density and dpi are only written to the log here.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;

        int densityDpi = dm.densityDpi;
        Log.v("----fenbianli-----", dm.widthPixels + "-------------"
                + dm.heightPixels + "----" + density + "------" + densityDpi);
    }

    @Override
    void setListen() {
        newslist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The list type 2 and the chosen entry's id are stored in the shared DataStore
                // before the switch to the Content activity.
                DataStore.getInstance().setCurrentListType(2);
                DataStore.getInstance().setCurrentNewsContent(
                        replyItems.get(position).getId());
                try {
                    setCurrentActivity(
                            "Content");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        newslist.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {

            @Override
            public void onCreateContextMenu(ContextMenu menu, View v,
                                            ContextMenu.ContextMenuInfo menuInfo) {
                // Item ids 0 and 1 are what onContextItemSelected switches on: 0 collects the
                // entry and 1 opens it.
                menu.setHeaderTitle("选项");
                menu.add(0, 0, 0, "收藏");
                menu.add(0, 1, 0, "阅读");

            }
        });

    }

    @Override
    void setTitle() {
        title_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    exitApp();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
        title_name.setText("最新讯息");
        title_right.setVisibility(View.GONE);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The menu info carries the long-pressed list position with the header counted, so it
        // indexes replyItems the same way a tap does.
        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item
                .getMenuInfo();
        int position = menuInfo.position;
        switch (item.getItemId()) {
            case 0:
                requestCollect(position);
                break;
            case 1:
                DataStore.getInstance().setCurrentListType(2);
                DataStore.getInstance().setCurrentNewsContent(
                        replyItems.get(position).getId());
                try {
                    setCurrentActivity(
                            "Content");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
        return super.onContextItemSelected(item);
    }

    private void requestCollect(int position) {
        // checkLogin gives an empty id when nobody is logged in. In that case the action dialog is
        // shown and no request is sent.
        String useID = Common.checkLogin(Newest.this);
        if (useID.equals("")) {
            UItools.showActionDialog(Newest.this);
        } else {
            showProgress();
            // Any exception while building or sending the request, such as a position outside
            // replyItems, only closes the progress dialog opened just above.
            try {
                String[] params = {useID, replyItems.get(position).getId()};
                RequestDispatch.getInstance().request(
                        5, params, Newest.this,
                        false);
            } catch (Exception e) {
                UItools.closeProgress(pdialog);
            }

        }
    }

    /**
     * Fills the header from firstitem. The header view is inflated and added only on the first
     * call, while news_item_title is still null; later calls just reset its texts.
     */
    private void initNewsList() {
        ArrayList<Map<String, Object>> contents = new ArrayList<Map<String, Object>>();
        if (firstitem == null) return;
        if (news_item_title == null) {
            View head = getLayoutInflater().inflate(R.layout.adheadview, null);
            news_item_title = (TextView) head.findViewById(R.id.news_item_title);
            news_item_summary = (TextView) head.findViewById(R.id.news_item_summary);
            news_item_date = (TextView) head.findViewById(R.id.news_item_date);
            newslist.addHeaderView(head);
        }
        news_item_title.setText(firstitem.getTitle().trim());
        news_item_summary.setText(firstitem.getRemark().trim());
        // Keeps the first ten characters of the date; a date shorter than that throws.
        news_item_date.setText(firstitem.getDate().subSequence(0, 10));
    }

    /**
     * Shows a toast instead of the list when items is null, which follows a null reply. The extra
     * dialog appears only while Common.isAlert reports false for this activity.
     */
    public void showNewsList() {

        if (items != null) {
            initNewsList();
            // A new ZnewestAdapter is created on every call over the same items list; initNewsList
            // has already run, so any header exists before the adapter is set.
            newslist.setAdapter(new ZnewestAdapter(this, newslist, items));
            if (!Common.isAlert(this)) {
                new AlertDialog(this, R.style.SearchDialog).show();

            }
        } else {
            UItools.showToastAlert(this, "服务器返回数据为空",
                    Toast.LENGTH_SHORT);
        }

    }

    public void showCollectResult() {
        if (collectResult) {
            UItools.showToastAlert(this, "收藏成功", Toast.LENGTH_SHORT);
        } else {
            UItools.showToastAlert(this, "收藏失败", Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void fail(int requestType, Object extraInfos) {
        // Every failure is reported with code 1024, whatever the request type.
        requestFail(1024, extraInfos);

    }

    @SuppressWarnings("unchecked")
    @Override
    public void success(int requestType, Object extraInfos) {
        switch (requestType) {
            case 13:
                // Request 13 delivers an ArrayList of NewsItem.
                replyItems = (ArrayList<NewsItem>) extraInfos;

                if (replyItems != null && replyItems.size() > 0) {
                    firstitem = replyItems.get(0);
                }
                // the first item is kept apart, the rest go to the list
                if (replyItems != null && replyItems.size() > 0) {
                    // Starts at index 1 because index 0 is the header entry. For example, five
                    // entries put indices 1 to 4 into items, appended to whatever items already
                    // holds.
                    for (int i = 1; i < replyItems.size(); i++) {
                        items.add(replyItems.get(i));
                    }
                } else {
                    // A null or empty reply becomes items itself. A null reply later makes
                    // showNewsList show the empty-data toast.
                    items = (ArrayList<NewsItem>) extraInfos;
                }

                notifyUI(13);
                break;
            case 5:
                String result = extraInfos.toString();
                // Only a reply text equal to "0" counts as collected; any other text is a failure.
                if (SUCCESS_COLLECT.equals(result)) {
                    collectResult = true;
                } else {
                    collectResult = false;
                }
                notifyUI(5);
                break;
            default:
                break;
        }

    }

    @Override
    public void refresh() {
        // Emptying items first stops the coming reply from being appended after the old rows.
        if (items != null) {
            items.clear();
        } else {
            items = new ArrayList<NewsItem>(); // a null reply left none to append to
        }
        getNewsList();
    }

    /**
     * SimpleAdapter that renders each bound text value as HTML instead of plain text.
     */
    private class MySimpleAdapter extends SimpleAdapter {

        public MySimpleAdapter(Context context,
                               List<? extends Map<String, ?>> data, int resource,
                               String[] from, int[] to) {
            super(context, data, resource, from, to);
        }

        @Override
        public void setViewText(TextView v, String text) {
            v.setText(Html.fromHtml(text));
        }

    }

    ;

    /**
     * Sets coverView from an image, decoding the bitmap at twice the given width and height. A
     * NetworkImage that is not yet synchronized gets a download started, or a runnable attached to
     * one already running; that runnable calls setImage again once the download is done. Until
     * then, and whenever no bitmap results, the view keeps its current image.
     */
    private void setImage(final ImageView coverView,
                          final NetworkImage image, final int width, final int height) {
        final ZLImage cover = image;
        Bitmap coverBitmap = null;
        if (cover != null) {
            ZLAndroidImageData data = null;

            final ZLAndroidImageManager mgr = ZLAndroidImageManager.getInstance();
            if (cover instanceof NetworkImage) {
                final NetworkImage img = (NetworkImage) cover;
                if (img.isSynchronized()) {
                    data = mgr.getImageData(img);
                } else {
                    // reload the cover once its download has finished
                    final Runnable runnable = new Runnable() {
                        public void run() {
                            // Removing the URL first lets a later setImage for the same cover
                            // register again.
                            myAwaitedCovers.remove(img.Url);
                            setImage(coverView, image, width, height);
                        }
                    };
                    final NetworkImageHelp networkView = NetworkImageHelp.Instance();
                    // At most one download per URL from here. If none is running, start it; if one
                    // is running and this activity has not hooked in yet, only add the runnable.
                    if (!networkView.isCoverLoading(img.Url)) {

                        networkView.performCoverSynchronization(img, runnable);
                        myAwaitedCovers.add(img.Url);
                    } else if (!myAwaitedCovers.contains(img.Url)) {
                        networkView.addCoverSynchronizationRunnable(img.Url, runnable);
                        myAwaitedCovers.add(img.Url);
                    }
                }
            } else {
                data = mgr.getImageData(cover);
            }
            if (data != null) {
                coverBitmap = data.getBitmap(2 * width, 2 * height);
            }
        }
        if (coverBitmap != null) {
            coverView.setImageBitmap(coverBitmap);
        }


    }
}
