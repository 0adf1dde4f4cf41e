/*
 * initData sends request type 23 with no parameters. On success, every returned entity is appended
 * to groupArray and notifyUI(23) is called. showQqNewsList binds a new QQNewsAdapter over
 * groupArray each time it runs, and the screen title comes from DataStore's finance sort name.
 * refresh swaps in an empty groupArray before requesting again, so the next reply is not added
 * after the old entries.
 */
package com.ixrivik.invest.uii;

import android.view.View;
import android.widget.ExpandableListView;

import com.ixrivik.invest.model.RequestCallBack;
import com.ixrivik.invest.model.RequestDispatch;
import com.ixrivik.invest.model.domain.QqNewsEntity;
import com.ixrivik.invest.uii.ActionInterface.Refresh;
import com.ixrivik.invest.uii.util.DataStore;

import java.util.ArrayList;

/**
 * 腾讯新闻列表
 *
 */
public class QQNewsList extends BaseActivity implements RequestCallBack, Refresh {

    private ExpandableListView qqnewslist;

    private QQNewsAdapter myQQNewsAdapter;

    private ArrayList<QqNewsEntity> groupArray;

    @Override
    void initWindow() {
        setContentView(R.layout.qqnewslist);
        qqnewslist = (ExpandableListView) findViewById(R.id.qqnewslist);
        // A null indicator removes the default expand and collapse arrow.
        qqnewslist.setGroupIndicator(null);

        // Created here so that success can append to it directly.
        groupArray = new ArrayList<>();
    }

    @Override
    void setListen() {
    }

    @Override
    void setTitle() {
        parentActivityName = ActivityManageHelp.getInstance().getParentActivity(
                "QQNewsList");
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
        title_name.setText(DataStore.getInstance().getFinanceSortName());
        title_right.setVisibility(View.GONE);
    }

    @Override
    void initData() {
        getNewsList();
    }

    private void getNewsList() {
        showProgress();
        RequestDispatch.getInstance().request(23,
                null, this, true);
    }

    @Override
    public void fail(int requestType, Object extraInfos) {
        requestFail(1024, extraInfos);

    }

    @SuppressWarnings("unchecked")
    @Override
    public void success(int requestType, Object extraInfos) {
        switch (requestType) {
            case 23:
                ArrayList<QqNewsEntity> items = (ArrayList<QqNewsEntity>) extraInfos;
                for (int i = 0; i < items.size(); i++) {
                    // Appends rather than replaces; refresh supplies the empty list that keeps old
                    // entries from piling up.
                    groupArray.add(items.get(i));
                }
                notifyUI(23);
                break;
            default:
                break;
        }

    }

    public void showQqNewsList() {

        // A new adapter on each call picks up the current groupArray, which refresh may have
        // replaced.
        myQQNewsAdapter = new QQNewsAdapter(this);
        myQQNewsAdapter.setMyBeans(groupArray);
        qqnewslist.setAdapter(myQQNewsAdapter);
    }

    @Override
    public void refresh() {
        groupArray = new ArrayList<>();
        getNewsList();
    }
}
