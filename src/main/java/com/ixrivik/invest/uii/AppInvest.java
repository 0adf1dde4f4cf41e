/*
 * Resets the login state and applies the default preference values from zsettings_firstlevel when
 * the app process starts.
 */
package com.ixrivik.invest.uii;

import android.app.Application;
import android.preference.PreferenceManager;

import com.ixrivik.invest.common.Common;

public class AppInvest extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Common.resetLogin(this);
        // With the last argument false, the defaults are written only if they have not been
        // applied before, so settings the user changed are kept.
        PreferenceManager.setDefaultValues(this,R.xml.zsettings_firstlevel,false);
    }
}
