/*
 * Drives an expandable list in which each QqNewsEntity is one group with exactly one child, built
 * from that same entity. setMyBeans must supply the list before the view asks for counts, because
 * getGroupCount reads it directly. Group and child rows alternate backgrounds by group parity.
 * Tapping a child's link stores the link in DataStore with list type 5 and opens the Content
 * activity through the hosting BaseActivity.
 */
package com.ixrivik.invest.uii;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.ixrivik.invest.model.domain.QqNewsEntity;
import com.ixrivik.invest.uii.util.DataStore;

import java.util.List;

/**
 * Expandable adapter for QQ news: title and date per group, description and link as the child.
 *
 */
public class QQNewsAdapter extends BaseExpandableListAdapter {

    /**
     * Has to be a BaseActivity, since the link click casts it to one.
     */
    Activity activity;
    private LayoutInflater inflater;
    private List<QqNewsEntity> items;

    public QQNewsAdapter(Activity context) {
        activity = context;
        inflater = LayoutInflater.from(context);
    }

    public void setMyBeans(List<QqNewsEntity> myBeans) {
        items = myBeans;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The child is the group's own entity, so childPosition is ignored.
        return items.get(groupPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return 1;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        View view = inflater.inflate(R.layout.qqnewslist_child_item, null);
        // Odd groups get list_item_bg1 and even ones list_item_bg2; for example, group 3 uses bg1.
        // The group row uses the same rule, so both rows of an entry match.
        if (groupPosition % 2 == 1) {
            view.setBackgroundResource(R.drawable.list_item_bg1);
        } else {
            view.setBackgroundResource(R.drawable.list_item_bg2);
        }
        final String strDescription = items.get(groupPosition).getDescription();
        final String strLink = items.get(groupPosition).getLink();

        TextView tvAnswer = (TextView) view.findViewById(R.id.tvAnswer);
        TextView tvLink = (TextView) view.findViewById(R.id.tvLink);
        tvAnswer.setText(Html.fromHtml(strDescription));
        // The anchor markup shapes the shown text; the click listener below handles the tap.
        tvLink.setText(Html.fromHtml("<a href=\"" + strLink + "\">查看详情</a>"));
        tvLink.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Here the type 5 is stored with a URL rather than a news id before Content is
                // opened.
                DataStore.getInstance().setCurrentListType(5);
                DataStore.getInstance().setFinanceContentUrl(strLink);
                try {
                    ((BaseActivity) activity).setCurrentActivity(
                            "Content");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        });
        return view;
    }

    @Override
    public Object getGroup(int groupPosition) {

        return items.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return items.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which matches hasStableIds returning false.
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        View view = inflater.inflate(R.layout.qqnewslist_parent_item, null);
        if (groupPosition % 2 == 1) {
            view.setBackgroundResource(R.drawable.list_item_bg1);
        } else {
            view.setBackgroundResource(R.drawable.list_item_bg2);
        }
        String strTitle = items.get(groupPosition).getTitle();
        String strPubDate = items.get(groupPosition).getPubDate();

        TextView tvQuestion = (TextView) view.findViewById(R.id.tvQuestion);
        TextView tvQuizmaster = (TextView) view.findViewById(R.id.tvQuizmaster);
        tvQuestion.setText(Html.fromHtml(strTitle));
        tvQuizmaster.setText(Html.fromHtml(strPubDate));
        return view;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
