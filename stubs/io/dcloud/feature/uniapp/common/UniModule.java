package io.dcloud.feature.uniapp.common;

import android.content.Intent;

/**
 * Stand-in for the uni-app SDK's module base class (the SDK is served by no registry). The host
 * sets mUniSDKInstance for the page that owns the module and forwards the results of activities
 * that the module started.
 */
public class UniModule {

    public UniSDKInstance mUniSDKInstance;

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
