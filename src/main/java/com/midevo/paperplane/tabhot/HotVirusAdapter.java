/*
 * Adapter that lists posts in a RecyclerView, picking a row layout from each post's type and
 * appending one footer row after the last post. getItemCount and getItemViewType decide the rows,
 * onCreateViewHolder inflates the layout for each row type, and onBindViewHolder fills it with
 * avatar, name, content or cover, view count and a favored percentage. A row tap goes to the
 * listener with the post and its position, while an avatar tap opens the poster's personal space
 * and logs a tracking event. The list is held by reference, so the caller's changes show only
 * after it notifies the adapter.
 */
package com.midevo.paperplane.tabhot;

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

import com.midevo.paperplane.R;
import com.midevo.paperplane.account.VirusItemListener;
import com.midevo.paperplane.network.model.Link;
import com.midevo.paperplane.network.model.Virus;
import com.midevo.paperplane.utils.CommonUtils;
import com.midevo.paperplane.utils.ImageLoader;
import com.midevo.paperplane.utils.PersonalSpaceNavigator;
import com.midevo.paperplane.utils.TrackingUtils;
import com.midevo.paperplane.widget.FooterHolder;

import java.util.List;

public class HotVirusAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Tag set on every placeholder row's view, marking rows whose post had no known type.
     */
    public static final String DELETE = "delete";
    /**
     * View-type codes returned by getItemViewType; TYPE_EMPTY is the fallback for anything
     * unrecognised.
     */
    public final int TYPE_TEXT = 1;
    public final int TYPE_IMG = 2;
    public final int TYPE_EMPTY = 3;
    public final int TYPE_FOOTER = 4;
    public final int TYPE_LINK = 5;
    private Context context;
    private List<Virus> viruses;
    private LayoutInflater inflater;
    private VirusItemListener listener;
    /**
     * Read only when the footer is bound; setLoading does not rebind, so a new value shows once
     * the footer row is refreshed.
     */
    private boolean loading = false;


    public HotVirusAdapter(Context context, List<Virus> virus, VirusItemListener listener) {
        this.context = context;
        this.viruses = virus;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_IMG) {
            View view = inflater.inflate(R.layout.item_hot_img, parent, false);
            holder = new ImgViewHolder(view);
        } else if (viewType == TYPE_TEXT) {
            View view = inflater.inflate(R.layout.item_hot_text, parent, false);
            holder = new TextViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            View view = inflater.inflate(R.layout.item_footer, parent, false);
            holder = new FooterHolder(view);
        } else if (viewType == TYPE_LINK) {
            View view = inflater.inflate(R.layout.item_hot_link, parent, false);
            holder = new LinkViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.item_empty, parent, false);
            view.setTag(DELETE);
            holder = new EmptyViewHolder(view);

        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The footer is checked first because its position equals the list size and has no post
        // behind it.
        if (holder instanceof FooterHolder) {
            if (loading) {
                ((FooterHolder) holder).showLoading();
            } else {
                ((FooterHolder) holder).showHotEnd();
            }
        } else {
            // A null entry binds nothing; getItemViewType already gave it the placeholder layout.
            final Virus virus = viruses.get(position);
            if (virus != null) {
                // The position passed to the listener is the one given at bind time.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemSelected(virus, position);
                    }
                });
                // Share of views that were favored, capped at 100%
                int percentage = (int) ((float) virus.getFavorCount()
                        / virus.getScanCount() * 100);
                // Example: 3 favors over 4 views is 0.75 × 100 = 75, shown "75%"; 5 over 4 is 125,
                // capped to 100. Float division means zero views throws nothing: 3 over 0 is
                // Infinity, cast to Integer.MAX_VALUE and capped to 100, while 0 over 0 is NaN,
                // cast to 0.
                if (percentage > 100) {
                    percentage = 100;
                }
                String percent = percentage + "%";
                if (holder instanceof ImgViewHolder) {
                    ImgViewHolder imgViewHolder = (ImgViewHolder) holder;
                    ImageLoader.loadAvatar(context, virus.getUserinfo().getHeadimgurl(), imgViewHolder.userAvatarImageView);
                    imgViewHolder.usernameTextView.setText(virus.getUserinfo().getNickname());
                    // Video posts share the image row: the cover comes from the video URL with a
                    // frame query appended, and the overlay is shown. Both branches set its
                    // visibility because a reused holder may carry the other kind's state.
                    if (virus.getType().equals("video")) {
                        ImageLoader.loadBitmap(context, virus.getUrl() + "?vframe/png/offset/0.1", imgViewHolder.coverImageView);
                        imgViewHolder.videoCover.setVisibility(View.VISIBLE);
                    } else {
                        imgViewHolder.videoCover.setVisibility(View.GONE);
                        ImageLoader.loadBitmap(context, CommonUtils.buildThumbnailUrl(virus.getUrl()), imgViewHolder.coverImageView);
                    }
                    imgViewHolder.speedTextView.setText(percent);
                    // Appending "" passes a String; a bare int would be taken as a string resource
                    // id.
                    imgViewHolder.viewTextView.setText(virus.getScanCount() + "");
                } else if (holder instanceof TextViewHolder) {
                    TextViewHolder textViewHolder = (TextViewHolder) holder;
                    ImageLoader.loadAvatar(context, virus.getUserinfo().getHeadimgurl(), textViewHolder.userAvatarImageView);
                    textViewHolder.usernameTextView.setText(virus.getUserinfo().getNickname());
                    textViewHolder.textView.setText(virus.getContent());
                    textViewHolder.speedTextView.setText(percent);
                    textViewHolder.viewTextView.setText(virus.getScanCount() + "");
                } else if (holder instanceof LinkViewHolder) {
                    LinkViewHolder linkViewHolder = (LinkViewHolder) holder;
                    ImageLoader.loadAvatar(context, virus.getUserinfo().getHeadimgurl(), linkViewHolder.userAvatarImageView);
                    linkViewHolder.usernameTextView.setText(virus.getUserinfo().getNickname());
                    linkViewHolder.speedTextView.setText(percent);
                    linkViewHolder.viewTextView.setText(virus.getScanCount() + "");
                    Link link = virus.getLink();
                    if (link != null) {
                        // Without an image the cover is hidden and the title drawn dark on light;
                        // with one, white text on semi-transparent black stays readable over the
                        // cover.
                        if (TextUtils.isEmpty(link.getImg())) {
                            linkViewHolder.coverImageView.setVisibility(View.GONE);
                            linkViewHolder.title.setTextColor(Color.parseColor("#21262b"));
                            linkViewHolder.title.setBackgroundColor(Color.parseColor("#f8fbfd"));
                        } else {
                            linkViewHolder.coverImageView.setVisibility(View.VISIBLE);
                            ImageLoader.loadBitmap(context, CommonUtils.buildThumbnailUrl(link.getImg()), linkViewHolder.coverImageView);
                            linkViewHolder.title.setTextColor(Color.parseColor("#ffffff"));
                            linkViewHolder.title.setBackgroundColor(Color.parseColor("#79000000"));
                        }
                        // The topic is wrapped in 《》 marks.
                        linkViewHolder.title.setText("《" + link.getTopic() + "》");
                    } else {
                        // No link: no cover and no title, not those of the row the holder showed.
                        linkViewHolder.coverImageView.setVisibility(View.GONE);
                        linkViewHolder.title.setText("");
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // An empty list shows no rows at all, not even the footer; otherwise one extra row is
        // added for it. Example: 10 posts give 11 rows, positions 0–9 for posts and 10 for the
        // footer.
        if (viruses.size() == 0) {
            return 0;
        } else {
            return viruses.size() + 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Since an empty list has no rows, this is only asked when at least one post exists, and
        // the last position is always the footer.
        if (position == getItemCount() - 1) {
            return TYPE_FOOTER;
        } else {
            Virus virus = viruses.get(position);
            // A null post, a null type, or a type outside these exact, case-sensitive strings gets
            // the placeholder.
            if (virus != null && virus.getType() != null) {
                if (virus.getType().equals("img") || virus.getType().equals("video")) {
                    return TYPE_IMG;
                } else if (virus.getType().equals("text")) {
                    return TYPE_TEXT;
                } else if (virus.getType().equals("link")) {
                    return TYPE_LINK;
                }

            }
        }
        return TYPE_EMPTY;
    }

    /**
     * Inner rather than static so the click handler can reach the adapter's context and list.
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


        public ImgViewHolder(View itemView) {
            super(itemView);
            // Binding must come first; the view fields are null until it runs.
            ButterKnife.bind(this, itemView);
            userAvatarImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, not bind time, so the user shown matches
                    // the row's current place. A row being removed or rebound has none: no user.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The tracking event uses the same fixed label in all three row holders.
                    PersonalSpaceNavigator.openPersonalSpace(context, viruses.get(getAdapterPosition()).getUserinfo());
                    TrackingUtils.track(context, "PP-S075“我加速的”页-点击头像", null);
                }
            });
        }
    }

    class LinkViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.userAvatarImageView)
        ImageView userAvatarImageView;
        @BindView(R.id.usernameTextView)
        TextView usernameTextView;
        @BindView(R.id.coverImageView)
        ImageView coverImageView;
        @BindView(R.id.viewTextView)
        TextView viewTextView;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.speedTextView)
        TextView speedTextView;


        public LinkViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            userAvatarImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same stale-position guard as in the image row.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    PersonalSpaceNavigator.openPersonalSpace(context, viruses.get(getAdapterPosition()).getUserinfo());
                    TrackingUtils.track(context, "PP-S075“我加速的”页-点击头像", null);
                }
            });
        }
    }

    class TextViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.userAvatarImageView)
        ImageView userAvatarImageView;
        @BindView(R.id.usernameTextView)
        TextView usernameTextView;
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
                    // A row with no current adapter position ignores the tap.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    PersonalSpaceNavigator.openPersonalSpace(context, viruses.get(getAdapterPosition()).getUserinfo());
                    TrackingUtils.track(context, "PP-S075“我加速的”页-点击头像", null);
                }
            });
        }
    }

    /**
     * Placeholder rows bind no views, but a non-null post behind one still gets the row click
     * listener.
     */
    class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
