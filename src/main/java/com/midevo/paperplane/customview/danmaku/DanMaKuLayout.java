/*
 * Plays comments as a barrage of bubbles sliding from right to left. A fixed pool of maxItem
 * DanMaKuItem views is added hidden at construction. start() makes up to commentData.size() of
 * them free and posts a message to a handler. Each message has generateItem take a free view and
 * the head of one comment list, move that comment to the other list so comments cycle, and animate
 * the view. When an animation starts, it schedules the next message after a random delay. When it
 * ends, the view goes back to the free list and one request that found no free view is replayed.
 * stop() hides everything and clears all lists and the handler.
 */
package com.midevo.paperplane.customview.danmaku;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midevo.paperplane.network.model.Comment;
import com.midevo.paperplane.utils.BitmapUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class DanMaKuLayout extends RelativeLayout{

    private static final long BARRAGE_GAP_MIN_DURATION = 0;

    /**
     * Upper bound of the random delay, in ms, between one bubble starting and the next being
     * requested.
     */
    private static final long BARRAGE_GAP_MAX_DURATION = 2000;

    private Context mContext;

    private BarrageHandler mHandler = null;

    private Random random = new Random(System.currentTimeMillis());   //产生一个随机数,使其每次都不一样

    /**
     * Despite the names, these are animation durations: moveSpeed falls between 5000 and 10000 ms,
     * so larger means slower.
     */
    private int maxSpeed = 10000;     //弹幕最慢速度(ms)

    private int minSpeed = (int) (maxSpeed*0.5);     //弹幕最快速度(ms)
    private int maxSize = 30;   //弹幕最大字号
    /**
     * minSize is 15, so the random text size ranges from 15 to 29.
     */
    private int minSize =  (int)(maxSize*0.5);   //弹幕最小字号

    /**
     * Also fixes the pool size: init creates exactly this many bubble views.
     */
    private int maxItem = 7;     //同一时间会在界面出现多少个弹幕

    private int totalHeight = 0;   //可以显示弹幕的最大高度

    private int lineHeight = 0;   //行高

    private int totalLine = 0;  // 最多能显示的行数


    private int textCount;
    /**
     * 0 means draw from commentData, 1 from repeatData; it starts at 0.
     */
    private int currentSource;

    private String[] itemText={"是否需要帮忙","what are you 弄啥来","哈哈哈哈哈哈哈","抢占沙发。。。。。。","************","是否需要帮忙"
            ,"我不会轻易的狗带","嘿嘿","这是我见过的最长长长长长长长长长长长的评论"};

    private List<BarrageItem> totalItem = new ArrayList<>();     //该集合用来存放所有的item总数

    private List<BarrageItem> freeItem = new ArrayList<>();               //该集合用来存放当前空闲的item

    private List<BarrageItem> usingItem = new ArrayList<>();              //该集合用来存放当前使用的item

    private List<Comment> commentData = new ArrayList<>();

    /**
     * Counts requests dropped because no view was free or the handler was null. onAnimationEnd
     * replays one per finished bubble while this is above zero.
     */
    private int noFreeitem = 0;

    /**
     * Comments already shown; generateItem moves comments between this list and commentData.
     */
    private List<Comment> repeatData = new ArrayList<>();

    /**
     * The list is kept by reference: generateItem removes from it and stop() clears it, so the
     * caller's list changes. Call this before start(), which sizes the free pool from it.
     */
    public void setCommentData(List<Comment> commentData) {
        this.commentData = commentData;
    }


    public DanMaKuLayout(Context context) {
        this(context, null);
    }

    public DanMaKuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DanMaKuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        // All pool views are created and added up front and only hidden or shown later, so no view
        // is added during playback.
        for (int i = 0; i < maxItem; i++) {
            BarrageItem item = new BarrageItem();
            item.id=i;
            item.danMaKuItem = new DanMaKuItem(mContext);
            totalItem.add(item);
            item.danMaKuItem.setVisibility(GONE);
            addView(item.danMaKuItem);
        }
    }

    //*******此方法要在layout已经加载完成再来调用**********//
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Example: a height of 600 px with a line height of 40 px gives 15 lines. Before layout,
        // the height is 0 and so totalLine is 0.
        totalHeight = getMeasuredHeight();
        lineHeight = getLineHeight();
        totalLine = totalHeight / lineHeight;
    }

    private void generateItem(int source) {
        if (freeItem.size() == 0 || mHandler == null) {  //当前无空闲item
            noFreeitem++;
            return;
        }

        String content = "";           //内容
        BarrageItem item = freeItem.get(0);
        usingItem.add(item);
        freeItem.remove(item);
        Comment comment;
        // source picks the list: 0 takes the head of commentData, anything else the head of
        // repeatData. That list must not be empty.
        if (source == 0) {
            comment = commentData.get(0);
        } else {
            comment = repeatData.get(0);
        }
        content = comment.getContent();
        String avatar = "";
        if (comment.getSender()!=null&&!TextUtils.isEmpty(comment.getSender().getHeadimgurl())){
            avatar = comment.getSender().getHeadimgurl();
        }
        if (source == 0) {
            repeatData.add(comment);
            commentData.remove(0);
        } else {
            commentData.add(comment);
            repeatData.remove(0);
        }
        // Math.random() is below 1, so the size lies between minSize and maxSize - 1; for example,
        // 0.5 gives 15 + 15 * 0.5 = 22.
        int textSize = (int) (minSize + (maxSize - minSize) * Math.random());  //生成随机的字体大小

        item.textView = new TextView(mContext);
        item.textView.setText(content);
        item.textView.setTextSize(textSize);

        //给view设置随机的颜色
        item.textView.setTextColor(Color.rgb(random.nextInt(256), random.nextInt(256), random.nextInt(256)));

        //测量长度
        item.textMeasuredWidth = (int) getTextWidth(item, content, textSize);

        //测量长度
        item.danMaKuItem.setContent(comment.getContent(),avatar);
        // The final textMeasuredWidth is the whole bubble's width. The animation uses it as its
        // end offset so the bubble leaves the left edge completely.
        item.textMeasuredWidth = (int) item.danMaKuItem.getOwnWidth(content);
        item.moveSpeed = (int) (minSpeed + (maxSpeed - minSpeed) * Math.random());     //设置随机的移动速度

        // Recomputes the line count if onWindowFocusChanged ran before layout or has not run yet.
        if (totalLine == 0){
            totalHeight = getMeasuredHeight();
            lineHeight = getLineHeight();
            totalLine = totalHeight / lineHeight;
        }
        //设置随机行数
        try {
            // With totalLine 0, nextInt throws and is caught here, leaving verticalPos unchanged.
            item.verticalPos = random.nextInt(totalLine) * lineHeight;
        }catch (Exception e){
            e.printStackTrace();
        }

        //设置完成随机高度宽度和移动速度
        showBarrageItem(item);

    }

    private void showBarrageItem(final BarrageItem item) {
        // The layout's width minus its left padding, so the bubble starts just beyond the right
        // edge.
        int startX = getRight() - getLeft() - getPaddingLeft();
        item.danMaKuItem.setVisibility(VISIBLE);

        LayoutParams layoutParams = (LayoutParams)item.danMaKuItem.getLayoutParams();
        layoutParams.addRule(ALIGN_PARENT_TOP);
        // The vertical position is random between 0 and the height minus what BitmapUtils.dpToPx
        // gives for 40, chosen again for each showing.
        layoutParams.topMargin = (int)((getMeasuredHeight()-BitmapUtils.dpToPx(getContext(),40.0F))*Math.random());

        TranslateAnimation translateAnimation = generateTranslateAnim(item, startX);

        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Each bubble that starts requests the next one, so bubbles keep chaining for as
                // long as free views and comments last.
                int nextItemGap = (int) (BARRAGE_GAP_MAX_DURATION * Math.random());
                if (mHandler != null) {
                    mHandler.sendEmptyMessageDelayed(0, nextItemGap);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                item.danMaKuItem.clearAnimation();
                item.danMaKuItem.setVisibility(GONE);
                // Back in the free pool before the replay below, so the replayed request can take
                // this same view.
                freeItem.add(item);
                usingItem.remove(item);

                // 让延迟生成的弹幕显示出来
                if (noFreeitem != 0) {
                    noFreeitem--;
                    mHandler.sendEmptyMessage(0);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        item.danMaKuItem.startAnimation(translateAnimation);
    }

    private TranslateAnimation generateTranslateAnim(BarrageItem item, int startX) {
        // Example: startX 1080 and width 208 move the view from offset 1080 to -208 at constant
        // speed over moveSpeed ms. fillAfter keeps it at the end position until clearAnimation in
        // onAnimationEnd.
        TranslateAnimation translateAnimation = new TranslateAnimation(startX, -item.textMeasuredWidth, 0, 0);
        translateAnimation.setDuration(item.moveSpeed);
        translateAnimation.setInterpolator(new LinearInterpolator());
        translateAnimation.setFillAfter(true);
        return translateAnimation;
    }

    public float getTextWidth(BarrageItem item, String info, float textSize) {
        Rect bounds = new Rect();
        item.textView.getPaint().getTextBounds(info, 0, info.length(), bounds);
        float textWidth = bounds.width();

        return textWidth;
    }


    /**
     * The line height is the pixel height of the bounds of itemText[0] drawn at maxSize, measured
     * on a throwaway TextView.
     */
    private int getLineHeight() {
        BarrageItem item = new BarrageItem();
        String testString = itemText[0];
        item.textView = new TextView(mContext);
        item.textView.setText(testString);
        item.textView.setTextSize(maxSize);
        Rect bounds = new Rect();
        item.textView.getPaint().getTextBounds(testString, 0, testString.length(), bounds);
        return bounds.height();
    }


    //开始播放弹幕
    public void start() {
        // The no-argument Handler is tied to the calling thread's Looper, so start() must be
        // called on a thread that has one, normally the UI thread.
        mHandler = new BarrageHandler();

        // Example: 3 comments make 3 views free; 20 comments make all 7 free.
        int num = maxItem >commentData.size()?commentData.size():maxItem;   //当前屏幕上需要显示多少个弹幕

        for (int a = 0; a < num; a++) {
            BarrageItem item = totalItem.get(a);
            freeItem.add(item);
        }
        mHandler.sendEmptyMessage(0);   //调用弹幕的处理
    }

    /**
     * The handler is only dropped here, so messages already posted still arrive. generateItem sees
     * mHandler as null and only counts them in noFreeitem.
     */
    public void stop() {
        for (BarrageItem item:totalItem){
            item.danMaKuItem.setVisibility(GONE);
            item.danMaKuItem.clearAnimation();
        }
        freeItem.clear();
        usingItem.clear();
        commentData.clear();
        repeatData.clear();
        mHandler = null;
    }

    class BarrageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            System.out.println("fuck");
            if (msg.what == -1) {             //收到此消息即为停止
                mHandler = null;
            } else {
                // currentSource remembers which list is the current source. It changes only when one
                // of the lists runs empty.
                if (repeatData.size() ==0||commentData.size()==0){
                    if (repeatData.size() ==0){
                        generateItem(0);
                        currentSource = 0;
                    }
                    if (commentData.size()==0){
                        generateItem(1);
                        currentSource = 1;
                    }
                }else {
                    generateItem(currentSource);
                }
            }
        }
    }

    /**
     * Builds two bytes: the first in 176..214 and the second in 161..253. It decodes them as GBK,
     * prints the result to stderr and returns it. It returns null if the charset is unsupported.
     */
    public String create() {
        String result = null;
        Random rand = new Random();
        // 定义高低位
        int hightPos, lowPos;
        // 获取随机
        hightPos = (176 + Math.abs(rand.nextInt(39)));
        lowPos = (161 + Math.abs(rand.nextInt(93)));
        byte[] b = new byte[2];
        b[0] = (new Integer(hightPos).byteValue());
        b[1] = (new Integer(lowPos).byteValue());
        try {
            result = new String(b, "GBk");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        System.err.println(result);
        return result;
    }



}
