package com.calrefen.android.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;

/**
 * Saves a picture the page asked for in the device's gallery and tells the page how it went.
 */
class PictureStoreCallback
{
    private final YuMeJSSDKBridgeHandler bridge;
    private final String url;
    private final Context context;

    PictureStoreCallback(YuMeJSSDKBridgeHandler bridge, String url, Context context)
    {
        this.bridge = bridge;
        this.url = url;
        this.context = context;
    }

    void onImageLoaded(Bitmap bitmap)
    {
        String stored = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
                StringUtils.getFileName(url), url);
        bridge.notifyOperationStatus("store_picture", stored != null ? "success" : "failed", "");
    }

    void onImageFailed()
    {
        bridge.notifyOperationStatus("store_picture", "failed", "");
    }
}
