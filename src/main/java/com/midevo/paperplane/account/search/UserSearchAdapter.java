/*
 * Adapts a list of user search results for a RecyclerView and adds one footer row after the users.
 * Each item row shows the avatar, nickname, card count, a sex icon and a follow button. Tapping a
 * row opens that user's personal space. Tapping follow marks the user as followed in the list,
 * redraws the row, and passes the user to followListener. The caller owns the list and the
 * reachedEnd flag, and neither setter notifies the RecyclerView, so the caller must refresh after
 * changing them.
 */
package com.midevo.paperplane.account.search;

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
import com.midevo.paperplane.network.model.Userinfo;
import com.midevo.paperplane.utils.ImageLoader;
import com.midevo.paperplane.utils.PersonalSpaceNavigator;
import com.midevo.paperplane.utils.TrackingUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class UserSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final int TYPE_EMPTY = 0;
    public final int TYPE_ITEM = 1;
    public final int TYPE_FOOTER = 2;
    /**
     * This tag is set on every view built from the empty layout in onCreateViewHolder.
     */
    public static final String DELETE = "delete";
    /**
     * While false, the footer shows the loading row; once true, it shows the end image.
     */
    private boolean reachedEnd = false;
    private LayoutInflater inflater;
    private Context context;
    /**
     * This can be null, and then getItemCount is 0, so not even the footer is shown.
     */
    private List<Userinfo> users;
    private OnFollowListener followListener;
    private AccountActionListener accountListener;

    public UserSearchAdapter(Context context,
                             AccountActionListener accountListener) {
        this.context = context;
        this.accountListener = accountListener;
        inflater = LayoutInflater.from(context);
    }

    public List<Userinfo> getUsers() {
        return users;
    }


    public void setUsers(List<Userinfo> users) {
        this.users = users;
    }

    public void setFollowListener(OnFollowListener listener) {
        followListener = listener;
    }

    public boolean isReachedEnd() {
        return reachedEnd;
    }

    public void setReachedEnd(boolean reachedEnd) {
        this.reachedEnd = reachedEnd;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup,
                                             int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Any view type other than TYPE_ITEM or TYPE_FOOTER gets the empty layout, tagged DELETE
        // and wrapped in the widget package's ItemViewHolder rather than the inner class.
        if (viewType == TYPE_ITEM) {
            viewHolder = new ItemViewHolder(inflater.inflate(R.layout
                    .item_follow, viewGroup, false));
        } else if (viewType == TYPE_FOOTER) {
            viewHolder = new FooterHolder(inflater.inflate(R.layout
                    .item_footer, viewGroup, false));
        } else {
            View view = inflater.inflate(R.layout
                    .item_empty, viewGroup, false);
            view.setTag(DELETE);
            viewHolder = new com.midevo.paperplane.widget.ItemViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int
            position) {
        // The instanceof checks test the inner holder classes, so a holder from the widget package
        // for empty views gets nothing bound.
        if (viewHolder instanceof ItemViewHolder) {
            // The follow button is hidden once the user is followed, and on a null entry.
            if(users.get(position) == null || users.get(position).isFollow()) {
                ((ItemViewHolder) viewHolder).followAction.setVisibility
                        (View.GONE);
            } else {
                ((ItemViewHolder) viewHolder).followAction.setVisibility
                        (View.VISIBLE);
            }
            Userinfo userinfo = users.get(position);
            if (userinfo != null) {
                ImageLoader.loadAvatar
                        (context, userinfo.getHeadimgurl(), ((ItemViewHolder)
                                viewHolder) .avatar);
                ((ItemViewHolder) viewHolder).userName.setText
                        (userinfo.getNickname());
                ((ItemViewHolder) viewHolder).virusCount.setText("卡片数 " + userinfo
                        .getViruscount());
                try {
                    // Sex is cast to Double: exactly 1.0 shows icon_males, while null or any other
                    // number (for example 2.0) shows icon_female_s.
                    if (userinfo.getSex()!=null && 1.0 == ((Double) userinfo.getSex()).doubleValue
                            ()) {
                        ((ItemViewHolder) viewHolder).sex.setImageResource(R.drawable.icon_males);
                    } else {
                        ((ItemViewHolder) viewHolder).sex.setImageResource(R.drawable.icon_female_s);
                    }
                } catch (Exception e) {
                    // A failed cast is only logged and the icon is left as it was, which on a
                    // recycled holder is the previous row's icon.
                    e.printStackTrace();
                }
            }
        } else if (viewHolder instanceof FooterHolder) {
            if (reachedEnd) {
                ((FooterHolder) viewHolder).end.setVisibility(View.VISIBLE);
                ((FooterHolder) viewHolder).loading.setVisibility(View.GONE);
            } else{
                ((FooterHolder) viewHolder).end.setVisibility(View.GONE);
                ((FooterHolder) viewHolder).loading.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // The extra one is the footer: 3 users give 4 rows (items at 0-2, footer at 3), and an
        // empty list gives just the footer.
        return users == null ? 0 : users.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is always the footer; with 3 users, getItemCount is 4, so position 3
        // is TYPE_FOOTER.
        return position == getItemCount() - 1 ? TYPE_FOOTER : TYPE_ITEM;
    }

    /**
     * onFollow receives the user after its follow flag has already been set in the list.
     */
    public interface OnFollowListener {
        void onFollow(Userinfo userinfo);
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
        @BindView(R.id.sex)
        ImageView sex;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition gives the row's current position at tap time, which can
                    // differ from the position it was bound at.
                    Userinfo user = users.get(getAdapterPosition());
                    if (user != null) {
                        TrackingUtils.track(context,
                                "PP-S148点击“搜索成员”-点击用户进入用户主页", null);
                        PersonalSpaceNavigator.openPersonalSpace(context, user);
                    }
                }
            });
            followAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TrackingUtils.track(context,
                            "PP-S149点击“搜索成员”-点击“关注”", null);
                    Userinfo user = users.get(getAdapterPosition());
                    // Setting the flag before notifyItemChanged means the rebind hides the follow
                    // button on this row.
                    users.get(getAdapterPosition()).setFollow(true);
                    notifyItemChanged(getAdapterPosition());
                    // setFollowListener must have been called before a follow tap reaches this
                    // line.
                    followListener.onFollow(user);
                }
            });
        }
    }

    class FooterHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.end)
        ImageView end;
        @BindView(R.id.loading)
        LinearLayout loading;

        public FooterHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
