package com.bh.sdk.betaview;

import android.app.Activity;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

//测试渠道的本地设备注册，非sdk内容
public class LemonGame {

    public interface ILoginListener {
        void onComplete(int lmcode, String message, String data);
    }

    /**
     * Registers the device by its id, with no server. Answers lmcode 0 and the JSON text
     * {"user_id","sign"}: user_id is "lm" + the first 10 hex chars of the id's MD5, so the same
     * device always gets the same user, and sign is the MD5 of user_id + id. An empty id answers
     * lmcode 1. The listener is called directly.
     */
    public static void autoRegist(Activity activity, String imei, ILoginListener listener) {
        if (imei == null || imei.isEmpty()) {
            // An empty id answers with empty data, not JSON.
            listener.onComplete(1, "设备号为空", "");
            return;
        }
        // The MD5 is 32 hex chars. If it starts "0123456789ab", user_id is "lm0123456789", always
        // 12 chars.
        String userId = "lm" + md5(imei).substring(0, 10);
        // The sign ties user_id to this device id; a different id gives a different sign.
        String sign = md5(userId + imei);
        // Both values are letters and digits only, so they need no JSON escaping.
        String data = "{\"user_id\":\"" + userId + "\",\"sign\":\"" + sign + "\"}";
        listener.onComplete(0, "注册成功", data);
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masks to 0–255 and pads to two digits: byte 0x0a becomes "0a", so the hash is
                // always 32 chars.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform provides MD5.
            throw new IllegalStateException(e);
        }
    }
}
