/*
 * A Thread that holds one crash's type, stack text and extra info. run, on the new thread, turns
 * them into an exception-type report and passes it to the handler. A subclass reuses buildReport
 * and handler.
 */
package com.testin.agent.crash;

import com.testin.agent.storage.ReportEntity;

/**
 * Builds an exception report and has the crash handler send it.
 */
public class ExceptionSendThread extends Thread {

    final CrashHandler handler;
    private final int crashType;
    private final String crashStackInfo;
    private final String extraInfo;

    public ExceptionSendThread(CrashHandler handler, int crashType, String crashStackInfo,
            String extraInfo) {
        this.handler = handler;
        this.crashType = crashType;
        this.crashStackInfo = crashStackInfo;
        this.extraInfo = extraInfo;
    }

    /**
     * The time is taken when the report is built, which is when run executes, not when the thread
     * was constructed.
     */
    ReportEntity buildReport() {
        return new ReportEntity(ReportEntity.TYPE_EXCEPTION, crashType, crashStackInfo, extraInfo,
                System.currentTimeMillis());
    }

    @Override
    public void run() {
        handler.sendReport(buildReport());
    }
}
