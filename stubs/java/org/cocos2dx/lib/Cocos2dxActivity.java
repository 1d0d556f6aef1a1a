// Stand-in for the cocos2d-x engine's Cocos2dxActivity (the game engine's activity, not rebuilt):
// a plain Activity whose runOnGLThread runs work in order on one daemon thread of its own named
// "GL", in place of the engine's render thread.
package org.cocos2dx.lib;

import android.app.Activity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class Cocos2dxActivity extends Activity {

    private final ExecutorService glThread = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable work) {
            Thread thread = new Thread(work, "GL");
            thread.setDaemon(true);
            return thread;
        }
    });

    /**
     * Needs no GL surface view, unlike the engine, which queues the work on that view's render
     * thread.
     */
    public void runOnGLThread(Runnable work) {
        glThread.execute(work);
    }
}
