package com.testin.agent.crash;

import com.testin.agent.util.ReportUtils;

/**
 * Builds an exception report, caches it and has the cache uploaded.
 */
public class CacheSendThread extends ExceptionSendThread {

    public CacheSendThread(CrashHandler handler, int crashType, String crashStackInfo,
            String extraInfo) {
        super(handler, crashType, crashStackInfo, extraInfo);
    }

    @Override
    public void run() {
        // Unlike the parent, this caches the report and starts the cache uploader instead of
        // sending the report directly.
        ReportUtils.saveReport(handler.context, buildReport());
        CacheUploader.getInstance(handler.context).start();
    }
}
