/*
 * Shows news items in an expandable list in which each item is one group with exactly one child.
 * The group row shows the item's HTML title and a 13-character slice of its publish date. The
 * child row shows the HTML description and a link; tapping the link stores the item's link in
 * DataStore and switches the hosting BaseActivity to "Content1". setMyBeans must be called before
 * the list asks for counts, since items starts unset.
 */
package com.ixrivik.invest.uii;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.ixrivik.invest.model.domain.QqNewsEntity;
import com.ixrivik.invest.uii.util.DataStore;

import java.util.List;

public class ZJNewsAdapter extends BaseExpandableListAdapter {
	private List<QqNewsEntity> items;
	/**
	 * Must be a BaseActivity, because the link click casts it to switch screens.
	 */
	Activity activity;
	private LayoutInflater inflater;
	public ZJNewsAdapter(Activity context) {
		activity = context;
		inflater = LayoutInflater.from(context);
	}
	
	/**
	 * Keeps the caller's list itself, not a copy, so items the caller adds later are read by the
	 * next count or view request.
	 */
	public void setMyBeans(List<QqNewsEntity> myBeans){
		items = myBeans;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// childPosition is ignored, because a group's single child is the group's own news item.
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
		// The child row uses the same odd/even background as its group, so a group and its detail
		// share a shade.
		if (groupPosition % 2 ==1) {
			view.setBackgroundResource(R.drawable.list_item_bg1);
		} else {
			view.setBackgroundResource(R.drawable.list_item_bg2);
		}
		String strDescription = items.get(groupPosition).getDescription();
		final String strLink = items.get(groupPosition).getLink();
		TextView tvAnswer = (TextView) view.findViewById(R.id.tvAnswer);
		TextView tvLink = (TextView) view.findViewById(R.id.tvLink);
		tvAnswer.setText(Html.fromHtml(strDescription));
		// The anchor only formats the text; the click listener below handles the tap.
		tvLink.setText(Html.fromHtml("<a href=\""+strLink+"\">查看详情</a>"));
		tvLink.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// List type 5 and the link are stored in DataStore before the switch to Content1.
				DataStore.getInstance().setCurrentListType(5);
				DataStore.getInstance().setFinanceContentUrl(strLink);
				try {
					((BaseActivity) activity).setCurrentActivity("Content1");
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
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View view = inflater.inflate(R.layout.qqnewslist_parent_item, null);
		if (groupPosition % 2 ==1) {
			view.setBackgroundResource(R.drawable.list_item_bg1);
		} else {
			view.setBackgroundResource(R.drawable.list_item_bg2);
		}
		String strTitle = items.get(groupPosition).getTitle();
		String strPubDate = items.get(groupPosition).getPubDate();
		TextView tvQuestion = (TextView) view.findViewById(R.id.tvQuestion);
		TextView tvQuizmaster = (TextView) view.findViewById(R.id.tvQuizmaster);
		tvQuestion.setText(Html.fromHtml(strTitle));
		// substring(12, 25) keeps characters 12 through 24, 13 in all, and throws
		// StringIndexOutOfBoundsException when pubDate has fewer than 25 characters.
		tvQuizmaster.setText(Html.fromHtml(strPubDate.substring(12, 25)));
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
