package com.fennolio.weather.notification;

import android.os.Bundle;

/**
 * Lazy holder of one instance, made by newObj on the first getInstance call.
 */
public abstract class AbstractSingleTon<T> {
    private T instance;

    public abstract T newObj(Bundle param);

    public synchronized T getInstance() {
        if (instance == null) {
            instance = newObj(null);
        }
        return instance;
    }
}
