/*
 * Exposes camera pages to a uni-app JavaScript layer as module methods that run on the UI thread.
 * gotoCameraPage copies chosen options into extras for TakePhotoActivity and starts it for result
 * under REQUEST_CODE; onActivityResult later hands the returned photo URI string to the saved
 * callback as a JSON object with key url. gotoBurstCameraPage hands the callback and options to
 * CameraAc instead. Both photoUploadResult overloads relay an upload status as JSON text through a
 * local broadcast. The burst and upload methods also store an application context in the public
 * static appContext.
 */
package com.dh.cameralib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.dh.cameralib.ui.CameraAc;
import com.dh.cameralib.utils.LogUtil;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

public class CameraModule extends UniModule {

    private static final String TAG = "CameraModule";

    /**
     * Set by gotoBurstCameraPage and photoUploadResult; holds the page context itself when that
     * context has no application context.
     */
    public static Context appContext;
    /**
     * Request code for TakePhotoActivity; results carrying any other code go to the superclass.
     */
    public static int REQUEST_CODE = 1000;

    /**
     * Callback from the latest gotoCameraPage call; a later call replaces it, and it stays set
     * after being invoked.
     */
    private UniJSCallback photoCallback;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the request code, the data and its "respond" extra are checked, not resultCode; a
        // page closed without data falls through to super.
        if (requestCode == REQUEST_CODE && null != data && data.hasExtra("respond") && null != photoCallback) {
            JSONObject resultData = new JSONObject();
            resultData.put("url", data.getStringExtra("respond"));
            photoCallback.invoke(resultData);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @UniJSMethod(uiThread = true)
    public void gotoCameraPage(JSONObject options, UniJSCallback callback) {
        photoCallback = callback;
        // A call without options opens the page as an empty object would.
        if (options == null) {
            options = new JSONObject();
        }
        // Nothing starts when there is no SDK instance or its context is not an Activity, though
        // the callback has already been stored.
        if (mUniSDKInstance != null && mUniSDKInstance.getContext() instanceof Activity) {
            LogUtil.printLog(TAG,"gotoCameraPage = " + options.toString());
            Intent intent = new Intent(mUniSDKInstance.getContext(), TakePhotoActivity.class);
            // Only keys present in options become extras; TakePhotoActivity treats a missing
            // isEdit as true.
            if (options.containsKey("title")){
                intent.putExtra("title", options.getString("title"));
            }
            if (options.containsKey("text")){
                intent.putExtra("text", options.getString("text"));
            }
            if (options.containsKey("image")){
                intent.putExtra("image", options.getString("image"));
            }
            if (options.containsKey("isEdit")){
                intent.putExtra("isEdit", options.getBoolean("isEdit"));
            }
            ((Activity) mUniSDKInstance.getContext()).startActivityForResult(intent, REQUEST_CODE);
        }
    }

    @UniJSMethod(uiThread = true)
    public void gotoBurstCameraPage(JSONObject options, UniJSCallback callback) {
        LogUtil.printLog(TAG,"photoUploadResult = " + (mUniSDKInstance == null) + " - " + (options == null) + " - " + (callback == null));
        if (options != null){
            LogUtil.printLog(TAG,"options = " + options);
        }
        // The callback is handed to CameraAc before the context check, so it is replaced even when
        // no page starts.
        CameraAc.Companion.setPhotoCallback(callback);
        if (mUniSDKInstance != null && mUniSDKInstance.getContext() instanceof Activity) {
            LogUtil.printLog(TAG,"getApplicationContext = " + (mUniSDKInstance.getContext().getApplicationContext() == null));
            // Prefers the application context; if that is null, the page context itself is stored.
            if (mUniSDKInstance.getContext().getApplicationContext() == null) {
                appContext = mUniSDKInstance.getContext();
            } else {
                appContext = mUniSDKInstance.getContext().getApplicationContext();
            }
            // options is forwarded as given and may be null.
            CameraAc.Companion.startMe(mUniSDKInstance.getContext(), options);
        }
    }

    /**
     * Same steps as the one-argument overload below; only the status is used.
     */
    @UniJSMethod(uiThread = true)
    public void photoUploadResult(JSONObject status, UniJSCallback callback) {
        LogUtil.printLog(TAG,"photoUploadResult = " + (mUniSDKInstance == null) + " - " + (status == null));
        if (status != null){
            LogUtil.printLog(TAG,"status = " + status);
        }
        if (mUniSDKInstance != null && mUniSDKInstance.getContext() instanceof Activity) {
            LogUtil.printLog(TAG,"getApplicationContext = " + (mUniSDKInstance.getContext().getApplicationContext() == null));
            if (mUniSDKInstance.getContext().getApplicationContext() == null) {
                appContext = mUniSDKInstance.getContext();
            } else {
                appContext = mUniSDKInstance.getContext().getApplicationContext();
            }
            // A null status sends nothing, although appContext has still been updated.
            if (status != null) {
                Intent intent = new Intent();
                intent.setAction("action_upload_status");
                // The status travels as JSON text under key_upload_status_params with action
                // action_upload_status; only receivers registered with LocalBroadcastManager in
                // this process get it.
                intent.putExtra("key_upload_status_params", status.toString());
                LocalBroadcastManager.getInstance(mUniSDKInstance.getContext()).sendBroadcast(intent);
            }
        }
    }

    /**
     * Overload for calls that pass a status without a callback.
     */
    @UniJSMethod(uiThread = true)
    public void photoUploadResult(JSONObject status) {
        LogUtil.printLog(TAG,"photoUploadResult = " + (mUniSDKInstance == null) + " - " + (status == null));
        if (status != null){
            LogUtil.printLog(TAG,"status = " + status);
        }
        if (mUniSDKInstance != null && mUniSDKInstance.getContext() instanceof Activity) {
            LogUtil.printLog(TAG,"getApplicationContext = " + (mUniSDKInstance.getContext().getApplicationContext() == null));
            if (mUniSDKInstance.getContext().getApplicationContext() == null) {
                appContext = mUniSDKInstance.getContext();
            } else {
                appContext = mUniSDKInstance.getContext().getApplicationContext();
            }
            if (status != null) {
                Intent intent = new Intent();
                intent.setAction("action_upload_status");
                intent.putExtra("key_upload_status_params", status.toString());
                LocalBroadcastManager.getInstance(mUniSDKInstance.getContext()).sendBroadcast(intent);
            }
        }
    }
}
