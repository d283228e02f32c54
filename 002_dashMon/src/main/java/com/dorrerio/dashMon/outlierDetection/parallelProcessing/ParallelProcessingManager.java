/*
 * Spreads work over a fixed thread pool, one submitted task per time series. executeAlgorithmTasks
 * returns without waiting for the tasks. shutdown lets queued tasks finish but refuses new ones,
 * so call it after the last submission.
 */
package com.dorrerio.dashMon.outlierDetection.parallelProcessing;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ParallelProcessingManager {

	private static final Logger log = LogManager.getLogger(ParallelProcessingManager.class);
	
    private ThreadPoolExecutor executor;

    public ParallelProcessingManager() {
        // Get the number of available processors
        int corePoolSize = Runtime.getRuntime().availableProcessors();
        // Pool size is twice the number of processors
        int maxPoolSize = corePoolSize * 2;

        // newFixedThreadPool returns a ThreadPoolExecutor, so the cast holds. Core and maximum
        // size are both twice the processor count, e.g. 16 threads on 8 cores.
        ExecutorService threadPool = Executors.newFixedThreadPool(maxPoolSize);
        this.executor = (ThreadPoolExecutor) threadPool;
    }

    public void executeAlgorithmTasks(List<List<Double>> timeSeriesData) {
        for (List<Double> timeSeries : timeSeriesData) {
            executor.submit(() -> runAlgorithm(timeSeries));
        }
    }

    private void runAlgorithm(List<Double> timeSeries) {
    }

    public void shutdown() {
        executor.shutdown();
    }
}
