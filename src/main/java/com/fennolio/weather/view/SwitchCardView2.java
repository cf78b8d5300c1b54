/*
 * Two-label toggle: tapping a label slides an indicator view to that side by animating its left
 * margin, then recolours the labels and tells an OnChangeListener which side was chosen. onClick
 * sets the target side and calls switchButton. switchButton skips a repeat of the last animated
 * side, cancels any running slide and starts a new one from the indicator's current margin.
 * changeSwith flips the side by simulating a click on the other label. requestData hands the
 * current side to the listener without animating, so the listener must be set first to hear either
 * result.
 */
package com.fennolio.weather.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennolio.weather.R;
import com.fennolio.weather.utils.AliLogEvent;
import com.wsj.commonlib.utils.LogUtil;
import com.wsj.commonlib.utils.Typefaces;

public class SwitchCardView2 extends RelativeLayout implements View.OnClickListener {

    /**
     * 当前滑动到那一个
     */
    private SIDUORNENGJIANDU siduornengjiandu = SIDUORNENGJIANDU.LEFT;
    public TextView sidu, nengjiandu;
    public View zhishiqiBg;
    private View view;
    /**
     * Side last animated to. It is null until the first tap, and WeatherNestedScrollView reads it
     * to choose which variant of its card to report.
     */
    public SIDUORNENGJIANDU lastSIDU;
    /**
     * Current slide, kept so a new tap can cancel it part-way.
     */
    public ValueAnimator objectAnimator;
    private OnChangeListener onChangeListener;
    private String text_open = "已开启", text_close = "关闭中";

    public SwitchCardView2(Context context) {
        super(context);
        init();
    }

    public SwitchCardView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SwitchCardView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor calls this, so the label and indicator fields are set before any other
     * method can run.
     */
    private void init() {
        view = LayoutInflater.from(getContext()).inflate(R.layout.switch_card_view2, this);
        nengjiandu = view.findViewById(R.id.nengjiandu);
        zhishiqiBg = view.findViewById(R.id.card_openswitch);
        sidu = view.findViewById(R.id.sidu);
        // 设置自定义字体
        sidu.setTypeface(Typefaces.get(getContext(), "55-浅粗-内容.ttf"));
        nengjiandu.setTypeface(Typefaces.get(getContext(), "55-浅粗-内容.ttf"));
        //添加点击事件
        sidu.setOnClickListener(this);
        nengjiandu.setOnClickListener(this);
    }

    /**
     * The slide runs between margin zero (LEFT) and parent width minus indicator width (RIGHT),
     * starting from the indicator's current margin clamped to that range. Example: parent 300 and
     * indicator 100 give a range of 0 to 200, so a RIGHT tap at margin 0 animates 0 to 200.
     */
    private void switchButton() {
        if (lastSIDU == siduornengjiandu) {
            return;
        }
        lastSIDU = siduornengjiandu;
        if (objectAnimator != null) {
            if (objectAnimator.isRunning()) {
                objectAnimator.cancel();
            }
        }

        final int sonWidth = zhishiqiBg.getWidth();
        // The first child of this view is taken as the track the indicator slides along.
        final int parenWidth = getChildAt(0).getWidth();
        int end = 0;
        int start = 0;
        if (siduornengjiandu == SIDUORNENGJIANDU.LEFT) {
            start = parenWidth - sonWidth;
        }
        if (siduornengjiandu == SIDUORNENGJIANDU.RIGHT) {
            end = parenWidth - sonWidth;
        }
        // For LEFT the start becomes the smaller of 200 and the current margin, so a tap at margin
        // 120 slides 120 to 0. For RIGHT it becomes the larger of 0 and the margin.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) zhishiqiBg.getLayoutParams();
        if (siduornengjiandu == SIDUORNENGJIANDU.LEFT) {
            if (start >= marginLayoutParams.leftMargin) {
                start = marginLayoutParams.leftMargin;
            }
        } else if (siduornengjiandu == SIDUORNENGJIANDU.RIGHT) {
            if (start < marginLayoutParams.leftMargin) {
                start = marginLayoutParams.leftMargin;
            }
        }
        // The animator only yields numbers; the update listener below applies each one as the
        // indicator's left margin.
        objectAnimator = ObjectAnimator.ofInt(start, end);
        objectAnimator.setDuration(500);
        objectAnimator.setInterpolator(new DecelerateInterpolator());
        final int finalEnd = end;
        objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final int marginLeft = (int) animation.getAnimatedValue();
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) zhishiqiBg.getLayoutParams();
                layoutParams.leftMargin = marginLeft;
                zhishiqiBg.setLayoutParams(layoutParams);
                // Colours and the callback fire only on the final frame, which lands on the end value.
                // A slide cancelled by a new tap never reaches it, so only the last chosen side is
                // reported.
                if (finalEnd == marginLeft && animation.getAnimatedFraction() >= 1f) {
                    if (siduornengjiandu == SIDUORNENGJIANDU.LEFT) {
                        nengjiandu.setTextColor(Color.parseColor("#6D6D6D"));
                        sidu.setTextColor(Color.parseColor("#252527"));
                    } else if (siduornengjiandu == SIDUORNENGJIANDU.RIGHT) {
                        sidu.setTextColor(Color.parseColor("#6D6D6D"));
                        nengjiandu.setTextColor(Color.parseColor("#252527"));
                    }
                    if (onChangeListener != null) onChangeListener.onResult(siduornengjiandu);
                }
            }
        });
        objectAnimator.start();
    }

    /**
     * The click goes through onClick, so it moves the indicator, and a switch to the right side
     * also sends the right-side analytics event.
     */
    public void changeSwith() {
        LogUtil.e("changeSwith====" + siduornengjiandu);
        if (siduornengjiandu == SIDUORNENGJIANDU.LEFT) {
            nengjiandu.performClick();
        } else {
            sidu.performClick();
        }
    }

    /**
     * The right-side event is reported before switchButton, so tapping the right label when it is
     * already chosen still reports it.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.sidu) {
            siduornengjiandu = SIDUORNENGJIANDU.LEFT;
            switchButton();
        } else if (v.getId() == R.id.nengjiandu) {
            AliLogEvent.report("15yblb");
            siduornengjiandu = SIDUORNENGJIANDU.RIGHT;
            switchButton();
        }
    }

    /**
     * Delivers the current side with no animation or recolouring, for example to load data for the
     * side shown at start.
     */
    public void requestData() {
        if (siduornengjiandu == null) {
            siduornengjiandu = SIDUORNENGJIANDU.LEFT;
        }
        if (onChangeListener != null) onChangeListener.onResult(siduornengjiandu);

    }

    public void setOnChangeListener(OnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    /**
     * Sets the left label text and keeps a copy of it.
     */
    public void setTextLeft(String left) {
        this.text_open = left;
        sidu.setText(left);
    }

    public void setTextRight(String right) {
        this.text_close = right;
        nengjiandu.setText(right);
    }

    /**
     * 监听切换状态
     */
    public interface OnChangeListener {
        void onResult(SIDUORNENGJIANDU leftOrRight);
    }

    /**
     * LEFT is the indicator at margin zero; RIGHT is the indicator at the far end of its track.
     */
    public enum SIDUORNENGJIANDU {
        LEFT, RIGHT;
    }

}
