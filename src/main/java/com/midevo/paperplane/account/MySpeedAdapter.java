/*
 * Feeds a grid of Virus posts to a RecyclerView. Posts of type img, video or link get an image
 * card, text posts get a text card, a null or unknown type gets an empty tagged row, and one
 * footer row follows the last post. getItemViewType picks the kind for each position,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it from the post at
 * that position. The list is held by reference, so the owner can append to it and call
 * notifyDataSetChanged; footerEnd, set by the owner, chooses whether the footer shows loading or
 * end.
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
import com.midevo.paperplane.utils.PersonalSpaceNavigator;
import com.midevo.paperplane.utils.TrackingUtils;
import com.midevo.paperplane.widget.FooterHolder;

import java.util.List;

public class MySpeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes returned by getItemViewType; onCreateViewHolder treats any code other than
     * IMG, TEXT or FOOTER, including EMPTY, as the empty row.
     */
    public final int TYPE_TEXT = 1;
    public final int TYPE_IMG = 2;
    public final int TYPE_EMPTY = 3;
    public final int TYPE_FOOTER = 4;

    private List<Virus> viruses;
    private VirusItemListener listener;
    private LayoutInflater inflater;
    private Context context;
    /**
     * False shows the footer's loading state and true its end state; it is read only at bind time,
     * so a change needs a notify call before it shows.
     */
    private boolean footerEnd = false;

    /**
     * Tag set on every empty row's item view.
     */
    public static final String DELETE = "delete";

    public MySpeedAdapter(Context context, List<Virus> viruses, VirusItemListener listener) {
        this.context = context;
        this.viruses = viruses;
        this.listener = listener;
        this.inflater = LayoutInflater.from(context);
    }

    public void setFooterEnd(boolean footerEnd) {
        this.footerEnd = footerEnd;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;


        if (viewType == TYPE_IMG) {
            holder = new ImgViewHolder(inflater.inflate(R.layout.item_myspeed_img, parent, false));
        } else if (viewType == TYPE_TEXT) {
            holder = new TextViewHolder(inflater.inflate(R.layout.item_myspeed_text, parent, false));
        } else if (viewType == TYPE_FOOTER) {
            holder = new FooterHolder(inflater.inflate(R.layout.item_footer, parent, false));
        } else {
            View itemView = inflater.inflate(R.layout.item_empty, parent, false);
            itemView.setTag(DELETE);
            holder = new EmptyViewHolder(itemView);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof FooterHolder) {
            // The footer holder is rebound on each notifyDataSetChanged, and that is how a
            // footerEnd change reaches the screen.
            if (footerEnd) {
                ((FooterHolder) viewHolder).showEnd();
            } else {
                ((FooterHolder) viewHolder).showLoading();
            }
        } else {
            // Non-footer positions run from 0 to viruses.size() - 1, so this get stays in range
            // while getItemCount adds exactly one footer.
            final Virus virus = viruses.get(position);
            // The listener gets the position captured at bind time, while the avatar clicks below
            // read getAdapterPosition at click time.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemSelected(virus, position);
                }
            });

            if (viewHolder instanceof ImgViewHolder) {
                ImgViewHolder imgHolder = (ImgViewHolder) viewHolder;
                // Holders are recycled between posts, so title and videoCover visibility are reset
                // on every bind before the type decides which to show.
                imgHolder.title.setVisibility(View.GONE);
                ImageLoader.loadAvatar(context, virus.getUserinfo().getHeadimgurl(), imgHolder.userAvatarImageView);
                imgHolder.usernameTextView.setText(virus.getUserinfo().getNickname());

                if (virus.getType().equals("img")) {
                    imgHolder.videoCover.setVisibility(View.GONE);
                    // Image posts load a thumbnail URL built from the post URL rather than the
                    // post URL itself.
                    ImageLoader.loadBitmap(context, CommonUtils.buildThumbnailUrl(virus.getUrl()), imgHolder.coverImageView);
                } else if (virus.getType().equals("video")) {
                    imgHolder.videoCover.setVisibility(View.VISIBLE);
                    // Video posts show the videoCover overlay and load, as the cover, the video
                    // URL with a fixed query suffix appended.
                    ImageLoader.loadBitmap(context, virus.getUrl() + "?vframe/png/offset/0.1", imgHolder.coverImageView);
                } else if (virus.getType().equals("link")) {
                    imgHolder.videoCover.setVisibility(View.GONE);
                    imgHolder.title.setVisibility(View.VISIBLE);

                    imgHolder.title.setText(virus.getLink().getTopic());

                    // A link without an image gets a plain coloured title instead of a cover
                    // image; one with an image gets the layout's title colours back.
                    if (TextUtils.isEmpty(virus.getLink().getImg())) {
                        // Clearing the cover keeps an image from a post this holder showed earlier
                        // from staying visible behind the plain title.
                        Glide.clear(imgHolder.coverImageView);
                        imgHolder.title.setBackgroundColor(Color.parseColor("#f8fbfd"));
                        imgHolder.title.setTextColor(Color.parseColor("#616c75"));
                    } else {
                        imgHolder.title.setBackgroundColor(Color.parseColor("#79000000"));
                        imgHolder.title.setTextColor(Color.WHITE);
                        ImageLoader.loadBitmap(context, virus.getLink().getImg(), imgHolder.coverImageView);
                    }
                }
                // Concatenating with an empty string turns the comment and scan counts into text;
                // an int passed straight to setText would be read as a string resource id.
                imgHolder.speedTextView.setText("" + virus.getCommentCount());

                imgHolder.viewTextView.setText("" + virus.getScanCount());
            } else if (viewHolder instanceof TextViewHolder) {
                TextViewHolder textHolder = (TextViewHolder) viewHolder;
                ImageLoader.loadAvatar(context, virus.getUserinfo().getHeadimgurl(), textHolder.userAvatarImageView);
                textHolder.usernameTextView.setText(virus.getUserinfo().getNickname());
                textHolder.textView.setText(virus.getContent());
                textHolder.speedTextView.setText("" + virus.getCommentCount());

                textHolder.viewTextView.setText("" + virus.getScanCount());
            }
        }

    }


    @Override
    public int getItemCount() {
        // one extra row for the footer, none at all when the list is empty
        return viruses.size() == 0 ? 0 : viruses.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is the last position: with 3 posts getItemCount is 4, so positions 0 to 2 are
        // posts and 3 is the footer. An empty list has no positions, so no type is requested.
        if (position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }

        Virus virus = viruses.get(position);
        // A null type is checked first so the equals calls below, and those in onBindViewHolder,
        // cannot throw.
        if (virus.getType() == null) {
            return TYPE_EMPTY;
        } else if (virus.getType().equals("img") || virus.getType().equals("video") || virus.getType().equals("link")) {
            return TYPE_IMG;
        } else if (virus.getType().equals("text")) {
            return TYPE_TEXT;
        } else {
            return TYPE_EMPTY;

        }
    }


    /**
     * Row for text posts; an avatar tap opens the author's personal space and sends a tracking
     * event.
     */
    class TextViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.usernameTextView)
        TextView usernameTextView;
        @BindView(R.id.userAvatarImageView)
        ImageView userAvatarImageView;
        @BindView(R.id.textView)
        TextView textView;
        @BindView(R.id.viewTextView)
        TextView viewTextView;
        @BindView(R.id.speedTextView)
        TextView speedTextView;

        public TextViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            userAvatarImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read at click time, so the post matches the row's
                    // current place in the list.
                    PersonalSpaceNavigator.openPersonalSpace(context, viruses.get(getAdapterPosition()).getUserinfo());
                    TrackingUtils.track(context, "PP-S075“我加速的”页-点击头像", null);

                }
            });

        }
    }

    /**
     * Row for img, video and link posts; title and videoCover are toggled for each post type
     * during binding.
     */
    class ImgViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.userAvatarImageView)
        ImageView userAvatarImageView;
        @BindView(R.id.usernameTextView)
        TextView usernameTextView;

        @BindView(R.id.coverImageView)
        ImageView coverImageView;
        @BindView(R.id.viewTextView)
        TextView viewTextView;
        @BindView(R.id.speedTextView)
        TextView speedTextView;
        @BindView(R.id.video_cover)
        RelativeLayout videoCover;
        @BindView(R.id.title)
        TextView title;

        public ImgViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            userAvatarImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same avatar handling as the text row.
                    PersonalSpaceNavigator.openPersonalSpace(context, viruses.get(getAdapterPosition()).getUserinfo());
                    TrackingUtils.track(context, "PP-S075“我加速的”页-点击头像", null);

                }
            });
        }
    }

    /**
     * Holds the empty layout for posts of null or unknown type; binding still sets its click
     * listener but fills no views.
     */
    class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
