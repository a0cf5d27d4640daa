/*
 * Lists, measures and deletes the files in a yume_assets folder and reports each result to the
 * page through the handler. The folder sits under external or internal app storage, chosen by the
 * ad params' storage mode. The listing, size and clear calls each rescan the folder, so nothing
 * about the cache is kept in memory between calls. The pause, resume and abort calls report
 * failure without touching any file.
 */
package com.calrefen.android.sdk;

import android.content.Context;
import android.net.Uri;

import java.io.File;

import org.json.JSONArray;

/**
 * The prefetch mode's asset cache, answering the page's asset calls. The assets are fetched by a
 * platform download service; a plain Android host has none, so the download controls fail and the
 * cache holds only what is already in it.
 */
class YuMeJSSDKAssetHandlerInterfaceImpl
{
    YuMeDownloadStatus downloadStatus = YuMeDownloadStatus.NONE;
    boolean allDownloadsCompleted = false;

    private final ActivityContextProvider sdk;
    private final YuMeJSSDKHandlerInterfaceImpl handler;

    YuMeJSSDKAssetHandlerInterfaceImpl(ActivityContextProvider sdk, YuMeJSSDKHandlerInterfaceImpl handler)
    {
        this.sdk = sdk;
        this.handler = handler;
    }

    private File[] cachedFiles()
    {
        Context context = sdk.getAppContext();
        File root = sdk.getAdParams().storageMode == YuMeStorageMode.EXTERNAL_STORAGE
                ? context.getExternalFilesDir(null) : context.getFilesDir();
        // listFiles gives null when the folder is missing or cannot be read, so an absent cache
        // counts as empty instead of throwing.
        File[] files = new File(root, "yume_assets").listFiles();
        return files != null ? files : new File[0];
    }

    private long cacheSize()
    {
        long size = 0;
        for (File file : cachedFiles())
        {
            size += file.length();
        }
        return size;
    }

    void clearCache()
    {
        boolean cleared = true;
        for (File file : cachedFiles())
        {
            // The non-short-circuit &= still tries every file after a failed delete; an empty
            // folder reports success.
            cleared &= file.delete();
        }
        handler.relayToBridge("clear_cache", cleared ? "success" : "failed", "");
    }

    void pauseDownload()
    {
        handler.relayToBridge("pause_downloads", "failed", "No Download Service");
    }

    void resumeDownload()
    {
        handler.relayToBridge("resume_downloads", "failed", "No Download Service");
    }

    void abortDownload()
    {
        handler.relayToBridge("abort_downloads", "failed", "No Download Service");
    }

    void getAssets(String adBlockType)
    {
        JSONArray assets = new JSONArray();
        for (File file : cachedFiles())
        {
            assets.put(Uri.fromFile(file).toString());
        }
        // An empty cache is reported as a caching_failed status instead of an empty JSON array.
        if (assets.length() == 0)
        {
            handler.sendStatusToJs("caching_failed", adBlockType);
        }
        else
        {
            handler.sendToJs(assets.toString());
        }
    }

    void getAssetsSize(String adBlockType)
    {
        handler.sendDataToJs(Long.toString(cacheSize()));
    }

    /** Whether assets of the given size in bytes fit the cache's share (storage_size_mb). */
    void checkSpaceAvailability(String assetSize) throws YuMeJSSDKAssetHandlerException
    {
        long size;
        try
        {
            size = Long.parseLong(assetSize);
        }
        catch (NumberFormatException e)
        {
            // A non-numeric size is rethrown as the asset handler's own exception, and no answer
            // goes to the page.
            throw new YuMeJSSDKAssetHandlerException("Invalid asset size: " + assetSize);
        }
        // The 1024L factors keep the product in long arithmetic. For example, storageSizeMb 10
        // gives 10485760 bytes, so a cache of 10000000 plus an asset of 400000 fits.
        boolean fits = cacheSize() + size <= sdk.getAdParams().storageSizeMb * 1024L * 1024L;
        handler.sendEventToJs(fits ? "true" : "false");
    }
}
