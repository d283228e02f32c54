/*
 * Reads alert details out of the inherited event request for the AlertInfo interface. Each getter
 * reads the first event and, depending on the getter, its first metric's measure or its common
 * subject tags, so these calls assume at least one event, metric and tag. getNumSubjects also
 * posts a hierarchical metric-tree query to the dashboard server and keeps the number of vectors
 * it gets back in count.
 */
package com.dorrerio.dashMon.dto;

import com.dorrerio.analysisXpert.healthMonitor.AlertInfo;
import com.dorrerio.dashMon.common.CommonUtility;
import com.dorrerio.dashMon.constant.Constants;
import com.dorrerio.dashMon.httpClient.TomcatHttpClient;
import com.dorrerio.tsdb.dto.common.Duration;
import com.dorrerio.tsdb.dto.common.SubjectContext;
import com.dorrerio.tsdb.dto.common.SubjectTags;
import com.dorrerio.tsdb.dto.hierarchical.HierarchicalRequestDTO;
import com.dorrerio.tsdb.dto.hierarchical.HierarchicalResponseDTO;
import com.dorrerio.web.dto.alert.event.EventRequest;
import com.dorrerio.web.dto.alert.rule.HierarchyInfo;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class AlertInformation extends EventRequest implements AlertInfo {

private static final Logger log = LogManager.getLogger(AlertInformation.class);
    /**
     * Cached subject count; 0 until the first successful response, 1 after an exception.
     */
    private int count;
    /**
     * Becomes true only after a 200 reply, so later calls return count without sending another
     * request.
     */
    private boolean flag = false;


    public String getServiceKey() {
        log.trace("getServiceKey");
        String key= getEvents().get(0).getCommonSubject().getTags().get(0).getKey();
        String value = getEvents().get(0).getCommonSubject().getTags().get(0).getValue();

        // Only a first tag whose key is "tier" in any case yields a value; any other first tag
        // gives null.
        if (key.equalsIgnoreCase("tier"))
            return value;
        else
            return null;
    }

    public String getMetricKey() {
        log.trace("getMetricKey");

        // Joins the group name and metric name with an underscore, e.g. group "G" and metric "M"
        // give "G_M".
        return getEvents().get(0).getMetrics().get(0).getMeasure().getMg()+"_"+
                getEvents().get(0).getMetrics().get(0).getMeasure().getMetric();
    }

    public long getMetricGroupId() {
        log.trace("getMetricGroupId");
        return getEvents().get(0).getMetrics().get(0).getMeasure().getMgId();
    }

    public String getMetricGroupName() {
        log.trace("getMetricGroupName");
        return getEvents().get(0).getMetrics().get(0).getMeasure().getMg();
    }

    public long getMetricId() {
        log.trace("getMetricId");
        return getEvents().get(0).getMetrics().get(0).getMeasure().getMetricId();
    }

    public String getMetricName() {
        log.trace("getMetricName");
        return getEvents().get(0).getMetrics().get(0).getMeasure().getMetric();
    }

    public int getNumSubjects() {
        log.trace("getNumSubjects");
        if(flag == false)
        {
            HierarchicalRequestDTO hierarchicalRequestDTO = new HierarchicalRequestDTO();
            Duration duration = new Duration();
            // The window starts 3600000 ms, one hour, before now; the end is read by a second
            // clock call, so it can run a few milliseconds past one hour.
            duration.setSt(System.currentTimeMillis() - 3600000);
            duration.setEt(System.currentTimeMillis()); //current time in millis
            duration.setPreset("WS");
            duration.setViewBy(0);
            hierarchicalRequestDTO.setDuration(duration);
            hierarchicalRequestDTO.setClientId("Default");
            hierarchicalRequestDTO.setAppId("Default");
            hierarchicalRequestDTO.setLevels((byte) 1);
            // The long group id is narrowed to int for the request.
            hierarchicalRequestDTO.setMgId((int) getMetricGroupId());
            hierarchicalRequestDTO.setOpType((short) 9);

            SubjectContext subjectContext = new SubjectContext();
            List<SubjectTags> tagList = new ArrayList<>();
            SubjectTags subjectTag;
            // The bound is size minus one, so the last tag is left out: with three tags only tags
            // 0 and 1 are sent, each with mode 1.
            for (int i = 0; i < getEvents().get(0).getCommonSubject().getTags().size() - 1; i++) {
                HierarchyInfo hierarchyInfo = getEvents().get(0).getCommonSubject().getTags().get(i);
                subjectTag = new SubjectTags();
                subjectTag.setKey(hierarchyInfo.getKey());
                subjectTag.setValue(hierarchyInfo.getValue());
                subjectTag.setMode((short) 1);
                tagList.add(subjectTag);
            }


            subjectContext.setTags(tagList);
            hierarchicalRequestDTO.setSubject(subjectContext);
            // Reuses the test run value inherited from the request.
            hierarchicalRequestDTO.setTr(getTr());
            log.debug("getNumSubjects | Hierarchical Request DTO : {}",hierarchicalRequestDTO.toString());
            try {
                String hierarchyReqURL = Constants.MACHINE_PROTOCOL + "://" + Constants.MACHINE_IP + ":" + Constants.NODE_PORT + "/DashboardServer/v2/web/metrictree/hierarchical";
                Request request = new Request();
                request.setUrl(hierarchyReqURL);
                request.setPayload(CommonUtility.convertToJSON(hierarchicalRequestDTO));
                // The returned map carries the body under "response" and the status under
                // "statusCode".
                HashMap<?, ?> resp = TomcatHttpClient.httpsReqRes(request, "POST");
                String response = String.valueOf(resp.get("response"));
                Gson gson = new Gson();
                // The body is parsed before the status is checked, so a body that fails to parse
                // ends in the catch branch.
                HierarchicalResponseDTO hierarchicalResponseDTO = gson.fromJson(response, HierarchicalResponseDTO.class);
                int statusCode = Integer.parseInt(String.valueOf(resp.get("statusCode")));
                if (statusCode == 200) {
                    log.debug("getNumSubjects | Hierarchical Response DTO : {}",hierarchicalResponseDTO.toString());
                    // Counts the vectors of the first hierarchy entry only.
                    count = hierarchicalResponseDTO.getHierarchy().get(0).getVectorList().size();
                    flag = true;
                }
                log.debug("getNumSubjects | Total num of subjects : {}", count);

            } catch (Exception e) {
                // On any exception the count falls back to 1 and flag stays false, so the next
                // call tries the request again.
                count = 1;
                log.error("getNumSubjects | Exception occur while getting num of subjects : {}",e);
            }
        }

        return count;
    }

    public String getAlertKey() {
        log.trace("getAlertKey");
        // The active id is returned as its string form.
        return String.valueOf(getEvents().get(0).getActiveId());
    }

    public String getSubject() {
        return getEvents().get(0).getCommonSubject().getTags().toString();
    }

    @Override
    public String getAlertValue() {
        return getEvents().get(0).getCommonSubject().getValue();
    }

    @Override
    public long getAlertStartTime() {
        return getEvents().get(0).getSt();
    }
}
