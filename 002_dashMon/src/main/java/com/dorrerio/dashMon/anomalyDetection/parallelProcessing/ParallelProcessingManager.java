package com.dorrerio.dashMon.anomalyDetection.parallelProcessing;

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
        // Get the number of cores and set the thread pool size to 2 times the number of cores
        int corePoolSize = Runtime.getRuntime().availableProcessors();
        int maxPoolSize = corePoolSize * 2;
        ExecutorService threadPool = Executors.newFixedThreadPool(maxPoolSize);
        executor = (ThreadPoolExecutor) threadPool;
    }

    // Executes tasks for algorithms in parallel
    public void executeAlgorithmTasks(List<List<Double>> timeSeriesData) {
        // Execute tasks for algorithms in parallel
        for (List<Double> timeSeries : timeSeriesData) {
            executor.submit(() -> {
                // Run algorithm logic in parallel
                runAlgorithm(timeSeries);
            });
        }
    }

    private void runAlgorithm(List<Double> timeSeries) {
    }

    public void shutdown() {
        // Shutdown the thread pool when done
        executor.shutdown();
    }
}
