// Stand-in for the X5 (TBS) renderer's TbsListener (not served by any registry): told about the
// core's download and install.
package com.tencent.smtt.sdk;

public interface TbsListener {
    void onDownloadFinish(int i);

    void onInstallFinish(int i);

    void onDownloadProgress(int i);
}
