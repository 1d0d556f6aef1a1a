/*
 * Handles uncaught exceptions by sending the stack trace synchronously to "/cpi/crash", then hands
 * control to the user handler or to the default handler that existed before this one. sendReport
 * posts one report plus any pending cached statistic and saves the report whenever delivery is not
 * confirmed. The volatile reported flag links the sender and the waiting caller: reportCrashSync
 * spins until it is true, and uncaughtException kills the process at once if it is already set.
 */
package com.testin.agent.crash;

import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import com.testin.agent.TestinUncaughtExceptionHandler;
import com.testin.agent.storage.ReportEntity;
import com.testin.agent.storage.StatisticCache;
import com.testin.agent.model.ReportData;
import com.testin.agent.util.ContextUtils;
import com.testin.agent.util.NetworkUtils;
import com.testin.agent.util.ReportUtils;
import com.testin.agent.util.SystemUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

	public static TestinUncaughtExceptionHandler userHandler;

	private Thread.UncaughtExceptionHandler defaultHandler;

	Context context;

	private static CrashHandler instance;

	volatile boolean reported = false;
	boolean reportDisabled = false;

	private CrashHandler(Context context) {
		this.context = context;
		// Captured at construction, so the chained handler is whichever default existed when
		// getInstance first ran.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	public static CrashHandler getInstance(Context context) {

		if (instance == null) {
			instance = new CrashHandler(context);
		}
		return instance;
	}

	void sendReport(ReportEntity report) {
        ReportData statisticData = new ReportData();
        StatisticCache statisticCache = new StatisticCache(context);
        ReportData cachedStatisticData = statisticCache.getPendingStatistic();

        // When offline, or off Wi-Fi with Wi-Fi-only reporting, the report is only saved for
        // later.
        if (NetworkUtils.isConnected(context) && ((SystemUtils.isWifi()) || (!HttpPosterConfig.config
                .isReportOnlyWifi()))) {
            switch (Integer.valueOf(report.getType())) {
                case 10:
                    statisticData.setType("submit");
                    statisticData.setContent(ReportUtils.buildSubmitData(report));
                    break;
                case 11:
                    statisticData.setType("exception");
                    statisticData.setContent(ReportUtils.buildExceptionData(report));
                    break;
            }
            JSONArray array = new JSONArray();
            array.put(statisticData.toJson());
            if(cachedStatisticData != null){
                array.put(cachedStatisticData.toJson());
            }
            try {
                SystemUtils.setLastReportTime(null);
                int timeout = ContextUtils.getUploadTimeout(context);
                String result = HttpPoster.post(NetworkUtils.buildUrl("/cpi/crash"), array.toString(), "submore", timeout);
                if (TextUtils.isEmpty(result)) {
                    // Keep the report cached for a later retry
                    ReportUtils.saveReport(context, report);
                } else {
                    // With "en" 0, the report counts as delivered. Any other value, an empty body
                    // or any exception saves it again, and the pending statistic is marked with -1
                    // as uploaded or failed.
                    JSONObject jsonObject = new JSONObject(result);
                    switch (jsonObject.getInt("en")){
                        case 0:
                            if(cachedStatisticData != null){
                                statisticCache.onStatisticUploaded(-1);
                            }
                            break;
                        default:
                            ReportUtils.saveReport(context, report);
                            if(cachedStatisticData != null){
                                statisticCache.onStatisticUploadFailed(-1);
                            }
                            break;
                    }
                }
            } catch (Exception e) {
                ReportUtils.saveReport(context, report);
                reportException(e);
            } finally {
                // Set on every path, failures included, so a caller waiting in reportCrashSync is
                // released after one attempt.
                reported = true;
            }
        } else {
            ReportUtils.saveReport(context, report);
            reported = true;
        }
    }

	/**
	 * Posts {"et": stack trace} tagged "sdkcatch" under the same network rules. It swallows every
	 * exception, so callers, even catch blocks, never get an error back.
	 */
	public static void reportException(Exception exception) {
		try {
			if ((SystemUtils.isWifi()) || (!HttpPosterConfig.config.isReportOnlyWifi())) {
				JSONObject json = new JSONObject();
				json.put("et",
						SystemUtils.getStackTrace(exception));
				String info = json.toString();
				if(NetworkUtils.isConnected(HttpPosterConfig.context)){
				    HttpPoster.post(NetworkUtils.buildUrl("/cpi/crash"), info, "sdkcatch", 30000);
				}
			}
		} catch (Exception e) {
		}
	}
	
    public void reportCrashSync(int crashType, String crashStackInfo,
            String extraInfo) {
        if (context == null) {
            reportException(new Exception("mContext is null"));
            return;
        }
        SystemUtils.setLastReportTime(null);
        new ExceptionSendThread(this, crashType, crashStackInfo, extraInfo).start();

        // Block until the sending thread has finished
        while (!reported) {
            try {
                Thread.sleep(1);
            } catch (Exception e) {
                reportException(e);
            }
        }
    }
    
	public void reportCrashAsync(int crashType, String crashStackInfo,
	        String extraInfo) {
        if (context != null && !reportDisabled) {
            SystemUtils.setLastReportTime(null);
            new CacheSendThread(this, crashType, crashStackInfo, extraInfo).start();
        }
    }
    
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // A crash after a report has already gone out kills the process instead of reporting
        // again.
        if (reported) {
            Process.killProcess(Process.myPid());
        } else {
            String crashStackInfo = SystemUtils.getStackTrace(ex);
            reportCrashSync(0, crashStackInfo, "");
        }
        // The user handler takes priority and runs after a 2000 ms pause; the earlier default
        // handler runs only when no user handler is set.
        if (userHandler != null) {
            try {
                Thread.sleep(2000);
            } catch (Exception e) {
                reportException(e);
            }
            userHandler.testinUncaughtException();
        } else if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

}
