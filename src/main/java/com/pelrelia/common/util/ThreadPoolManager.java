/*
 * Runs submitted tasks on one shared pool of five threads; further tasks wait in the pool's queue.
 */
package com.pelrelia.common.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池, 网络请求在这里执行
 */
public class ThreadPoolManager {
	private static ThreadPoolManager manager = new ThreadPoolManager();
	private ExecutorService pool = Executors.newFixedThreadPool(5);

	public static ThreadPoolManager getInstance() {
		return manager;
	}

	public void addTask(Runnable task) {
		pool.execute(task);
	}
}
