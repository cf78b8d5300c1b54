package com.fennolio.weather.ui.base;

import androidx.annotation.Keep;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import java.lang.reflect.ParameterizedType;

/** A BaseActivity with a ViewModel of the type given as the second generic argument, scoped to the activity. */
@Keep
public abstract class BaseVmActivity<T extends ViewBinding, V extends ViewModel> extends BaseActivity<T> {
    public V viewModel;

    @SuppressWarnings("unchecked")
    public Class<V> getViewModelClass() {
        return (Class<V>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[1];
    }

    public V getViewModel() {
        return viewModel;
    }

    @Override
    protected void createViewModel() {
        viewModel = new ViewModelProvider(this).get(getViewModelClass());
    }
}
