package com.fennolio.weather.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen's bottom tab bar: one icon-over-text cell per TabsItemBean, in list order. A tap
 * reports the cell's position and item to the call-back; change(pos) shows that cell in its active
 * icon and colour and the others in their default ones.
 */
public class BottomTabBar extends LinearLayout {

    public interface CallBack {
        void onTabClick(int pos, TabsItemBean item);
    }

    private final List<TabsItemBean> items = new ArrayList<>();
    private final List<ImageView> icons = new ArrayList<>();
    private final List<TextView> names = new ArrayList<>();
    private CallBack callBack;

    public BottomTabBar(@NonNull Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public BottomTabBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void addItems(List<TabsItemBean> list) {
        for (TabsItemBean item : list) {
            final int pos = items.size();
            items.add(item);
            LinearLayout cell = new LinearLayout(getContext());
            cell.setOrientation(VERTICAL);
            cell.setGravity(Gravity.CENTER);
            ImageView icon = new ImageView(getContext());
            int size = item.IGON_WIDTH > 0 ? item.IGON_WIDTH : dp(24);
            cell.addView(icon, new LayoutParams(size, size));
            TextView name = new TextView(getContext());
            name.setText(item.name);
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            cell.addView(name, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    change(pos);
                    if (callBack != null) {
                        callBack.onTabClick(pos, items.get(pos));
                    }
                }
            });
            icons.add(icon);
            names.add(name);
            addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        change(0);
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public void change(int pos) {
        for (int i = 0; i < items.size(); i++) {
            TabsItemBean item = items.get(i);
            boolean active = i == pos;
            icons.get(i).setImageResource(active ? item.activeResId : item.defaultResId);
            names.get(i).setTextColor(ContextCompat.getColor(getContext(), active ? item.activeColor : item.defaultColor));
        }
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
