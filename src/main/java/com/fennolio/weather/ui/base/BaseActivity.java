package com.fennolio.weather.ui.base;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

/**
 * A screen whose view comes from a view binding. onCreate reads the intent (prepareData), sets the
 * binding's root as content, then runs initView, initData and initEvent in that order.
 */
@Keep
public abstract class BaseActivity<T extends ViewBinding> extends AppCompatActivity {
    public T mBinding;

    public abstract T bindView();

    public abstract void prepareData(Intent intent);

    public abstract void initView();

    public abstract void initData();

    public abstract void initEvent();

    public T getMBinding() {
        return mBinding;
    }

    /** Runs after super.onCreate and before prepareData; BaseVmActivity makes its ViewModel here. */
    protected void createViewModel() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createViewModel();
        prepareData(getIntent());
        mBinding = bindView();
        setContentView(mBinding.getRoot());
        initView();
        initData();
        initEvent();
    }

    public void hideTitleBar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
    }

    /** Draws the content under a transparent status bar. */
    public void immersionStatusBar() {
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }
}
