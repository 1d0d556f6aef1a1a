// Stand-in for the game's Lua side behind org.cocos2dx.lua.LuaFunc's native methods (the cocos2d-x
// Lua engine, not rebuilt): a Robolectric shadow, registered in robolectric.properties, whose
// methods record each call with its arguments in `calls` and print it with the prefix "[Lua] ".
package stubs.host;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.cocos2dx.lua.LuaFunc;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(LuaFunc.class)
public class ShadowLuaFunc {

    /** Every call the app made into Lua, in order, e.g. "onPaySucc(7, false)". */
    public static final List<String> calls = new CopyOnWriteArrayList<String>();

    private static void record(String method, Object... args) {
        StringBuilder line = new StringBuilder(method).append('(');
        for (int i = 0; i < args.length; i++) {
            if (i > 0) {
                line.append(", ");
            }
            line.append(args[i]);
        }
        line.append(')');
        calls.add(line.toString());
        System.out.println("[Lua] " + line);
    }

    @Implementation
    public static void onAntiAdditionQuerySucc(int status, int leftTime) {
        record("onAntiAdditionQuerySucc", status, leftTime);
    }

    @Implementation
    public static void onLoginSucc(String uin, String nickName, String dianjing, String token) {
        record("onLoginSucc", uin, nickName, dianjing, token);
    }

    @Implementation
    public static void onLoginCancel() {
        record("onLoginCancel");
    }

    @Implementation
    public static void onLoginOut() {
        record("onLoginOut");
    }

    @Implementation
    public static void onPaySucc(int luaHandler, boolean result) {
        record("onPaySucc", luaHandler, result);
    }

    @Implementation
    public static String getPlatform() {
        record("getPlatform");
        return "ltunion";
    }

    @Implementation
    public static void onPlatformLoginOutEventFinished() {
        record("onPlatformLoginOutEventFinished");
    }

    @Implementation
    public static void setCache(String key, String value) {
        record("setCache", key, value);
    }
}
