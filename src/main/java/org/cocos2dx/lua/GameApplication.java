package org.cocos2dx.lua;

import com.bh.sdk.BHApplication;
import com.testin.agent.crash.CacheUploader;
import com.testin.agent.crash.CrashHandler;
import com.testin.agent.crash.HttpPosterConfig;

/**
 * The game's application: the union SDK's application, plus the components and the crash agent.
 */
public class GameApplication extends BHApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        ComponentContainer.getInstance().onApplicationCreate(this);

        // 崩溃上报：上报崩溃，并在启动时发送缓存
        HttpPosterConfig.context = this;
        // HttpPosterConfig.context must be set before these steps, because the server URL and the
        // report data read it.
        HttpPosterConfig.config = new HttpPosterConfig(false);
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler.getInstance(this));
        CacheUploader.getInstance(this).start();
    }
}
