package com.testin.agent.crash;

import com.testin.agent.storage.ReportEntity;
import com.testin.agent.util.ReportUtils;

/**
 * Builds an exception report, caches it and has the cache uploaded.
 */
public class CacheSendThread extends Thread {

    private final CrashHandler handler;
    private final int crashType;
    private final String crashStackInfo;
    private final String extraInfo;

    public CacheSendThread(CrashHandler handler, int crashType, String crashStackInfo,
            String extraInfo) {
        this.handler = handler;
        this.crashType = crashType;
        this.crashStackInfo = crashStackInfo;
        this.extraInfo = extraInfo;
    }

    @Override
    public void run() {
        ReportEntity report = new ReportEntity(ReportEntity.TYPE_EXCEPTION, crashType,
                crashStackInfo, extraInfo, System.currentTimeMillis());
        ReportUtils.saveReport(handler.context, report);
        CacheUploader.getInstance(handler.context).start();
    }
}
