package org.cocos2dx.lua;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity: starts PlatformHandle, relays lifecycle, Back key and activity results to
 * it and to the components, and is the entry of the game's messages.
 */
public class AppActivity extends Cocos2dxActivity {

    // 游戏消息在 UI 线程交给 PlatformHandle
    private static Handler msgHandler;

    /**
     * Called by the Lua side: what is the message code, arg1 the Lua handle, json the message text.
     */
    public static void sendMessage(int what, int arg1, String json) {
        // msgHandler is set only in onCreate, so this needs the activity to have been created.
        // what, arg1 and json become the message's what, arg1 and obj. They are handled later on
        // the UI thread, not during this call.
        msgHandler.obtainMessage(what, arg1, 0, json).sendToTarget();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Handler() binds to the looper of the calling thread, which is the UI thread in onCreate.
        // Each new activity replaces the handler.
        msgHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                PlatformHandle.handleMsg(msg);
            }
        };
        // PlatformHandle receives the activity before the components do. No message can reach it
        // earlier, because queued messages run only after onCreate returns.
        PlatformHandle.init(this);
        ComponentContainer.getInstance().onActivityCreate(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        PlatformHandle.start();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        PlatformHandle.restart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PlatformHandle.resume();
        ComponentContainer.getInstance().onActivityResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PlatformHandle.pause();
        ComponentContainer.getInstance().onActivityPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        PlatformHandle.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PlatformHandle.destroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PlatformHandle.activityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // PlatformHandle sees the key first. When it returns true, the default handling, such as
        // Back finishing the activity, is skipped.
        return PlatformHandle.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    // 支付结果交给 Lua 端
    public void onPayResult(final int handle, final boolean ok) {
        // The call is queued to the GL thread for the Lua side. handle tells Lua which request
        // this result answers.
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                LuaFunc.onPaySucc(handle, ok);
            }
        });
    }
}
