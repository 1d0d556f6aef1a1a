package com.testin.agent.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.testin.agent.model.ReportData;
import com.testin.agent.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Cached start statistics, kept under "statistics" in the preferences file "testin_cache" as a
 * JSON array of ReportData JSON, oldest first.
 */
public class StatisticCache {

    private static final String KEY_STATISTICS = "statistics";

    /** Guards every read-modify-write of the cached array. */
    private static final Object LOCK = new Object();

    private final SharedPreferences prefs;

    /** How many statistics the last getStatistics returned: the oldest ones. */
    private int returned;

    public StatisticCache(Context context) {
        // Uses the same preferences file as ExceptionCache, under its own key.
        prefs = context.getSharedPreferences(ExceptionCache.PREFS_NAME, Context.MODE_PRIVATE);
    }

    public List<ReportData> getStatistics() {
        JSONArray array = load();
        List<ReportData> statistics = new ArrayList<ReportData>();
        for (int i = 0; i < array.length(); i++) {
            statistics.add(ReportData.fromJson(array.optJSONObject(i)));
        }
        // Remembers the count so onStatisticsUploaded removes that many from the front; entries
        // after them stay.
        returned = statistics.size();
        return statistics;
    }

    /** The oldest cached statistic, or null when none is cached. */
    public ReportData getPendingStatistic() {
        JSONArray array = load();
        return array.length() == 0 ? null : ReportData.fromJson(array.optJSONObject(0));
    }

    public void onStatisticsUploaded() {
        // Removing index 0 each time works because the oldest come first: with 3 returned and 5
        // cached, the 2 newest remain.
        for (; returned > 0; returned--) {
            onStatisticUploaded(0);
        }
    }

    public void onStatisticsUploadFailed() {
        Logger.warn("Statistic cache upload failed; " + returned + " statistic(s) kept.");
    }

    /** Removes the statistic at index; -1 means the pending one (index 0). */
    public void onStatisticUploaded(int index) {
        synchronized (LOCK) {
            JSONArray array = load();
            // JSONArray.remove needs API level 19. An index past the end removes nothing.
            array.remove(index == -1 ? 0 : index);
            // Committed under the lock, so concurrent removals each see the other's result.
            prefs.edit().putString(KEY_STATISTICS, array.toString()).commit();
        }
    }

    public void onStatisticUploadFailed(int index) {
        Logger.warn("Statistic upload failed; statistic " + index + " kept.");
    }

    private JSONArray load() {
        try {
            // An absent key reads as an empty array.
            return new JSONArray(prefs.getString(KEY_STATISTICS, "[]"));
        } catch (JSONException e) {
            // Unreadable text counts as empty; the next removal overwrites it.
            Logger.warn("Ignoring unreadable statistic cache.");
            return new JSONArray();
        }
    }
}
