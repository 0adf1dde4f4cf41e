/*
 * Shows the news list for the news type stored in DataStore, with a MiniStoreView whose resume,
 * stop and destroy follow the activity's lifecycle. initData sends request type 4 with that type
 * id. On success, the reply is stored in items, initNewsList turns each entry into a row map and a
 * ZNormalAdapter, and notifyUI(4) is called; showNewsList then attaches that adapter. Taps and the
 * context menu use the list position directly as an index into items, since no header is added.
 * The collect option sends request type 5, and success records whether the reply was "0".
 */
package com.ixrivik.invest.uii;

import android.content.Context;
import android.text.Html;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrivik.invest.common.Common;
import com.ixrivik.invest.model.RequestCallBack;
import com.ixrivik.invest.model.RequestDispatch;
import com.ixrivik.invest.model.domain.NewsItem;
import com.ixrivik.invest.uii.ActionInterface.Refresh;
import com.ixrivik.invest.uii.adapter.ZNormalAdapter;
import com.ixrivik.invest.uii.util.DataStore;
import com.ixrivik.invest.uii.util.UItools;
import com.ixrivik.ministore.widget.MiniStoreView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsList extends BaseActivity implements RequestCallBack, Refresh {

    /**
     * Entries of the last reply, indexed directly by list position. It is null until the first
     * reply and again after a null one.
     */
    private ArrayList<NewsItem> items;

    /**
     * Built only from a non-null reply, so a null reply leaves any earlier adapter in place.
     */
    private ZNormalAdapter adapter;

    private ListView newslist;

    private MiniStoreView mMiniStoreView;

    private final static String SUCCESS_COLLECT = "0";
    private boolean collectResult = false;

    @Override
    void initWindow() {
        setContentView(R.layout.newslist);
        newslist = (ListView) findViewById(R.id.newslist);
        mMiniStoreView=(MiniStoreView)findViewById(R.id.adView1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MiniStoreView resumes after the activity, and is stopped and destroyed in onStop and
        // onDestroy below.
        mMiniStoreView.resume();
    }


    @Override
    void setListen() {
        newslist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The list type 1 and the tapped entry's id go into the shared DataStore before
                // the switch to Content.
                DataStore.getInstance().setCurrentListType(1);
                DataStore.getInstance().setCurrentNewsContent(
                        items.get(position).getId());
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
                menu.setHeaderTitle("选项");
                menu.add(0, 0, 0, "收藏");
                menu.add(0, 1, 0, "阅读");

            }
        });

    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item
                .getMenuInfo();
        int position = menuInfo.position;
        // Ids 0 and 1 are the ones added by the context menu listener: collect, then read.
        switch (item.getItemId()) {
            case 0:
                requestCollect(position);
                break;
            case 1:
                DataStore.getInstance().setCurrentListType(1);
                DataStore.getInstance().setCurrentNewsContent(
                        items.get(position).getId());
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

    @Override
    void setTitle() {
        // The back button goes to whichever activity ActivityManageHelp records as the parent of
        // this screen.
        parentActivityName = ActivityManageHelp.getInstance().getParentActivity(
                "NewsList");
        title_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    setCurrentActivity(
                            parentActivityName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
        title_name.setText(DataStore.getInstance().getNewsTypeTitle());
        title_right.setVisibility(View.GONE);
    }

    @Override
    void initData() {
        getNewsList();
    }

    private void getNewsList() {
        showProgress();
        // The type id is read from DataStore at request time, so a refresh uses whatever id is
        // stored then.
        String[] params = {DataStore.getInstance().getNewsTypeID()};
        RequestDispatch.getInstance().request(4,
                params, this, true);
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
            case 4:
                // Request 4 delivers an ArrayList of NewsItem, which replaces items whole rather
                // than being appended.
                items = (ArrayList<NewsItem>) extraInfos;
                initNewsList();
                notifyUI(4);
                break;
            case 5:
                String result = extraInfos.toString();
                // A reply text of exactly "0" is the only success value.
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

    private void initNewsList() {
        ArrayList<Map<String, Object>> contents = new ArrayList<Map<String, Object>>();
        // Row i of the adapter corresponds to items.get(i). img_url is left out of the map when
        // the entry has no image.
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                HashMap<String, Object> key_value = new HashMap<String, Object>();
                key_value.put("news_item_title", items.get(i).getTitle());
                key_value.put("news_item_summary", items.get(i).getRemark());
                // Only the first ten characters of the date are kept; a shorter date throws.
                key_value.put("news_item_date",
                        items.get(i).getDate()
                                .subSequence(0, 10));
                if (items.get(i).getBook_img() != null) {
                    key_value.put("img_url", items.get(i).getBook_img().trim());
                }
                contents.add(key_value);
            }
            adapter = new ZNormalAdapter(this, newslist, contents);
        }

    }

    public void showNewsList() {
        // The toast appears only when no reply has ever built an adapter.
        if (adapter != null) {
            newslist.setAdapter(adapter);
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

    /**
     * SimpleAdapter that renders each bound text value as HTML.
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

    @Override
    protected void onStop() {
        super.onStop();
        mMiniStoreView.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMiniStoreView.destroy();
    }

    private void requestCollect(int position) {
        String useID = Common.checkLogin(NewsList.this);
        // An empty id from checkLogin means nobody is logged in, so the action dialog is shown
        // instead of sending a request.
        if (useID.equals("")) {
            UItools.showActionDialog(NewsList.this);
        } else {
            showProgress();
            // An exception here, such as a position outside items, only closes the progress dialog
            // opened just above.
            try {
                String[] params = {useID, items.get(position).getId()};
                RequestDispatch.getInstance().request(
                        5, params, NewsList.this,
                        false);
            } catch (Exception e) {
                UItools.closeProgress(pdialog);
            }

        }
    }


    /**
     * Asks the server for the list again. The reply replaces items as a whole (success), so rows
     * still shown until then keep their items.
     */
    @Override
    public void refresh() {
        getNewsList();
    }


}
