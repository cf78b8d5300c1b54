package com.qq.e.comm.compliance;

/** Stand-in for the GDT (YLH) ad SDK (not served): an ad that can be given a download confirmation listener. */
public interface ApkDownloadComplianceInterface {
    void setDownloadConfirmListener(DownloadConfirmListener listener);
}
