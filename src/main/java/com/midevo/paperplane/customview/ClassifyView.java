/*
 * Category panel that slides down from above the screen over a two-column grid. setAcvityList
 * filters the categories, builds the adapter and lays out two full-width header rows. Picking a
 * cell records the bean, marks it in the adapter and slides the panel away. When the hide
 * animation ends, DisplayListener receives that bean; show reports onShow in the same way.
 * setAcvityList must run before changeClassify, and the listener must be set before either
 * animation ends.
 */
package com.midevo.paperplane.customview;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.midevo.paperplane.R;
import com.midevo.paperplane.classify.ClassifyItemAdapter;
import com.midevo.paperplane.network.graphQL.AcvityList;
import com.midevo.paperplane.utils.ScreenUtils;

import java.util.Iterator;

/**
 * Desc :分类界面
 */
public class ClassifyView extends RelativeLayout {
    @BindView(R.id.list)
    RecyclerView list;
    private View root;
    private ClassifyItemAdapter adapter;
    private DisplayListener displayListener;
    private AcvityList.ActivitylistBean activity;
    private Context context;
    private String classifyName;
    private String classifyId;
    private String classifyType;

    public void setAcvityList(AcvityList acvityList) {
        // Filters the given list in place before the adapter ever sees it.
        getRidOfUnkown(acvityList);



        adapter = new ClassifyItemAdapter(getContext(), acvityList);
        adapter.setListener(new ClassifyItemAdapter.OnClassifyClickListener() {
            @Override
            public void onClassifyClick(AcvityList.ActivitylistBean bean) {
                activity = bean;
                changeClassify(bean.get_id(), bean.getName());
                hide();
            }
        });
        ((GridLayoutManager)list.getLayoutManager()).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Example: with a non-activity count of 3, positions 0 and 4 take both columns,
                // while positions 1 to 3 and 5 onward take one each.
                if (position==0||position==adapter.getNonActivityCount()+1){
                    return 2;
                }else {
                    return 1;
                }
            }
        });
        list.setAdapter(adapter);
    }

    /**
     * Removes through the iterator, so the caller's list loses every item whose type is not
     * exactly activity, location or all; the comparison is case-sensitive.
     */
    private void getRidOfUnkown(AcvityList acvityList) {
        Iterator<AcvityList.ActivitylistBean> iterator = acvityList.getActivitylist().iterator();
        while (iterator.hasNext()){
            AcvityList.ActivitylistBean item = iterator.next();
            if (!item.getType().equals("activity")&&!item.getType().equals("location")&&!item.getType().equals("all")){
                iterator.remove();
            }
        }
    }

    public DisplayListener getDisplayListener() {
        return displayListener;
    }

    public void setDisplayListener(DisplayListener displayListener) {
        this.displayListener = displayListener;
    }

    public ClassifyView(Context context) {
        super(context);
        init(context);
    }

 /**
  * Shared by all three constructors: inflates the layout into this view, binds the list and sets
  * up a two-column grid with the spacing decoration.
  */
 private void init(final Context context){
     root= LayoutInflater.from(context).inflate(R.layout.view_classify,this);
     ButterKnife.bind(this,root);
     list.setLayoutManager(new GridLayoutManager(getContext(),2));
     list.addItemDecoration(new SpacesItemDecoration(30));
 }



    public ClassifyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ClassifyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    public void show(){
        ObjectAnimator object=new ObjectAnimator();
        // Slides the root from one screen height above the top down to title_height pixels from
        // the top, just under the title bar.
        object=  ObjectAnimator.ofFloat(root, "y", -ScreenUtils.getScreenHeight(getContext()), getContext().getResources().getDimensionPixelOffset(R.dimen.title_height));
        object.setInterpolator(new AccelerateDecelerateInterpolator());
        object.setDuration(500);
        object.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                root.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Called without a null check, so the listener has to be set before show.
                displayListener.onShow();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        object.start();


    }

    public void hide(){
        ObjectAnimator object=new ObjectAnimator();
        // Moves the root from y 0 up to one screen height above the top over 500 ms.
        object=  ObjectAnimator.ofFloat(root, "y", 0,-ScreenUtils.getScreenHeight(getContext()));
        object.setInterpolator(new AccelerateDecelerateInterpolator());
        object.setDuration(500);
        object.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                root.setVisibility(GONE);
                // Reports the last bean picked, which is still null if hide runs before any pick.
                displayListener.onHide(activity);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        object.start();
    }

    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * Read from resources when init builds the decoration. bottom serves both as the left gap
         * of a left-column cell and as the gap below every cell.
         */
        private int spaceleft = getContext().getResources().getDimensionPixelOffset(R.dimen.classify_left_gap);
        private int bottom = getContext().getResources().getDimensionPixelOffset(R.dimen.classify_bottom_gap);


        public SpacesItemDecoration(int space) {

        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {

            int totalPosition = parent.getChildAdapterPosition(view);
            // the two full-width header rows get no offsets
            if (totalPosition == 0||totalPosition==adapter.getNonActivityCount()+1) {
                return;
            }

            // In the first block, cells sit at positions 1 to count, so odd positions are the left
            // column and get bottom as their left gap.
            if (totalPosition<adapter.getNonActivityCount()+1){
                if (totalPosition%2==0){
                    outRect.right=spaceleft;
                    outRect.left=spaceleft;
                }else{
                    outRect.left=bottom;
                    outRect.right=spaceleft;
                }
            }else{

                // After the second header, column parity depends on the count. With count 2 the
                // header is position 3 and the first cell is 4, so even positions are the left
                // column. With count 3 the header is 4 and the first cell is 5, so odd positions
                // are left again.
                if (adapter.getNonActivityCount()%2==0){
                    if (totalPosition%2==0){
                        outRect.right=spaceleft;
                        outRect.left=bottom;
                    }else{
                        outRect.left=spaceleft;
                        outRect.right=spaceleft;
                    }
                }else {
                    if (totalPosition%2==0){
                        outRect.right=spaceleft;
                        outRect.left=spaceleft;
                    }else{
                        outRect.left=bottom;
                        outRect.right=spaceleft;
                    }
                }


            }

            // Every non-header cell gets the same gap below it.
            outRect.bottom=bottom;





        }
    }


    public interface DisplayListener {

        void onShow();

        void onHide(AcvityList.ActivitylistBean activity);
    }

    /**
     * Saves the id and name, passes the id to the adapter as its keyword and redraws every cell;
     * the adapter must already exist from setAcvityList.
     */
    public void changeClassify(String classifyId,String classifyName){
        this.classifyName=classifyName;
        this.classifyId=classifyId;
        adapter.setKeyword(classifyId);
        adapter.notifyDataSetChanged();
    }
}
