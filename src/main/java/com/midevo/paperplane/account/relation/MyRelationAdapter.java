/*
 * Shows a paged list of follow records in a RecyclerView, with one footer row after the last
 * record. The type passed in picks which user of each record is shown: type 0 shows getFollow()
 * with the follow button hidden, and any other type shows getUser() and offers the button until
 * the record is marked followed. The hosting fragment supplies the list through setFollows and
 * switches the footer with setEnd. It receives follow taps through FollowListener, and row taps
 * open the chosen user's personal space.
 */
package com.midevo.paperplane.account.relation;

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
import com.midevo.paperplane.account.VirusItemListener;
import com.midevo.paperplane.network.graphQL.Follow;
import com.midevo.paperplane.network.model.Userinfo;
import com.midevo.paperplane.utils.ImageLoader;
import com.midevo.paperplane.utils.PersonalSpaceNavigator;
import com.midevo.paperplane.utils.TrackingUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class MyRelationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final int TYPE_EMPTY = 0;
    public final int TYPE_ITEM = 1;
    public final int TYPE_FOOTER = 2;
    public static final String DELETE = "delete";
    /**
     * 0 selects getFollow() and hides the follow button; any other value selects getUser().
     * Binding and the row click handler test it the same way.
     */
    private int type = 0;

    public List<Follow> getFollows() {
        return follows;
    }

    /**
     * Keeps the given list itself, so later addAll calls made through getFollows change what the
     * adapter shows.
     */
    public void setFollows(List<Follow> follows) {
        this.follows = follows;
    }

    private List<Follow> follows;
    private Context context;
    private VirusItemListener accountView;
    private FollowListener followListener;

    public void setFollowListener(FollowListener followListener) {
        this.followListener = followListener;
    }

    /**
     * Footer state: true shows the end image and false shows the loading layout. A change appears
     * only after the host notifies the adapter.
     */
    private boolean end = false;

    private LayoutInflater inflater;

    public MyRelationAdapter(Context context, VirusItemListener view, int type) {
        this.context = context;
        this.accountView = view;
        this.inflater = LayoutInflater.from(context);
        this.type = type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_ITEM) {
            holder = new ItemViewHolder(inflater.inflate(R.layout.item_follow, parent, false));
        } else if (viewType == TYPE_FOOTER) {
            holder = new FooterHolder(inflater.inflate(R.layout.item_footer, parent, false));
        } else {
            // Any other view type inflates the empty layout, tags its view with DELETE and wraps
            // it in the widget package's ItemViewHolder.
            View view = inflater.inflate(R.layout.item_empty, parent, false);
            view.setTag(DELETE);
            holder = new com.midevo.paperplane.widget.ItemViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            Userinfo userinfo = null;
            // Type 0 never shows the follow button. Other types hide it once the record is
            // followed, which the follow click sets before it rebinds the row.
            if (type == 0) {
                userinfo = follows.get(position).getFollow();
                ((ItemViewHolder) holder).followAction.setVisibility(View.GONE);
            } else {
                if (follows.get(position).isFollowed()) {
                    ((ItemViewHolder) holder).followAction.setVisibility(View.GONE);
                } else {
                    ((ItemViewHolder) holder).followAction.setVisibility(View.VISIBLE);
                }

                userinfo = follows.get(position).getUser();
            }
            // A record without the chosen user keeps whatever avatar, name and icon the recycled
            // holder last showed.
            if (userinfo != null) {
                ImageLoader.loadAvatar(context, userinfo.getHeadimgurl(), ((ItemViewHolder) holder).avatar);
                ((ItemViewHolder) holder).userName.setText(userinfo.getNickname());
                ((ItemViewHolder) holder).virusCount.setText("卡片数 " + userinfo.getViruscount()+"");
                try {
                    // A value equal to 1 gets icon_males and anything else gets icon_female_s. If
                    // reading or comparing the value throws, the stack trace is printed and the
                    // previous icon stays.
                    if (1d == (double) userinfo.getSex()) {
                        ((ItemViewHolder) holder).userName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_males, 0);
                    } else {
                        ((ItemViewHolder) holder).userName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_female_s, 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (holder instanceof FooterHolder) {
            if (end) {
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
        // One extra slot for the footer: 3 records give 4 rows. With no list set the count is 0,
        // so not even the footer is shown.
        return follows==null?0:follows.size() + 1;
    }

    @Override
    public int getItemViewType (int position) {
        // Only the last position is the footer. With 4 rows, position 3 is TYPE_FOOTER and
        // positions 0 to 2 are TYPE_ITEM, which index straight into follows.
        return position == getItemCount() - 1 ? TYPE_FOOTER : TYPE_ITEM;
    }


    public void setEnd(boolean end) {
        this.end = end;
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

    class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.avatar)
        RoundedImageView avatar;

        @BindView(R.id.follow_action)
        ImageView followAction;
        @BindView(R.id.user_name)
        TextView userName;

        @BindView(R.id.virus_count)
        TextView virusCount;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Userinfo userinfo;
                    if (type == 0) {
                        userinfo = follows.get(getAdapterPosition()).getFollow();
                    } else {
                        userinfo = follows.get(getAdapterPosition()).getUser();
                    }

                    if (userinfo != null) {
                        PersonalSpaceNavigator.openPersonalSpace(context, userinfo);
                    }
                }
            });

            // Marks the record followed and rebinds the row before the request goes out, so the
            // button hides at once. followListener is used without a null check, so it must be set
            // before any row is tapped.
            followAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TrackingUtils.track(context, "PP-S086点击“关注”按钮", null);
                    Userinfo userinfo = follows.get(getAdapterPosition()).getUser();
                    follows.get(getAdapterPosition()).setFollowed(true);
                    notifyItemChanged(getAdapterPosition());
                    followListener.onFollow(userinfo);
                }
            });

        }
    }


    /**
     * Receives the user whose follow button was tapped; the fragment forwards it to the
     * presenter's follow method.
     */
    public interface FollowListener {
        void onFollow(Userinfo userInfo);
    }

}
