/*
 * Lists comments in a RecyclerView; each row shows the sender's avatar, a name line with an
 * optional "@receiver", and the comment text with "#tag#" pairs turned into tappable links. The
 * list is handed in through setComments and read back through getComments, so its holder can add
 * or remove entries and then notify the adapter. Row taps and tag taps are reported to a
 * CommentListener, while avatar taps open the sender's personal space. Every row uses the same
 * layout and holder type, so onBindViewHolder casts without checking the view type.
 */
package com.midevo.paperplane.cardvirus.comment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.midevo.paperplane.R;
import com.midevo.paperplane.network.model.Comment;
import com.midevo.paperplane.utils.ImageLoader;
import com.midevo.paperplane.utils.PersonalSpaceNavigator;
import com.midevo.paperplane.utils.TrackingUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * The adapter works on the list object the caller passes in; null means zero rows until one is
     * set.
     */
    private List<Comment> comments;
    /**
     * Must be set before any row or tag is tapped, because the click handlers call it without a
     * null check.
     */
    private CommentListener listener;
    private boolean hasMore = false;
    private GridLayoutManager gridLayoutManager;
    private int page = 1;


    public CommentAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public List<Comment> getComments() {
        return comments;
    }

    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }

    public void setListener(CommentListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_comment, parent, false);
        return new ViewHolderItem(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolderItem) holder, position);
    }

    public class ViewHolderItem extends RecyclerView.ViewHolder {

        @BindView(R.id.headImageView)
        RoundedImageView headImageView;
        @BindView(R.id.user)
        TextView user;
        @BindView(R.id.content)
        TextView content;
        @BindView(R.id.speed_label)
        TextView speedLaebel;
        @BindView(R.id.speed_wrap)
        RelativeLayout speedWrap;

        public ViewHolderItem(final View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Without LinkMovementMethod, the ClickableSpans that linkifyHashtags puts into the
            // text would not receive taps.
            content.setMovementMethod(LinkMovementMethod.getInstance());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the tap happens, not when the row was bound, so it
                    // still matches after rows are inserted or removed. A row being removed has none.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    listener.onItemClick(comments.get(getLayoutPosition()), getLayoutPosition());
                }
            });
            headImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A row being removed, or not yet bound again after a change, has no position.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    PersonalSpaceNavigator.openPersonalSpace(context, comments.get(getAdapterPosition()).getSender());

                }
            });

        }
    }

    // Makes each "#tag#" pair in the text a clickable, colored span
    private SpannableStringBuilder linkifyHashtags(String content) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content);

        // Matches each single '#'; the loop below, not the regex, pairs them into tags.
        Pattern pattern = Pattern.compile("([#])");
        Matcher matcher = pattern.matcher(content);
        // start holds the offset of the '#' that may open a tag, or -1 before any; inTag is true
        // right after a pair has closed.
        int start = -1;
        int itemCount = 0;
        boolean inTag = false;
        while (matcher.find()) {
            int itemStart = matcher.start();
            int itemEnd = matcher.end();
            itemCount++;

            // A '#' closes a pair only when an opener exists, the previous '#' did not just close
            // one, and at least one character lies between them. Trace "x #ab# #c#": the '#' at 2
            // opens, the one at 5 closes with a span over 2..6, the one at 7 opens, and the one at
            // 9 closes with a span over 7..10. In "##" the second '#' is adjacent, so it becomes
            // the new opener instead.
            if (start != -1 && !inTag && matcher.start() - start > 1) {
                inTag = true;
                // The tag text includes both '#' marks; onClick strips them, so "#travel#" is
                // reported as "travel".
                final String tag = content.substring(start, matcher.end());
                ClickableSpan span = new ClickableSpan() {

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(Color.parseColor("#4d87af"));
                        ds.setUnderlineText(false);
                    }

                    @Override
                    public void onClick(View widget) {
                        TrackingUtils.track(context, "PP-S142卡片详情页-点击标签进入该分类", null);
                        listener.onTagClick(tag.replace("#", ""));
                    }
                };
                spannableStringBuilder.setSpan(span, start, matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Setting start past the closing '#' together with inTag makes the next '#' always
                // act as an opener, whatever its distance.
                start = matcher.end();
            } else {
                start = matcher.start();
                inTag = false;
            }

        }

        return spannableStringBuilder;
    }

    private void bindItem(ViewHolderItem holder, final int position) {
        // The nickname is bold over its own length and the "@receiver" part is colored right after
        // it: for sender "Ann" replying to "Bo" the text is "Ann@Bo：", with bold on 0..3 and color
        // on 3..6.
        Comment comment = comments.get(position);

        // Both branches set the avatar, name, text and badge visibility, because holders are
        // recycled and would otherwise keep the previous row's values.
        if (comment.getSender() != null) {

            if (comment.getSender() != null && !TextUtils.isEmpty(comment.getSender().getHeadimgurl())) {
                ImageLoader.loadImage(context, comment.getSender().getHeadimgurl(),
                        holder.headImageView);
            } else {
                holder.headImageView.setImageResource(R.drawable.default_avatar);
            }

            String nickname = comment.getSender().getNickname();
            // Empty when there is no receiver, which also makes the color span below be skipped.
            String replyTo = comment.getReceiver() != null ? "@" + comment.getReceiver().getNickname() : "";
            String text = nickname + replyTo + "：";
            SpannableStringBuilder builder = new SpannableStringBuilder(text);

            builder.setSpan(new StyleSpan(Typeface.BOLD), 0, nickname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (replyTo.length() != 0) {

                ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#4d87af"));
                builder.setSpan(span, nickname.length(), nickname.length() + replyTo.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            holder.user.setText(builder);
            holder.content.setText(linkifyHashtags(comment.getContent()));

            // isBarrage decides whether the speed badge and its wrapper are shown.
            if (comment.isBarrage()) {
                holder.speedWrap.setVisibility(View.VISIBLE);
                holder.speedLaebel.setVisibility(View.VISIBLE);
            } else {
                holder.speedWrap.setVisibility(View.GONE);
                holder.speedLaebel.setVisibility(View.GONE);
            }
        } else {
            // No sender: the default avatar, no name, and this comment's text and badge, not the
            // ones of the row the holder showed before.
            holder.headImageView.setImageResource(R.drawable.default_avatar);
            holder.user.setText("");
            holder.content.setText(linkifyHashtags(comment.getContent()));
            holder.speedWrap.setVisibility(comment.isBarrage() ? View.VISIBLE : View.GONE);
            holder.speedLaebel.setVisibility(comment.isBarrage() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before setComments is
        // called.
        return comments == null ? 0 : comments.size();
    }

    /**
     * onItemClick receives the tapped comment and its position; onTagClick receives the tag name
     * without its '#' marks.
     */
    public interface CommentListener {
        public void onItemClick(Comment comment, int pos);

        public void onTagClick(String name);
    }
}
