/*
 * Footer row for a RecyclerView that switches among three bound views: a loading indicator, an end
 * image and a hot-end text.
 */
package com.midevo.paperplane.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.midevo.paperplane.R;

public class FooterHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.end)
    ImageView end;
    @BindView(R.id.loading)
    LinearLayout loading;
    @BindView(R.id.hot_end)
    TextView hotEnd;

    public FooterHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * Hides both end markers and shows the spinner.
     */
    public void showLoading(){
        end.setVisibility(View.GONE);
        hotEnd.setVisibility(View.GONE);
        loading.setVisibility(View.VISIBLE);
    }

    public void showEnd(){
        // hotEnd's visibility is left as it is; only showLoading hides it.
        end.setVisibility(View.VISIBLE);
        loading.setVisibility(View.GONE);
    }

    public void showHotEnd(){
        // The end image's visibility is left as it is; only showLoading hides it.
        hotEnd.setVisibility(View.VISIBLE);
        loading.setVisibility(View.GONE);
    }
}
