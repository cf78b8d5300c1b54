package com.jy.common.i;

/** The main activity that starts the analytics SDK itself, later than the Application does. */
public interface IUmDelayInit {
    void initUm();
}
