/*
 * Feeds a grid of the user's posts to a RecyclerView. getItemViewType picks a view type from each
 * Virus's type string, onCreateViewHolder inflates the matching row layout, and onBindViewHolder
 * fills it. A non-empty list gets one extra trailing footer row whose loading or end state follows
 * footerEnd, while an empty list shows no rows at all. The list is held by reference, so the owner
 * changes it and then calls a notify method. Taps go to the VirusItemListener given to
 * setClickListener, with the tapped Virus and its current position.
 */
package com.midevo.paperplane.account;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.midevo.paperplane.R;
import com.midevo.paperplane.network.model.Virus;
import com.midevo.paperplane.utils.CommonUtils;
import com.midevo.paperplane.utils.ImageLoader;
import com.midevo.paperplane.widget.FooterHolder;

import java.util.List;

public class MyVirusAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder; any code
     * other than IMG, TEXT and FOOTER falls through to the empty row.
     */
    public final int TYPE_TEXT = 1;
    public final int TYPE_IMG = 2;
    public final int TYPE_EMPTY = 3;
    public final int TYPE_FOOTER = 4;
    private LayoutInflater inflater;
    /**
     * Same list object the caller passed in, so removals and appends made by the owner show up
     * here after a notify call.
     */
    private List<Virus> viruses;
    private Context context;
    /**
     * false makes the footer show its loading state and true its end state; it is read each time
     * the footer is bound.
     */
    private boolean footerEnd = false;
    private VirusItemListener clickListener;
    /**
     * Tag value put on the root view of every empty row.
     */
    public static final String DELETE = "delete";

    public MyVirusAdapter(Context context, List<Virus> viruses) {
        this.context = context;
        this.viruses = viruses;
        inflater = LayoutInflater.from(context);
    }

    public void setFooterEnd(boolean footerEnd) {
        this.footerEnd = footerEnd;
    }

    public void setClickListener(VirusItemListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View v;
        // Missing or unknown post types arrive as TYPE_EMPTY and reach the final branch, which
        // inflates the empty placeholder.
        if (viewType == TYPE_IMG) {
            v = inflater.inflate(R.layout.item_myvirus_img, parent, false);
            holder = new ImgViewHolder(v);
        } else if (viewType == TYPE_TEXT) {
            v = inflater.inflate(R.layout.item_myvirus_text, parent, false);
            holder = new TextViewHolder(v);
        } else if (viewType == TYPE_FOOTER) {
            v = inflater.inflate(R.layout.item_footer, parent, false);
            holder = new FooterHolder(v);
        } else {
            v = inflater.inflate(R.layout.item_empty, parent, false);
            v.setTag(DELETE);
            holder = new EmptyViewHolder(v);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {

        // Footer rows have no Virus behind them, so they are handled before viruses.get(position),
        // which would be out of range at position viruses.size().
        if (viewHolder instanceof FooterHolder) {
            if (footerEnd) {
                ((FooterHolder) viewHolder).showEnd();
            } else {
                ((FooterHolder) viewHolder).showLoading();
            }
        } else {
            final Virus virus = viruses.get(position);
            // The listener is replaced on every bind; it reports the row's position at the tap,
            // which a removal above it has moved. setClickListener must have been called before
            // any row is tapped.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickListener.onItemSelected(virus, viewHolder.getAdapterPosition());
                }
            });
            if (viewHolder instanceof ImgViewHolder) {
                ImgViewHolder holder = (ImgViewHolder) viewHolder;

                // Hidden first because holders are reused; only the link branch turns the title
                // back on.
                holder.title.setVisibility(View.GONE);
                if (virus.getType().equals("video")) {
                    holder.videoCover.setVisibility(View.VISIBLE);
                    // A video loads a still from its URL plus the fixed query suffix and shows the
                    // videoCover overlay.
                    ImageLoader.loadBitmap(context, virus.getUrl() + "?vframe/png/offset/0.1", holder.coverImageView);
                } else if (virus.getType().equals("link")) {
                    holder.videoCover.setVisibility(View.GONE);
                    holder.title.setVisibility(View.VISIBLE);
                    holder.title.setText(virus.getLink().getTopic());
                    // A link without an image shows its topic as a text card on a light background
                    // instead of a cover; one with an image gets the layout's title colours back.
                    if (TextUtils.isEmpty(virus.getLink().getImg())) {
                        // Clears any image a reused holder still shows from an earlier row, so
                        // only the text card is visible.
                        Glide.clear(holder.coverImageView);
                        holder.title.setBackgroundColor(Color.parseColor("#f8fbfd"));
                        holder.title.setTextColor(Color.parseColor("#616c75"));
                    } else {
                        holder.title.setBackgroundColor(Color.parseColor("#79000000"));
                        holder.title.setTextColor(Color.WHITE);
                        ImageLoader.loadBitmap(context, virus.getLink()
                                .getImg(), holder.coverImageView);
                    }
                } else {
                    // Any other type sent to this holder ("img", per getItemViewType) loads a
                    // thumbnail URL built from the post URL.
                    holder.videoCover.setVisibility(View.GONE);
                    ImageLoader.loadBitmap(context, CommonUtils
                                    .buildThumbnailUrl(virus.getUrl()),
                            holder.coverImageView);
                }
                // Counts are joined with an empty string because setText(int) would treat a bare
                // number as a string resource id.
                holder.speedTextView.setText(virus.getCommentCount() + "");
                holder.viewTextView.setText(virus.getScanCount() + "");

            } else if (viewHolder instanceof TextViewHolder) {

                TextViewHolder holder = (TextViewHolder) viewHolder;
                holder.textView.setText(virus.getContent());
                holder.speedTextView.setText(virus.getCommentCount() + "");
                holder.viewTextView.setText(virus.getScanCount() + "");
            }
        }
    }

    @Override
    public int getItemCount() {
        // An empty list yields no footer either. Otherwise the footer is one row after the items:
        // for example, 10 posts give 11 rows.
        if (viruses.size() == 0) {
            return 0;
        } else {
            return viruses.size() + 1;
        }
    }

    @Override
    public int getItemViewType(int position) {


        // The last position is always the footer: with 10 posts, position 10 is the footer and
        // positions 0 to 9 map to posts.
        if (position == getItemCount() - 1) {
            return TYPE_FOOTER;
        } else {

            Virus virus = viruses.get(position);

            // "img", "video" and "link" share the image row and "text" uses the text row; a null
            // or any other string gives TYPE_EMPTY.
            if (virus.getType() != null) {
                if (virus.getType().equals("img") || virus.getType().equals
                        ("video") || virus.getType().equals("link")) {
                    return TYPE_IMG;
                } else if (virus.getType().equals("text")) {
                    return TYPE_TEXT;
                } else {
                    return TYPE_EMPTY;
                }
            } else {
                return TYPE_EMPTY;
            }
        }
    }

    /**
     * Cover, video overlay, count and title views for image, video and link posts, filled by
     * ButterKnife.bind in the constructor.
     */
    class ImgViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.coverImageView)
        ImageView coverImageView;

        @BindView(R.id.video_cover)
        RelativeLayout videoCover;

        @BindView(R.id.viewTextView)
        TextView viewTextView;

        @BindView(R.id.speedTextView)
        TextView speedTextView;

        @BindView(R.id.title)
        TextView title;

        public ImgViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Content view and the two count views of a text post.
     */
    class TextViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.textView)
        TextView textView;

        @BindView(R.id.viewTextView)
        TextView viewTextView;
        @BindView(R.id.speedTextView)
        TextView speedTextView;

        public TextViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Placeholder row with no bound views, used for posts whose type the adapter does not display.
     */
    class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
