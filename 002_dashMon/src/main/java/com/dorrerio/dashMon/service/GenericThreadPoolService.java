/*
 * Wraps a fixed-size thread pool so that callers submit tasks of a single Runnable type. The
 * constructor creates the pool with numThreads workers. executeTask queues work, and shutdown
 * stops new submissions while tasks already queued still run.
 */
package com.dorrerio.dashMon.service;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class GenericThreadPoolService<T extends Runnable>
{
	private static final Logger log = LogManager.getLogger(GenericThreadPoolService.class);

	private final ExecutorService executorService;

	public GenericThreadPoolService(int numThreads) 
	{
		log.info("GenericThreadPoolService | Constructor");
		
		this.executorService = Executors.newFixedThreadPool(numThreads);
	}

	public void executeTask(T task) 
	{
		log.info("executeTask");
		
		executorService.execute(task);
	}

	public void shutdown() 
	{
		log.info("shutdown");
		
		executorService.shutdown();
	}

}
