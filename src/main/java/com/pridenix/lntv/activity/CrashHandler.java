/*
 * Process-wide handler for uncaught exceptions. init remembers the previous default handler and
 * installs this singleton in its place. On a crash, the stack trace is written to a timestamped
 * file under files/crash, and then the remembered handler is called so normal crash handling still
 * happens.
 */
package com.pridenix.lntv.activity;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * 崩溃日志：未捕获的异常写到应用 files/crash 目录，再交给系统默认的处理。
 * FlyApplication.IS_CRASH 为 true 时启用。
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static final CrashHandler INSTANCE = new CrashHandler();

	private Thread.UncaughtExceptionHandler defaultHandler;
	private Context context;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return INSTANCE;
	}

	public void init(Context context) {
		this.context = context;
		// The previous handler is saved before replacing it, since it is chained to at the end of
		// uncaughtException.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			File dir = new File(context.getFilesDir(), "crash");
			dir.mkdirs();
			// Naming the file by currentTimeMillis gives each crash its own file, for example
			// crash-1700000000000.log.
			PrintWriter writer = new PrintWriter(new FileWriter(new File(dir, "crash-" + System.currentTimeMillis() + ".log")));
			ex.printStackTrace(writer);
			writer.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
