package com.testin.agent.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.testin.agent.model.ReportData;
import com.testin.agent.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Cached start statistics, kept under "statistics" in the preferences file "testin_cache" as a
 * JSON array of ReportData JSON. Entries that are not JSON objects are ignored and dropped at the
 * next write.
 */
public class StatisticCache {

    private static final String KEY_STATISTICS = "statistics";

    /** Guards every read-modify-write of the cached array. */
    private static final Object LOCK = new Object();

    private final SharedPreferences prefs;

    /** The stored JSON text of the statistics the last getStatistics returned. */
    private List<String> lastStatistics = new ArrayList<String>();

    public StatisticCache(Context context) {
        prefs = context.getSharedPreferences(ExceptionCache.PREFS_NAME, Context.MODE_PRIVATE);
    }

    public List<ReportData> getStatistics() {
        List<ReportData> statistics = new ArrayList<ReportData>();
        synchronized (LOCK) {
            lastStatistics = load();
            for (String text : lastStatistics) {
                statistics.add(parse(text));
            }
        }
        return statistics;
    }

    /** The first cached statistic, or null when none is cached. */
    public ReportData getPendingStatistic() {
        synchronized (LOCK) {
            List<String> entries = load();
            return entries.isEmpty() ? null : parse(entries.get(0));
        }
    }

    public void onStatisticsUploaded() {
        if (lastStatistics.isEmpty()) {
            return;
        }
        synchronized (LOCK) {
            List<String> entries = load();
            for (String uploaded : lastStatistics) {
                entries.remove(uploaded);
            }
            save(entries);
        }
        lastStatistics = new ArrayList<String>();
    }

    public void onStatisticsUploadFailed() {
        Logger.warn("Statistic cache upload failed; " + lastStatistics.size()
                + " statistic(s) kept.");
    }

    /** Removes the statistic at index; -1 means the pending one (index 0). */
    public void onStatisticUploaded(int index) {
        if (index == -1) {
            index = 0;
        }
        synchronized (LOCK) {
            List<String> entries = load();
            if (index >= 0 && index < entries.size()) {
                entries.remove(index);
                save(entries);
            }
        }
    }

    public void onStatisticUploadFailed(int index) {
        Logger.warn("Statistic upload failed; statistic " + index + " kept.");
    }

    /** The JSON text of each readable cached statistic, in order. */
    private List<String> load() {
        List<String> entries = new ArrayList<String>();
        String text = prefs.getString(KEY_STATISTICS, null);
        if (text != null) {
            try {
                JSONArray array = new JSONArray(text);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject json = array.optJSONObject(i);
                    if (json != null) {
                        entries.add(json.toString());
                    }
                }
            } catch (JSONException e) {
                Logger.warn("Ignoring unreadable statistic cache.");
            }
        }
        return entries;
    }

    private void save(List<String> entries) {
        JSONArray array = new JSONArray();
        for (String text : entries) {
            try {
                array.put(new JSONObject(text));
            } catch (JSONException e) {
                // Not reached: every entry came from a parsed JSONObject.
            }
        }
        prefs.edit().putString(KEY_STATISTICS, array.toString()).commit();
    }

    private static ReportData parse(String text) {
        try {
            return ReportData.fromJson(new JSONObject(text));
        } catch (JSONException e) {
            // Not reached: every entry came from a parsed JSONObject.
            return new ReportData();
        }
    }
}
