package com.lxj.xpopup;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Stand-in for the XPopupManager of the app's private XPopup fork (not in upstream XPopup, not served): a switch
 * that lets popups show or not, a listener for errors met while showing, and the activity in front (followed through
 * the Application's activity callbacks) for popups built on a context that is not an Activity.
 */
public class XPopupManager {
    private static final XPopupManager INSTANCE = new XPopupManager();

    private volatile boolean canShow = true;
    private volatile ErrLisener errLisener;
    private Application application;
    private Activity topActivity;

    public interface ErrLisener {
        void err(Exception e);
    }

    private XPopupManager() {
    }

    public static XPopupManager getInstance() {
        return INSTANCE;
    }

    public void registerManager(Application app) {
        synchronized (this) {
            if (application == app) {
                return;
            }
            application = app;
        }
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                synchronized (XPopupManager.this) {
                    topActivity = activity;
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                synchronized (XPopupManager.this) {
                    if (topActivity == activity) {
                        topActivity = null;
                    }
                }
            }
        });
    }

    public void setCanShow(boolean canShow) {
        this.canShow = canShow;
    }

    public void setErrLisener(ErrLisener errLisener) {
        this.errLisener = errLisener;
    }

    /** Read by BasePopupView.show(). */
    public boolean isCanShow() {
        return canShow;
    }

    /** The resumed activity, or null; read by BasePopupView.show(). */
    public synchronized Activity getTopActivity() {
        return topActivity;
    }

    /** Called by BasePopupView when showing or dismissing fails. */
    public void reportError(Exception e) {
        ErrLisener listener = errLisener;
        if (listener != null) {
            listener.err(e);
        } else {
            e.printStackTrace();
        }
    }
}
