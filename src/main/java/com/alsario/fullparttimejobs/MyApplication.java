/*
 * Process-wide setup that runs before any activity: multidex is installed when the base context is
 * attached, then onCreate initialises the AppLovin SDK with an empty callback, configures
 * OneSignal with the app id held in ONESIGNAL_APP_ID, and initialises Fresco.
 */
package com.alsario.fullparttimejobs;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.onesignal.OneSignal;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class MyApplication extends Application {

    /* ONE SIGNAL */
    private static final String ONESIGNAL_APP_ID = "YOUR_ONESIGNAL_APP_ID";
    /**
     * Multidex has to be installed as soon as the base context is attached, before classes from
     * secondary dex files are loaded.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
        android.support.multidex.MultiDex.install(this);

    }

    @Override
    public void onCreate() {
        Logger.d("SafeDK|SafeDK: App> Lcom/alsario/fullparttimejobs/MyApplication;->onCreate()V");
        DexBridge.appClassOnCreateBefore(this);
        super.onCreate();

        AppLovinSdk.getInstance( this ).setMediationProvider( "max" );
        // The callback is empty here; the activities start their own initialisation and load
        // banners from their callbacks.
        AppLovinSdk.initializeSdk( this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
            }
        } );


        /*ONE SIGNAL INIT*/
        // Enable verbose OneSignal logging to debug issues if needed.
        OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE);

        // OneSignal Initialization
        OneSignal.initWithContext(this);
        // Registers with OneSignal under ONESIGNAL_APP_ID after the context has already been
        // handed to the SDK.
        OneSignal.setAppId(ONESIGNAL_APP_ID);



        // Fresco is initialised during application start, before any activity can request images
        // through it.
        Fresco.initialize(this);

    }


}
