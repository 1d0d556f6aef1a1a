/*
 * Uploads cached statistics and crash reports to "/cpi/crash" in batches. start schedules run at a
 * fixed 3000 ms rate with no initial delay, but every branch of run ends in stop, which cancels
 * the future, so each start gives at most one upload pass. The static instance and the static lock
 * are shared by start, stop and run; the lock serializes scheduling, cancelling and uploading.
 * uploadExceptionCache is a separate static path that sends cached exceptions on the calling
 * thread.
 */
package com.testin.agent.crash;

import android.content.Context;
import android.text.TextUtils;

import com.testin.agent.storage.ExceptionCache;
import com.testin.agent.storage.ReportEntity;
import com.testin.agent.storage.StatisticCache;
import com.testin.agent.model.ReportData;
import com.testin.agent.util.Logger;
import com.testin.agent.util.NetworkUtils;
import com.testin.agent.util.ReportUtils;
import com.testin.agent.util.SystemUtils;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CacheUploader implements Runnable {

    private Context context;
    private ScheduledExecutorService scheduler;
    private static CacheUploader instance;
    private ScheduledFuture future;
    /**
     * start only schedules while this is false, so repeated start calls cannot stack a second
     * task; cancelTask clears it.
     */
    private AtomicBoolean running = new AtomicBoolean(false);
    /**
     * Reentrancy lets run call stop, which locks again, while the same thread already holds the
     * lock.
     */
    private static ReentrantLock lock = new ReentrantLock();

    public CacheUploader(Context context) {
        this.context = context;
        scheduler = Executors.newSingleThreadScheduledExecutor();
    }

    /**
     * Each call builds a new uploader with its own scheduler thread and replaces the static
     * instance; start, stop and run then act on the instance created last.
     */
    public static CacheUploader getInstance(final Context context) {
        lock.lock();
        try {
            instance = new CacheUploader(context);
        } finally {
            lock.unlock();
        }
        return instance;
    }

    private void cancelTask(boolean cancelRunning) {
        if (running.get()) {
            lock.lock();
            try {
                instance.running.set(false);
                // With true, this may interrupt the thread running run. Called from run itself, it
                // cancels the task that thread is executing and ends further repeats.
                instance.future.cancel(cancelRunning);
            } finally {
                lock.unlock();
            }
        }
    }

    /**
     * Returns true only for a JSON body whose "en" is 0, e.g. {"en":0}. An empty body or any other
     * "en" returns false, and a body that is not JSON or lacks "en" throws JSONException to the
     * caller.
     */
    private static boolean uploadData(String data) throws JSONException {
        String result =
                HttpPoster.post(NetworkUtils.buildUrl("/cpi/crash"), data, "submore", 30000);
        if(!TextUtils.isEmpty(result)){
            JSONObject jsonObject = new JSONObject(result);
            switch (jsonObject.getInt("en")) {
                case 0:
                    return true;
                default:
                    return false;
            }
        }
        return false;
    }

    public static void stop() {
        if (instance != null) {
            instance.cancelTask(true);
        }
    }

    public static void uploadExceptionCache(Context context) throws JSONException {
        ExceptionCache eCache = new ExceptionCache(context);
        List<ReportEntity> cachedExceptions = eCache.getExceptions();
        // An empty cache sends nothing and calls neither cache callback. Otherwise every cached
        // exception goes in one request, so one failed response marks the whole batch as failed.
        if (cachedExceptions.size() > 0) {
            JSONArray array = new JSONArray();
            for (ReportEntity report : cachedExceptions) {
                String reportData = ReportUtils.buildExceptionData(report);
                ReportData statisticData = new ReportData();
                statisticData.setType("exception");
                statisticData.setContent(reportData);
                array.put(statisticData.toJson());
            }
            String data = array.toString();
            if(!TextUtils.isEmpty(data)){
                if (uploadData(data)) {
                    eCache.onExceptionsUploaded();
                    Logger.info("Upload exception cache succeed.");
                } else {
                    eCache.onExceptionsUploadFailed();
                    Logger.info("Upload exception cache failed.");
                }
            }
        }
    }

    private void scheduleTask() {
        if (!running.get()) {
            running.set(true);
            future = scheduler.scheduleAtFixedRate(this, 0, 3000, TimeUnit.MILLISECONDS);
        }
    }

    private void uploadCrashCache() throws JSONException {
        ExceptionCache eCache = new ExceptionCache(context);
        List<ReportEntity> cachedExceptions = eCache.getCrashes();
        if (cachedExceptions.size() > 0) {
            JSONArray array = new JSONArray();
            for (ReportEntity report : cachedExceptions) {
                ReportData statisticData = new ReportData();
                String type = "";
                String reportData = "";
                // Type 10 becomes a "submit" entry and 11 an "exception" entry; any other type is
                // still added with an empty type and content.
                switch (Integer.valueOf(report.getType())) {
                    case 10:
                        type = "submit";
                        reportData = ReportUtils.buildSubmitData(report);
                        break;
                    case 11:
                        type = "exception";
                        reportData = ReportUtils.buildExceptionData(report);
                        break;
                }
                statisticData.setType(type);
                statisticData.setContent(reportData);
                array.put(statisticData.toJson());
            }
            String data = array.toString();
            if(!TextUtils.isEmpty(data)){
                if (uploadData(data)) {
                    eCache.onCrashesUploaded();
                    Logger.info("Upload crash cache succeed.");
                } else {
                    eCache.onCrashesUploadFailed();
                    Logger.info("Upload crash cache failed.");
                }
            }
        }
    }

    private void uploadStatisticCache() throws JSONException {
        StatisticCache statisticCache = new StatisticCache(context);
        List<ReportData> cachedStatistics = statisticCache.getStatistics();
        if (cachedStatistics.size() > 0) {
            JSONArray array = new JSONArray();
            for (ReportData statisticData : cachedStatistics) {
                array.put(statisticData.toJson());
            }
            String data = array.toString();
            if(!TextUtils.isEmpty(data)){
                if (uploadData(data)) {
                    statisticCache.onStatisticsUploaded();
                    Logger.info("Upload start statistic cache succeed.");
                } else {
                    statisticCache.onStatisticsUploadFailed();
                    Logger.info("Upload start statistic cache failed.");
                }
            }
        }
    }

    public void start() {
        if (instance != null) {
            lock.lock();
            try {
                instance.scheduleTask();
            } finally {
                lock.unlock();
            }
        }
    }

    @Override
    public void run() {
        if (instance.running.get()) {
            lock.lock();
            try {
                if (NetworkUtils.isConnected(context)) {
                    // Sends only while connected and on Wi-Fi, or when the config allows reporting
                    // off Wi-Fi; otherwise the pass ends without sending.
                    if (SystemUtils.isWifi() || !HttpPosterConfig.config.isReportOnlyWifi()) {
                        // Each upload has its own try, so a failed statistic batch does not block
                        // the crash batch; errors go to CrashHandler.reportException.
                        try {
                            uploadStatisticCache();
                        } catch (Exception e) {
                            CrashHandler.reportException(e);
                        }
                        try {
                            uploadCrashCache();
                        } catch (Exception e) {
                            CrashHandler.reportException(e);
                        }
                        // Cancels the schedule after one pass, so whatever stays cached waits for
                        // the next start.
                        stop();
                    } else {
                        stop();
                    }
                } else {
                    Logger.warn("Current network is disconnected or disabled");
                    stop();
                }
            } finally {
                lock.unlock();
            }
        }
    }

}
