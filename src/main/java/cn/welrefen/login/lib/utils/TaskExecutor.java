package cn.welrefen.login.lib.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the screens' background work off the main thread; results go back through Handlers.
 */
public class TaskExecutor {
	private static TaskExecutor instance;
	private final ExecutorService pool = Executors.newFixedThreadPool(3);

	public static synchronized TaskExecutor getInstance() {
		if (instance == null) {
			instance = new TaskExecutor();
		}
		return instance;
	}

	public void execute(Runnable task) {
		pool.execute(task);
	}
}
