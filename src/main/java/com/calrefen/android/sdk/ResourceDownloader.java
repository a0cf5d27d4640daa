package com.calrefen.android.sdk;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the JS SDK's files into the resource folder, one task a file; each result reaches the
 * handler on the UI thread. Aborted tasks report nothing.
 */
class ResourceDownloader
{
    private final YuMeJSSDKHandlerInterfaceImpl handler;
    private final File dir;
    private final List<ResourceFetchTask> tasks = new ArrayList<ResourceFetchTask>();

    ResourceDownloader(YuMeJSSDKHandlerInterfaceImpl handler, String dir)
    {
        this.handler = handler;
        this.dir = new File(dir);
    }

    void download(String url) throws YuMeBSPException
    {
        if (!dir.isDirectory() && !dir.mkdirs())
        {
            throw new YuMeBSPException("Cannot create " + dir);
        }
        ResourceFetchTask task = new ResourceFetchTask(handler, url, new File(dir, StringUtils.getFileName(url)));
        tasks.add(task);
        task.execute();
    }

    void abortDownloads()
    {
        for (ResourceFetchTask task : tasks)
        {
            task.cancel(true);
        }
        tasks.clear();
    }
}
