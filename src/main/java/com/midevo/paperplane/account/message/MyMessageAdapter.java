/*
 * Turns a list of server messages into rows. getItemViewType picks the footer for the last
 * position, an item row for the five known message types and a blank row for any other type;
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills text, avatar,
 * preview and click actions according to the message type. The list and the footer flags are
 * changed from outside without notifying, so callers must call notifyDataSetChanged afterwards.
 * Row taps go to the VirusItemListener or open a user's personal space, and reply taps go to the
 * OnReplyListener.
 */
package com.midevo.paperplane.account.message;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.midevo.paperplane.network.model.Message;
import com.midevo.paperplane.network.model.Userinfo;
import com.midevo.paperplane.utils.CommonUtils;
import com.midevo.paperplane.utils.ImageLoader;
import com.midevo.paperplane.utils.PersonalSpaceNavigator;
import com.midevo.paperplane.utils.TrackingUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

/**
 * Shows notification messages plus one trailing footer row. The footer shows a loading
 * indicator, an end marker, or neither after a failed page.
 */
public class MyMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Tag placed on the blank rows made for unknown message types.
     */
    public static final String DELETE = "delete";
    public final int TYPE_EMPTY = 0;
    public final int TYPE_ITEM = 1;
    public final int TYPE_FOOTER = 2;
    private Context context;
    private LayoutInflater inflater;
    private List<Message> messages;
    /**
     * Receives row taps for every type except invitation and follow.
     */
    private VirusItemListener eventListener;
    private OnReplyListener replyListener;
    /**
     * When footerFailed is false, this flag chooses between the end marker (true) and the loading
     * indicator (false).
     */
    private boolean footerEnd = false;
    // Set by a failed page: the footer shows neither its loading nor its end marker.
    private boolean footerFailed = false;

    public MyMessageAdapter(Context context, VirusItemListener listener) {
        this.context = context;
        this.eventListener = listener;
        inflater = LayoutInflater.from(context);
    }

    public List<Message> getMessages() {
        return messages;
    }

    /**
     * Keeps the list object itself, so later additions made through getMessages change the
     * adapter's rows directly.
     */
    public void setMessages(List<Message> messages) {
        this.messages = messages;
    }

    public void setReplyListener(OnReplyListener replyListener) {
        this.replyListener = replyListener;
    }

    /**
     * Also clears the failed state, so the footer goes back to showing the end marker or the
     * loading indicator.
     */
    public void setFooterEnd(boolean b) {
        this.footerEnd = b;
        this.footerFailed = false;
    }

    public void setFooterFailed() {
        this.footerFailed = true;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_ITEM) {
            holder = new ItemViewHolder(inflater.inflate(R.layout.item_message, parent, false));
        } else if (viewType == TYPE_FOOTER) {
            holder = new FooterHolder(inflater.inflate(R.layout.item_footer, parent, false));
        } else {
            View v = inflater.inflate(R.layout.item_empty, parent, false);
            // Blank rows get the DELETE tag and use the widget package's ItemViewHolder, not the
            // inner class, so onBindViewHolder leaves them untouched.
            v.setTag(DELETE);

            holder = new com.midevo.paperplane.widget.ItemViewHolder(v);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {

            // Row and message indexes match because the footer is the only extra row and it comes
            // last.
            Message message = messages.get(position);
            ((ItemViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Invitation rows do nothing on tap; follow rows open the follower's space
                    // when a user is present; every other type opens the card through the listener
                    // with the position captured at bind time.
                    if (!message.getType().equals("invitation")) {
                        if (!message.getType().equals("follow")) {
                            eventListener.onItemSelected(message.getVirus(), position);
                        } else if (message.getFollow().getUser() != null) {
                            PersonalSpaceNavigator.openPersonalSpace(context, message.getFollow().getUser());
                        }

                    }
                    // Speed rows also record a tracking event on each tap.
                    if (message.getType().equals("speed")) {
                        TrackingUtils.track(context, "PP-S074消息通知页-点击被传递/被加速的卡片", null);
                    }
                }
            });
            // The card text shows only when the message carries a card whose content is not empty.
            if (message.getVirus() != null && !TextUtils.isEmpty(message.getVirus().getContent())) {
                ((ItemViewHolder) holder).virusText.setVisibility(View.VISIBLE);
                ((ItemViewHolder) holder).virusText.setText(message.getVirus().getContent());

            } else {
                ((ItemViewHolder) holder).virusText.setVisibility(View.GONE);
            }
            // A thumbnail is loaded only for cards of type "img", with its URL built from the card
            // URL.
            if (message.getVirus() != null && message.getVirus().getType().equals("img")) {
                ((ItemViewHolder) holder).pic.setVisibility(View.VISIBLE);
                ImageLoader.loadBitmap(context, CommonUtils.buildThumbnailUrl(message.getVirus().getUrl()), ((ItemViewHolder) holder).pic);
            } else {
                ((ItemViewHolder) holder).pic.setVisibility(View.GONE);

            }

            // Both stay empty when a type's data is missing, which leaves the text blank and
            // passes an empty avatar URL.
            String imgUrl = "", content = "";
            // Comment rows are the only ones that show the relative date and the reply button.
            if (message.getType().equals("comment")) {
                ((ItemViewHolder) holder).dateTextView.setVisibility(View.VISIBLE);
                ((ItemViewHolder) holder).reply.setVisibility(View.VISIBLE);

                ((ItemViewHolder) holder).dateTextView.setText(CommonUtils.formatRelativeTime(context, message.getComment().getCreatetime()) + " · ");
                imgUrl = message.getComment().getSender().getHeadimgurl();
                String user = message.getComment().getSender().getNickname();
                // A comment with no receiver gets the new-comment wording; one with a receiver
                // gets the mention wording.
                if (message.getComment().getReceiver() == null)
                    user += " 发表评论：";
                else user += " @了你：";
                content = user + message.getComment().getContent();

            } else {
                ((ItemViewHolder) holder).dateTextView.setVisibility(View.GONE);
                ((ItemViewHolder) holder).reply.setVisibility(View.GONE);
                if (message.getType().equals("spread")) {
                    if (message.getSpreadlist() != null && message.getSpreadlist().size() != 0) {
                        imgUrl = message.getSpreadlist().get(0).getHeadimgurl();
                        String user = "" + message.getSpreadlist().get(0).getNickname();
                        // With three users in the spread list, the first nickname is followed by a
                        // count of 3 taken from the list size.
                        if (message.getSpreadlist().size() > 1) {
                            user += "...等" + message.getSpreadlist().size() + "人";
                        }
                        content = user + "收到了你传递的卡片";
                    }
                } else if (message.getType().equals("speed")) {
                    if (message.getSpeedlist() != null && message.getSpeedlist().size() != 0) {
                        imgUrl = message.getSpeedlist().get(0).getHeadimgurl();
                        String user = "" + message.getSpeedlist().get(0).getNickname();
                        if (message.getSpeedlist().size() > 1) {
                            // Unlike spread rows, the count comes from getSpeedCount and not from
                            // the list size, so it can differ from the number of users in the
                            // list.
                            user += "...等" + message.getSpeedCount() + "人";
                        }
                        content = user + "给你的卡片加速了";
                    }
                } else if (message.getType().equals("invitation")) {
                    imgUrl = message.getInvitation().getInvitedUser().getHeadimgurl();
                    // The income is divided by 1000 before formatting: an income of 2500 is passed
                    // to formatDecimal as 2.5.
                    double reward = message.getInvitation().getIncome() / 1000d;
                    String user = message.getInvitation().getInvitedUser().getNickname();
                    content = user + " 接受了邀请，和你一起Up。你获得了￥" + CommonUtils.formatDecimal(reward) + "奖励。";
                } else if (message.getType().equals("follow")) {
                    if (message.getFollow().getUser() != null) {
                        imgUrl = message.getFollow().getUser().getHeadimgurl();
                        String user = message.getFollow().getUser().getNickname();
                        content = user + " 关注了你";
                    }
                }
            }
            ((ItemViewHolder) holder).contentTextView.setText(content);
            ImageLoader.loadAvatar(context, imgUrl, ((ItemViewHolder) holder).headImageView);
        } else if (holder instanceof FooterHolder) {

            // Failed takes priority over end: after setFooterFailed both children stay hidden
            // until setFooterEnd resets the flag.
            if (footerFailed) {
                ((FooterHolder) holder).end.setVisibility(View.GONE);
                ((FooterHolder) holder).loading.setVisibility(View.GONE);
            } else if (footerEnd) {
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
        // One extra row for the footer: three messages give four rows, with position 3 as the
        // footer; a null list gives no rows at all, not even the footer.
        return messages == null ? 0 : messages.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Falls back to TYPE_EMPTY for any type not listed below.
        int type = TYPE_EMPTY;
        // Because the footer takes the last row, messages.get is reached only for positions inside
        // the list.
        if (position == getItemCount() - 1) {
            type = TYPE_FOOTER;
        } else {

            Message m = messages.get(position);
            if (m.getType().equals("comment") || m.getType().equals("speed")
                    || m.getType().equals("spread") || m.getType().equals("invitation")
                    || m.getType().equals("follow"))
                type = TYPE_ITEM;
        }
        return type;
    }

    /**
     * Receives the comment sender and the card id when the reply button of a comment row is
     * tapped.
     */
    public interface OnReplyListener {
        void onReply(Userinfo userinfo, String vid);
    }

    /**
     * Row holder for the five known types; its tap handlers read the message at the holder's
     * current position rather than the position captured at bind time.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.headImageView)
        RoundedImageView headImageView;
        @BindView(R.id.pic)
        ImageView pic;
        @BindView(R.id.contentTextView)
        TextView contentTextView;
        @BindView(R.id.virus_text)
        TextView virusText;
        @BindView(R.id.dateTextView)
        TextView dateTextView;
        @BindView(R.id.reply)
        TextView reply;

        public ItemViewHolder(View itemView) {
            super(itemView);
            // Binding must come first, because the listeners below are set on the bound fields.
            ButterKnife.bind(this, itemView);
            // The reply button is visible only on comment rows, so the message here has a comment
            // sender; replyListener must be set before the first tap.
            reply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Message m = messages.get(getLayoutPosition());
                    replyListener.onReply(m.getComment().getSender(), m.getVirus().getVid());
                }
            });
            // Chooses whose space to open: the comment sender, the first spreader, or for any
            // other type the first entry of the speed list; nothing opens when no user is found.
            headImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Message m = messages.get(getAdapterPosition());
                    Userinfo u = null;
                    if (m.getType().equals("comment"))
                        u = m.getComment().getSender();
                    else if (m.getType().equals("spread")) {
                        if (m.getSpreadlist() != null && m.getSpreadlist().size() != 0)
                            u = m.getSpreadlist().get(0);
                    } else {
                        if (m.getSpeedlist() != null && m.getSpeedlist().size() != 0)
                            u = m.getSpeedlist().get(0);
                    }
                    if (u != null) {
                        PersonalSpaceNavigator.openPersonalSpace(context, u);
                    }
                }
            });
        }

    }

    /**
     * Footer row. Which child is visible follows footerFailed and footerEnd.
     */
    class FooterHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.end)
        ImageView end;
        @BindView(R.id.loading)
        LinearLayout loading;

        /**
         * Binds end and loading so onBindViewHolder can switch their visibility.
         */
        public FooterHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


}
