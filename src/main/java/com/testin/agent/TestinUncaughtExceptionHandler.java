package com.testin.agent;

/**
 * Callback the application can set on CrashHandler.userHandler; it is called after a crash has
 * been reported.
 */
public interface TestinUncaughtExceptionHandler {

    /**
     * Takes no arguments, so the crash details are not passed to it.
     */
    void testinUncaughtException();
}
