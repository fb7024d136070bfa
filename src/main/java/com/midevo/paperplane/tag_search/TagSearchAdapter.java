/*
 * RecyclerView adapter that lists tag strings, with either a header row at the top or a footer row
 * at the bottom that shows a loading indicator or an end marker depending on reachedEnd. The
 * caller supplies the list and the header and end flags through setters, none of which notify the
 * RecyclerView, so the caller must trigger a refresh. getItemViewType picks the row type,
 * onCreateViewHolder inflates the matching layout, and binding maps adapter positions to list
 * indices by subtracting one when the header is shown. Tapping a tag row records a tracking event
 * chosen by searchMode and forwards the tag to the OnTagClickListener.
 */
package com.midevo.paperplane.tag_search;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.midevo.paperplane.R;
import com.midevo.paperplane.account.AccountActionListener;
import com.midevo.paperplane.utils.TrackingUtils;
import com.midevo.paperplane.widget.ItemViewHolder;

import java.util.List;

public class TagSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<String> tags;
    private LayoutInflater inflater;
    private Context context;
    private OnTagClickListener itemClickListener;
    private AccountActionListener accountInfo;
    private boolean showHeader = false;
    /**
     * These are the row type codes that getItemViewType returns; onCreateViewHolder treats any
     * other value as the empty DELETE-tagged row.
     */
    public final int TYPE_HEAD = 0;
    public final int TYPE_ITEM = 1;
    public final int TYPE_FOOTER = 2;
    private boolean reachedEnd = false;//是否把所有标签拉取完了


    public boolean isShowHeader() {
        return showHeader;
    }

    public void setShowHeader(boolean showHeader) {
        this.showHeader = showHeader;
    }

    public List<String> getTags() {
        return tags;
    }

    /**
     * Stores the caller's list reference as is, so later changes to that list appear on the next
     * refresh.
     */
    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setItemClickListener(OnTagClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public boolean isReachedEnd() {
        return reachedEnd;
    }

    public void setReachedEnd(boolean reachedEnd) {
        this.reachedEnd = reachedEnd;
    }

    /**
     * Chooses which tracking event a tag click records: 0 gives one event name, and any other
     * value gives the other.
     */
    private int searchMode = 0;

    public TagSearchAdapter(Context context, int searchMode) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.searchMode = searchMode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            return new ItemViewHolder(inflater.inflate(R.layout.item_tag_search, parent, false));
        } else if (viewType == TYPE_FOOTER) {
            return new FooterHolder(inflater.inflate(R.layout.item_footer, parent, false));
        } else if (viewType == TYPE_HEAD) {
            return new ViewHolderHeader(inflater.inflate(R.layout.item_tag_header, parent, false));
        } else {
            // Fallback for unknown view types: an empty layout whose root is tagged with DELETE,
            // wrapped in ItemViewHolder.
            View view = inflater.inflate(R.layout.item_empty, parent, false);
            view.setTag(DELETE);
            return new ItemViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TagSearchAdapter.ItemViewHolder) {
            // With the header at position 0, the list index is one less than the position:
            // position 3 shows tags.get(2).
            int tagPosition = showHeader ? position - 1 : position;
            ((ItemViewHolder) holder).tag.setText(tags.get(tagPosition));
        } else if (holder instanceof TagSearchAdapter.FooterHolder) {
            // The footer shows exactly one of its two views: the end marker once reachedEnd is
            // set, otherwise the loading layout.
            if (reachedEnd) {
                ((FooterHolder) holder).end.setVisibility(View.VISIBLE);
                ((FooterHolder) holder).loading.setVisibility(View.GONE);
            } else {
                ((FooterHolder) holder).end.setVisibility(View.GONE);
                ((FooterHolder) holder).loading.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // With no list set the adapter reports zero rows, so neither a header nor a footer
        // appears.
        if (tags == null) {
            return 0;
        } else {
            // Four tags give five rows either way: the extra row is the header when showHeader is
            // set and the footer when it is not.
            if (showHeader)
                return tags.size() + 1;
            else
                return tags.size() + 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // When the header is shown, position 0 is the head and every other position, including the
        // last, falls through to TYPE_ITEM.
        if (showHeader) {
            if (position == 0)
                return TYPE_HEAD;
        } else {
            //不显示头部时，最后一项为 TYPE_FOOTER
            if (position == getItemCount() - 1)
                return TYPE_FOOTER;
            else
                return TYPE_ITEM;
        }
        return TYPE_ITEM;
    }

    /**
     * Receives the text of the tag in the clicked row.
     */
    public interface OnTagClickListener {
        void onTagClick(String tag);
    }

    /**
     * The click handler is installed once per holder, and the tag is looked up from
     * getAdapterPosition at click time, so a recycled holder reports the row it currently shows.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tag)
        TextView tag;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Until a listener is set, clicks do nothing at all, and no tracking event is
                    // recorded.
                    if (itemClickListener != null) {
                        if (searchMode == 0) {
                            TrackingUtils.track(context, "PP-S134分类页-输入关键字搜索-点击列表中的标签", null);
                        } else {
                            TrackingUtils.track(context, "PP-S145正文中输入#号-输入关键字搜索-点击列表中的标签", null);
                        }
                        // Uses the same header offset as onBindViewHolder: adapter position 1 maps
                        // to tags.get(0) when the header is shown.
                        itemClickListener.onTagClick(tags.get(showHeader ?
                                getAdapterPosition() - 1 : getAdapterPosition()));
                    }
                }
            });
        }
    }

    class FooterHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.end)
        ImageView end;
        @BindView(R.id.loading)
        LinearLayout loading;

        public FooterHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * The header text is set once here; onBindViewHolder never touches header rows.
     */
    public class ViewHolderHeader extends RecyclerView.ViewHolder {
        @BindView(R.id.header)
        TextView header;

        public ViewHolderHeader(View view) {
            super(view);
            ButterKnife.bind(this, view);
            header.setText("最近搜索标签");
        }
    }

    /**
     * Public constant set as the view tag of the fallback empty row built in onCreateViewHolder.
     */
    public static final String DELETE = "delete";
}
