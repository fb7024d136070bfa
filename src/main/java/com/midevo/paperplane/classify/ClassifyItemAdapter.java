/*
 * Lays out a category grid from one activity list. The constructor splits the beans by type into
 * activities and everything else, and the adapter flattens them behind two headers. Positions run
 * header, others, header, activities, and getItemViewType, getItem and getItemCount share that
 * arithmetic. The bean whose id equals the keyword is drawn selected, and tapping an item passes
 * its bean to the listener.
 */
package com.midevo.paperplane.classify;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.midevo.paperplane.R;
import com.midevo.paperplane.network.graphQL.AcvityList;
import com.midevo.paperplane.widget.ItemViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The category grid of ClassifyView: a header, the non-activity categories ("location", "all"),
 * a second header, then the activities. The category whose id is the keyword is highlighted; a
 * tap reports the category to the listener.
 */
public class ClassifyItemAdapter extends RecyclerView.Adapter<ItemViewHolder> {

    public interface OnClassifyClickListener {
        void onClassifyClick(AcvityList.ActivitylistBean bean);
    }

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    private final LayoutInflater inflater;
    private final List<AcvityList.ActivitylistBean> others = new ArrayList<>();
    private final List<AcvityList.ActivitylistBean> activities = new ArrayList<>();
    private String keyword;
    private OnClassifyClickListener listener;

    public ClassifyItemAdapter(Context context, AcvityList acvityList) {
        inflater = LayoutInflater.from(context);
        // Only type "activity" goes to the second section; every other type goes to the first.
        // Both keep their order in the list.
        for (AcvityList.ActivitylistBean bean : acvityList.getActivitylist()) {
            (bean.getType().equals("activity") ? activities : others).add(bean);
        }
    }

    public int getNonActivityCount() {
        return others.size();
    }

    public void setKeyword(String classifyId) {
        this.keyword = classifyId;
    }

    public void setListener(OnClassifyClickListener listener) {
        this.listener = listener;
    }

    private AcvityList.ActivitylistBean getItem(int position) {
        // Position 0 is the first header, so others start at 1. The second header sits at
        // others.size()+1, so activities start at others.size()+2. With two others: 1 maps to
        // others[0], 2 to others[1], 3 is a header, and 4 maps to activities[0]. Headers never
        // reach this method.
        return position <= others.size() ? others.get(position - 1) : activities.get(position - others.size() - 2);
    }

    @Override
    public int getItemViewType(int position) {
        // The two header positions; the second moves as the number of non-activity categories
        // changes.
        return position == 0 || position == others.size() + 1 ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // The +2 counts both headers, which show even when a section is empty.
        return others.size() + activities.size() + 2;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(inflater.inflate(viewType == TYPE_HEADER
                ? R.layout.item_classify_header : R.layout.item_classify, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        TextView name = holder.itemView.findViewById(R.id.classify_name);
        if (getItemViewType(position) == TYPE_HEADER) {
            name.setText(position == 0 ? "推荐" : "活动");
            return;
        }
        final AcvityList.ActivitylistBean bean = getItem(position);
        name.setText(bean.getName());
        // A bean with a null id is never selected, and a null keyword selects nothing.
        holder.itemView.setSelected(bean.get_id() != null && bean.get_id().equals(keyword));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setListener must have been called before any tap reaches here.
                listener.onClassifyClick(bean);
            }
        });
    }
}
