package com.fennolio.weather.ui.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * A page whose view comes from a view binding. The view is built by bindView(); then initView,
 * initEvent and loadData run once; each later resume calls loadDataCache.
 */
@Keep
public abstract class BaseFragment<T extends ViewBinding> extends Fragment {
    public T mBinding;
    public Activity mActivity;
    public Context mContext;
    private boolean isFirstResume = true;
    private CompositeDisposable mCompositeDisposable;

    public abstract T bindView();

    public void initView(View view) {
    }

    public void initEvent() {
    }

    public void loadData() {
    }

    public void loadDataCache() {
    }

    public void initViewModel() {
    }

    public void initData() {
    }

    public void initListener() {
    }

    public void onLazyLoadData() {
    }

    public boolean isRegisterEventBus() {
        return false;
    }

    /** Keeps the subscription until the view is destroyed. */
    public void addDisposable(Disposable disposable) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(disposable);
    }

    public Activity getMActivity() {
        return mActivity;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
        mActivity = requireActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = bindView();
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (isRegisterEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        isFirstResume = true;
        initViewModel();
        initView(view);
        initData();
        initListener();
        initEvent();
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isFirstResume) {
            isFirstResume = false;
            onLazyLoadData();
        } else {
            loadDataCache();
        }
    }

    @Override
    public void onDestroyView() {
        if (isRegisterEventBus() && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }
        super.onDestroyView();
    }
}
