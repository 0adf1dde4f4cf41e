/*
 * Adapts a list of QuestionEntity to an expandable list in which each group shows a question and
 * its asker and holds exactly one child with the answer. Group and child read the same entity by
 * group position, and all three texts go through Html.fromHtml, so markup in them shows as styled
 * text. The list must be given through setMyBeans before the view asks for counts.
 */
package com.ixrivik.invest.uii;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.ixrivik.invest.model.domain.QuestionEntity;

import java.util.List;

/**
 * Expandable adapter for Q&A: question and asker per group, the answer as the one child.
 */
public class QuestionAdapter extends BaseExpandableListAdapter {

    private LayoutInflater inflater;
    private List<QuestionEntity> items;

    public QuestionAdapter(Activity context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Stores the reference only; nothing here calls notifyDataSetChanged, so the caller must do so
     * for the list to redraw.
     */
    public void setMyBeans(List<QuestionEntity> myBeans) {
        items = myBeans;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The child is the group's own entity; childPosition is ignored because every group has
        // one child.
        return items.get(groupPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Always 0 with one child per group, so child ids repeat across groups, and hasStableIds
        // reports false.
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return 1;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        View view = inflater.inflate(R.layout.questionlist_child_item, null);
        // Odd groups get bg1 and even ones bg2, the same rule as the group view, so an answer
        // matches its question's stripe: group 3 gives bg1.
        if (groupPosition % 2 == 1) {
            view.setBackgroundResource(R.drawable.list_item_bg1);
        } else {
            view.setBackgroundResource(R.drawable.list_item_bg2);
        }
        String strAnswer = items.get(groupPosition).getAnswer();
        TextView tvAnswer = (TextView) view.findViewById(R.id.tvAnswer);
        tvAnswer.setText(Html.fromHtml(strAnswer));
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
        View view = inflater.inflate(R.layout.questionlist_parent_item, null);
        if (groupPosition % 2 == 1) {
            view.setBackgroundResource(R.drawable.list_item_bg1);
        } else {
            view.setBackgroundResource(R.drawable.list_item_bg2);
        }
        String strQuestion = items.get(groupPosition).getQuestion();
        String strQuizmaster = items.get(groupPosition).getQuizmaster();

        TextView tvQuestion = (TextView) view.findViewById(R.id.tvQuestion);
        TextView tvQuizmaster = (TextView) view.findViewById(R.id.tvQuizmaster);
        tvQuestion.setText(Html.fromHtml(strQuestion));
        tvQuizmaster.setText(Html.fromHtml(strQuizmaster));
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
