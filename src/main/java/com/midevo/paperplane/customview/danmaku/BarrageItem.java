package com.midevo.paperplane.customview.danmaku;

import android.widget.TextView;

/**
 * One pooled barrage slot of DanMaKuLayout: its view, the text measured for it, and the speed and
 * line it moves with.
 */
class BarrageItem {
    int id;
    DanMaKuItem danMaKuItem;
    TextView textView;
    int textMeasuredWidth;
    int moveSpeed;
    int verticalPos;
}
