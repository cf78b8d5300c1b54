package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lxj.xpopup.XPopupManager;
import com.lxj.xpopup.enums.PopupAnimation;

/**
 * Stand-in for XPopup's BasePopupView (XPopup is not served): a FrameLayout that show() lays over the whole window
 * of its activity (the decor view) and dismiss() takes away again, with the enter/exit animation and the back-key and
 * outside-touch rules that XPopup.Builder set. Lifecycle: on the first show initPopupContent() then onCreate(); on
 * every show onShow(), then doAfterShow() when the enter animation ends; on dismiss, after the exit animation, the view
 * is removed, then onDismiss() and doAfterDismiss().
 */
public class BasePopupView extends FrameLayout {
    private static final long ANIMATION_MILLIS = 250;

    public PopupInfo popupInfo = new PopupInfo();

    private boolean created;
    private boolean showing;
    private boolean dismissing;

    public BasePopupView(Context context) {
        super(context);
        setClickable(true);
        setFocusableInTouchMode(true);
    }

    public void show() {
        if (showing) {
            return;
        }
        try {
            XPopupManager manager = XPopupManager.getInstance();
            if (!manager.isCanShow()) {
                return;
            }
            Activity activity = findActivity(getContext());
            if (activity == null) {
                activity = manager.getTopActivity();
            }
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                throw new IllegalStateException("XPopup: no live activity to show " + getClass().getName() + " on");
            }
            if (getParent() instanceof ViewGroup) {
                ((ViewGroup) getParent()).removeView(this);
            }
            ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            showing = true;
            dismissing = false;
            if (!created) {
                created = true;
                initPopupContent();
                onCreate();
            }
            requestFocus();
            onShow();
            animateIn();
        } catch (Exception e) {
            XPopupManager.getInstance().reportError(e);
        }
    }

    public void dismiss() {
        if (!showing || dismissing) {
            return;
        }
        dismissing = true;
        try {
            animateOut();
        } catch (Exception e) {
            XPopupManager.getInstance().reportError(e);
            finishDismiss();
        }
    }

    /** Builds the popup's content; called once, before onCreate(). */
    protected void initPopupContent() {
    }

    protected int getImplLayoutId() {
        return 0;
    }

    protected void onCreate() {
    }

    protected void onShow() {
    }

    protected void doAfterShow() {
    }

    protected void onDismiss() {
    }

    protected void doAfterDismiss() {
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (showing && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP && popupInfo.dismissOnBackPressed) {
                dismiss();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && popupInfo.dismissOnTouchOutside
                && !isOnContent(event)) {
            dismiss();
        }
        // The popup is modal: touches never reach the activity below it.
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The activity's window went away under a showing popup: end its lifecycle without animation.
        if (showing) {
            showing = false;
            dismissing = false;
            onDismiss();
            doAfterDismiss();
        }
    }

    private boolean isOnContent(MotionEvent event) {
        Rect rect = new Rect();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.getHitRect(rect);
            if (child.getVisibility() == VISIBLE && rect.contains((int) event.getX(), (int) event.getY())) {
                return true;
            }
        }
        return false;
    }

    private View animationTarget() {
        return getChildCount() == 1 ? getChildAt(0) : this;
    }

    private void animateIn() {
        View target = animationTarget();
        if (popupInfo.popupAnimation == PopupAnimation.TranslateFromBottom) {
            target.setTranslationY(getResources().getDisplayMetrics().heightPixels);
            target.animate().translationY(0f);
        } else {
            target.setAlpha(0f);
            target.setScaleX(0.85f);
            target.setScaleY(0.85f);
            target.animate().alpha(1f).scaleX(1f).scaleY(1f);
        }
        target.animate().setDuration(ANIMATION_MILLIS).withEndAction(new Runnable() {
            @Override
            public void run() {
                if (showing && !dismissing) {
                    doAfterShow();
                }
            }
        }).start();
    }

    private void animateOut() {
        View target = animationTarget();
        target.animate().cancel();
        if (popupInfo.popupAnimation == PopupAnimation.TranslateFromBottom) {
            target.animate().translationY(getResources().getDisplayMetrics().heightPixels);
        } else {
            target.animate().alpha(0f).scaleX(0.85f).scaleY(0.85f);
        }
        target.animate().setDuration(ANIMATION_MILLIS).withEndAction(new Runnable() {
            @Override
            public void run() {
                finishDismiss();
            }
        }).start();
    }

    private void finishDismiss() {
        if (!showing) {
            return;
        }
        showing = false;
        dismissing = false;
        View target = animationTarget();
        target.setTranslationY(0f);
        target.setAlpha(1f);
        target.setScaleX(1f);
        target.setScaleY(1f);
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        try {
            onDismiss();
            doAfterDismiss();
        } catch (Exception e) {
            XPopupManager.getInstance().reportError(e);
        }
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
