// Stand-in for the OpenInstall attribution SDK (not served by any registry): hears the install's
// attribution.
package com.fm.openinstall.listener;

import com.fm.openinstall.model.AppData;

public abstract class AppInstallAdapter {
    public abstract void onInstall(AppData appData);
}
