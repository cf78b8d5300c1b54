package com.qq.e.comm.compliance;

/** Stand-in for the GDT (YLH) ad SDK (not served): the answer to a download confirmation. */
public interface DownloadConfirmCallBack {
    void onConfirm();

    void onCancel();
}
