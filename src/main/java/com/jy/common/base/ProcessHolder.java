package com.jy.common.base;

import android.app.Application;

public class ProcessHolder {

    /** The current process's name, as the system reports it. */
    public static String getProcessName(Application application) {
        return Application.getProcessName();
    }
}
