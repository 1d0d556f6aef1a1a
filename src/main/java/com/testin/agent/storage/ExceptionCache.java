/*
 * Each getter loads the whole array and remembers the JSON text of every report it returned. The
 * matching on...Uploaded call then deletes just those texts, so reports added in the meantime
 * stay, while on...UploadFailed only logs. Calls must go get, then uploaded or failed, on the same
 * instance, because the remembered lists belong to the instance and a second get replaces them.
 * The lock is static, so instances writing the same keys take turns.
 */
package com.testin.agent.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.testin.agent.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reports kept on the device until they are uploaded: "exceptions" and "crashes" in the
 * preferences file "testin_cache", each a JSON array of reports.
 */
public class ExceptionCache {

    static final String PREFS_NAME = "testin_cache";
    private static final String KEY_EXCEPTIONS = "exceptions";
    private static final String KEY_CRASHES = "crashes";

    /** Guards every read-modify-write of the cached arrays. */
    private static final Object LOCK = new Object();

    private final SharedPreferences prefs;

    /** The stored JSON text of the reports the last get returned, per key. */
    private List<String> lastExceptions = new ArrayList<String>();
    private List<String> lastCrashes = new ArrayList<String>();

    public ExceptionCache(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public List<ReportEntity> getExceptions() {
        // The list is replaced before reading, so the remembered texts are exactly what this get
        // returns.
        lastExceptions = new ArrayList<String>();
        return read(KEY_EXCEPTIONS, lastExceptions);
    }

    public List<ReportEntity> getCrashes() {
        lastCrashes = new ArrayList<String>();
        return read(KEY_CRASHES, lastCrashes);
    }

    public void onExceptionsUploaded() {
        // Removes only what the last getExceptions returned. Without an earlier get the list is
        // empty and nothing is removed.
        remove(KEY_EXCEPTIONS, lastExceptions);
        // Resetting the list means a repeated call cannot delete a later report that has identical
        // text.
        lastExceptions = new ArrayList<String>();
    }

    public void onExceptionsUploadFailed() {
        // Nothing is removed, so the next get returns these reports again.
        Logger.warn("Exception cache upload failed; " + lastExceptions.size()
                + " report(s) kept.");
    }

    public void onCrashesUploaded() {
        remove(KEY_CRASHES, lastCrashes);
        lastCrashes = new ArrayList<String>();
    }

    public void onCrashesUploadFailed() {
        Logger.warn("Crash cache upload failed; " + lastCrashes.size() + " report(s) kept.");
    }

    /** Adds a report to the cached crashes. */
    public void addCrash(ReportEntity report) {
        synchronized (LOCK) {
            try {
                JSONArray array = load(KEY_CRASHES);
                array.put(report.toJson());
                // commit writes synchronously while the lock is held, so a concurrent remove
                // cannot reload the old array and drop this report.
                prefs.edit().putString(KEY_CRASHES, array.toString()).commit();
            } catch (JSONException e) {
                // If the report cannot be converted, the stored array is left unchanged.
                Logger.warn("Could not cache report: " + e);
            }
        }
    }

    private List<ReportEntity> read(String key, List<String> returned) {
        List<ReportEntity> reports = new ArrayList<ReportEntity>();
        synchronized (LOCK) {
            JSONArray array = load(key);
            for (int i = 0; i < array.length(); i++) {
                // Entries that are not objects are skipped and not remembered, so remove never
                // deletes them.
                JSONObject json = array.optJSONObject(i);
                if (json != null) {
                    reports.add(ReportEntity.fromJson(json));
                    // The text is re-serialised from the stored entry, the same way remove does
                    // it, so the two can be matched.
                    returned.add(json.toString());
                }
            }
        }
        return reports;
    }

    /** Removes one stored entry for each of the given JSON texts; others stay. */
    private void remove(String key, List<String> uploaded) {
        if (uploaded.isEmpty()) {
            return;
        }
        synchronized (LOCK) {
            // Working on a copy lets each text match only once. Two identical reports returned by
            // get remove two entries, while a third identical one added later stays.
            List<String> pending = new ArrayList<String>(uploaded);
            JSONArray array = load(key);
            JSONArray kept = new JSONArray();
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.optJSONObject(i);
                if (json != null && pending.remove(json.toString())) {
                    continue;
                }
                // opt keeps the original value, so entries that are not objects are written back
                // unchanged.
                kept.put(array.opt(i));
            }
            prefs.edit().putString(key, kept.toString()).commit();
        }
    }

    private JSONArray load(String key) {
        // A missing key gives an empty array. Unreadable text is logged and also treated as empty,
        // so the next write replaces it.
        String text = prefs.getString(key, null);
        if (text != null) {
            try {
                return new JSONArray(text);
            } catch (JSONException e) {
                Logger.warn("Dropping unreadable cache \"" + key + "\".");
            }
        }
        return new JSONArray();
    }
}
