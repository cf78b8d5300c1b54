package com.fennolio.weather.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.wsj.commonlib.utils.DisplayUtil;

/**
 * Spacing of the 24-hour strip: a margin before the first hour and after the last one.
 */
public class Hour24SpaceItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
            @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        int edge = DisplayUtil.dp2px(12f);
        outRect.left = position == 0 ? edge : 0;
        outRect.right = position == count - 1 ? edge : 0;
    }
}
