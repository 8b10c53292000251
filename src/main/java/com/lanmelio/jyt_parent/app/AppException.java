/*
 * Handles uncaught exceptions. Each one is logged through LogUtil and, when an activity is
 * current, written with its stack trace to a timestamped text file on external storage. It is then
 * passed to the handler that was the default when this instance was built. Instances come only
 * from getAppExceptionHandler, and each construction captures whichever default handler is
 * installed at that moment.
 */
package com.lanmelio.jyt_parent.app;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Environment;

import com.lanmelio.jyt_parent.utils.LogUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

/**
 * UncaughtException处理类,当程序发生Uncaught异常的时候,有该类来接管程序,并记录错误报告.
 */
public class AppException implements Thread.UncaughtExceptionHandler {

	/**
	 * Captured once in the constructor and may be null, in which case uncaughtException does not
	 * delegate.
	 */
	private Thread.UncaughtExceptionHandler mDefaultHandler;// 系统默认的UncaughtException处理类
	

	private AppException() {
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();

	}



	/**
	 * 保存错误信息到文件中
	 * 
	 * @param excp
	 */
	public void saveErrorLog(Throwable excp) {
		PrintWriter pw = null;
		FileWriter fw = null;

		// The current time in milliseconds names the file, so each crash gets its own log file.
		String errorlog = System.currentTimeMillis() + ".txt";

		String needWriteMessage = "";
		String path = "";

		try {
			// The log is written only when external storage is mounted; otherwise path stays empty
			// and the method returns without writing. The result of mkdirs is not checked.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				path = Environment.getExternalStorageDirectory().getAbsolutePath()+"/com.lanmelio.jyt/Log/";
				File file = new File(path);
				if (!file.exists()) {
					file.mkdirs();
				}

				path += errorlog;

			}
			if (path == "") {
				return;
			}
			File filePath = new File(path);
			if (!filePath.exists()) {
				filePath.createNewFile();
			}

			// The file opens in append mode. A header line with the local time is printed first,
			// then the full stack trace.
			fw = new FileWriter(filePath, true);
			pw = new PrintWriter(fw);
			needWriteMessage += "--------------------"
					+ (new Date()).toLocaleString() + "---------------------";
			pw.println(needWriteMessage);
			excp.printStackTrace(pw);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closing the PrintWriter also closes fw, so the second close has no further effect.
			if (pw != null) {
				pw.close();
			}
			if (fw != null) {
				try {
					fw.close();
				} catch (IOException e) {
				}
			}
		}

	}



	/**
	 * 获取APP异常崩溃处理对象
	 */
	public static AppException getAppExceptionHandler() {
		return new AppException();
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// Logging happens before the report is saved, so the trace reaches the log even when no
		// file is written.
		LogUtil.e(getClass().getName(),thread.toString(),ex);
		handleException(ex);
		if (mDefaultHandler != null) {
			// 保存错误报告后仍交给系统默认的异常处理器，由它结束程序
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}

	/**
	 * 自定义错误处理,收集错误信息并保存错误报告.
	 * 
	 * @param ex
	 * @return true:如果处理了该异常信息;否则返回false.
	 */
	private boolean handleException(Throwable ex) {
		// A null exception or no current activity means nothing is saved and false is returned.
		if (ex == null) {
			return false;
		}
		final Context context = AppManager.getAppManager().currentActivity();
		if (context == null) {
			return false;
		}
		// 获取crash报告信息
		getCrashReport(context, ex);
		// 保存错误报告文件
		saveErrorLog(ex);

		return true;
	}

	private String getCrashReport(Context context, Throwable ex) {
		// The application context must be an AppApplication, or this cast throws
		// ClassCastException. The report holds the version name and code, the Android release and
		// model, the message, and one stack frame per line.
		PackageInfo pinfo = ((AppApplication) context.getApplicationContext())
				.getPackageInfo();
		StringBuffer exceptionStr = new StringBuffer();
		exceptionStr
				.append("Version: " + pinfo.versionName + "(" + pinfo.versionCode
						+ ")" + "\n");
		exceptionStr
				.append("Android: " + android.os.Build.VERSION.RELEASE + "("
						+ android.os.Build.MODEL + ")" + "\n");
		exceptionStr.append("Exception: " + ex.getMessage() + "\n");
		StackTraceElement[] elements = ex.getStackTrace();
		for (int i = 0; i < elements.length; i++) {
			exceptionStr.append(elements[i].toString() + "\n");
		}
		return exceptionStr.toString();
	}

}
