/*
 * Gives fragments a ViewModel typed from their own generic declaration. onCreate resolves the
 * class through getViewModelClass and fetches the instance from a ViewModelProvider scoped to this
 * fragment. setUserVisibleHint records visibility in isShow and calls the onResumeProxy hook
 * whenever the hint is set to true.
 */
package com.fennolio.weather.ui.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import java.lang.reflect.ParameterizedType;

@Keep
public abstract class BaseVmFragment<T extends ViewBinding,V extends ViewModel> extends BaseFragment<T> {
    public V viewModel;
    public boolean isShow;

    // Reads the ViewModel type from the second generic argument of the concrete subclass
    @SuppressWarnings("unchecked")
    public Class<V> getViewModelClass() {
        // Index 1 picks V. The runtime class must directly extend BaseVmFragment with concrete
        // type arguments, otherwise the cast to ParameterizedType fails.
        return (Class<V>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[1];
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoping the provider to this fragment returns the same instance for this fragment across
        // configuration changes.
        viewModel = new ViewModelProvider(this).get(getViewModelClass());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated( view, savedInstanceState);
    }
    /**
     * Empty hook for subclasses, run from setUserVisibleHint each time the hint is set to true.
     */
    public void onResumeProxy(){
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isShow = isVisibleToUser;
        if (isVisibleToUser) {
            onResumeProxy();
        }
    }
    public boolean isShowing(){
        return isShow;
    }
}
