package com.dorrerio.analysisXpert.healthMonitor;

import com.dorrerio.analysisXpert.healthMonitor.dto.SystemHealthResponseDTO.MetricHealth;
import com.dorrerio.analysisXpert.healthMonitor.dto.SystemHealthResponseDTO;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The one store of active alerts, keyed by alert key, and the health built from them.
 */
public class HealthFacade {

    private static final Logger log = LogManager.getLogger(HealthFacade.class);

    /** Service key shown for alerts whose service key is null. */
    private static final String NO_SERVICE = "unknown";

    private static final HealthFacade healthFacade = new HealthFacade();

    private final Map<String, AlertInfo> alerts = new LinkedHashMap<>();

    private HealthFacade() {
    }

    public static HealthFacade getHealthFacade() {
        return healthFacade;
    }

    /** Adds the alert, or replaces the one with the same key. */
    public synchronized void addAlert(AlertInfo alert) {
        alerts.put(alert.getAlertKey(), alert);
    }

    public synchronized void removeAlert(AlertInfo alert) {
        alerts.remove(alert.getAlertKey());
    }

    /**
     * Groups the active alerts per service and metric. The state is CRITICAL when every subject of
     * some metric's group alerts, WARNING when only some do, HEALTHY without alerts.
     */
    public synchronized SystemHealthResponseDTO checkSystemHealth() {
        Map<String, Map<String, List<AlertInfo>>> grouped = new LinkedHashMap<>();
        for (AlertInfo alert : alerts.values()) {
            String service = alert.getServiceKey() == null ? NO_SERVICE : alert.getServiceKey();
            grouped.computeIfAbsent(service, s -> new LinkedHashMap<>())
                    .computeIfAbsent(alert.getMetricKey(), m -> new ArrayList<>()).add(alert);
        }

        SystemHealthResponseDTO response = new SystemHealthResponseDTO();
        boolean critical = false;
        for (Map.Entry<String, Map<String, List<AlertInfo>>> service : grouped.entrySet()) {
            List<MetricHealth> metrics = new ArrayList<>();
            for (Map.Entry<String, List<AlertInfo>> metric : service.getValue().entrySet()) {
                Set<String> subjects = new HashSet<>();
                metric.getValue().forEach(alert -> subjects.add(alert.getSubject()));
                AlertInfo first = metric.getValue().get(0);
                int total = first.getNumSubjects();
                critical |= subjects.size() >= total;
                metrics.add(new MetricHealth(metric.getKey(), first.getMetricName(), subjects.size(), total));
            }
            response.getServices().put(service.getKey(), metrics);
        }
        response.setActiveAlerts(alerts.size());
        response.setState(alerts.isEmpty() ? SystemHealthResponseDTO.HEALTHY
                : critical ? SystemHealthResponseDTO.CRITICAL : SystemHealthResponseDTO.WARNING);
        log.debug("checkSystemHealth | {}", response);
        return response;
    }

    /** The active alerts of the metric with this name. */
    public synchronized MetricDetails getMetricDetails(String metricName) {
        MetricDetails details = new MetricDetails(metricName);
        for (AlertInfo alert : alerts.values()) {
            if (alert.getMetricName().equals(metricName))
                details.getAlerts().add(new MetricDetails.AlertDetail(alert.getSubject(), alert.getAlertValue(), alert.getAlertStartTime()));
        }
        return details;
    }

    /** Drops every active alert. */
    public synchronized boolean clearSystemHealth() {
        alerts.clear();
        return true;
    }
}
