/*
 * Keeps an in-memory, insertion-ordered store of alert notifications keyed by alert key, shared by
 * every caller through static methods. addNotification inserts or replaces by key,
 * deleteNotification removes by key, getNotifications returns at most the ten earliest-placed
 * entries at the tail of the order, and clearNotifications empties the store. getDummyAlertData
 * builds a fixed sample alert with one event, a two-level tag hierarchy and one CPU metric, and
 * does not touch the store.
 */
package com.dorrerio.dashMon.service;

import com.dorrerio.dashMon.dto.AlertInformation;
import com.dorrerio.web.dto.alert.Subject;
import com.dorrerio.web.dto.alert.event.ActiveEvent;
import com.dorrerio.web.dto.alert.event.Metric;
import com.dorrerio.web.dto.alert.rule.GraphMeasure;
import com.dorrerio.web.dto.alert.rule.HierarchyInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ChatNotificationService 
{
  private static final Logger log  = LogManager.getLogger(ChatNotificationService.class);

  /**
   * LinkedHashMap keeps insertion order, and putting an existing alert key again replaces the
   * value but leaves its original position, which decides whether getNotifications still counts it
   * among the last ten.
   */
  private static Map<String, AlertInformation> notificationsMap = new LinkedHashMap<>();

  public static void addNotification(AlertInformation notification) 
  {
    log.info("addNotification");

    // A null notification fails here with a NullPointerException from toString, before anything is
    // stored.
    log.debug("addNotification | Add New Notification : {}", notification.toString());
    notificationsMap.put(notification.getAlertKey(), notification);
  }

  public static void deleteNotification(AlertInformation alertInformation) 
  {
    log.debug("deleteNotification | Delete Notification from list : {} ", alertInformation.toString());
    notificationsMap.remove(alertInformation.getAlertKey());
  }

  public static List<AlertInformation> getNotifications() 
  {
    log.info("getNotifications");

    List<AlertInformation> curr_notifications = new ArrayList<>(notificationsMap.values());
    log.debug("getNotifications | Current notifications : {}", curr_notifications);
    // Works on a fresh copy and returns a view of its tail; with 14 entries the range is 4 to 14,
    // giving the last ten, and with 3 entries max(-7, 0) is 0, so all three come back.
    return curr_notifications.subList(Math.max(curr_notifications.size() - 10, 0), curr_notifications.size());
  }

  public static boolean clearNotifications()
  {
	  
	notificationsMap.clear();
	// Always reports true.
	return true;
	  
  }
  
  

  public static AlertInformation getDummyAlertData() 
  {
    AlertInformation alertInformation = new AlertInformation();

    List<ActiveEvent> activeEventList = new Vector<>();
    ActiveEvent activeEvent = new ActiveEvent();
    activeEvent.setId(1174309L);
    activeEvent.setActiveId(1000000100L);
    activeEvent.setTr(112233);
    activeEvent.setRuleId(-2);
    activeEvent.setType((byte) 1);
    activeEvent.setRuleName("System Alert");
    activeEvent.setMsg("Alert raised by system");
    activeEvent.setDescription("System Alert");
    activeEvent.setRecomendation("");
    activeEvent.setAck(false);
    activeEvent.setSeverity((byte) 3);
    activeEvent.setPrevSeverity((byte) 3);
    activeEvent.setCurrentValue("CPU Utilization (pct):17");
    activeEvent.setState((byte) 1);
    activeEvent.setReason((byte) 2);
    activeEvent.setSourceProtocol("HTTPS");
    activeEvent.setSourceIP("10.10.50.10");
    activeEvent.setSourcePort("443");
    activeEvent.setSt(System.currentTimeMillis());
    activeEvent.setEt(System.currentTimeMillis());

    //dummy
    Subject subject = new Subject();
    String tagInfo = "";
    ArrayList<HierarchyInfo> hierarchyInfoArrayList = new ArrayList<>();
    for (int inx = 0; inx < 1; inx++)
    {
      String[] serverName = new String[]{"Sample-Dev", "ubuntu"};
      String[] metaData = new String[]{"Tier", "Server"};
      for (int index = 0; index < serverName.length; index++)
      {
        // The list is empty only before the first HierarchyInfo is added, so the names join as
        // "Sample-Dev>ubuntu" with no leading separator.
        if (hierarchyInfoArrayList.size() == 0)
          tagInfo += serverName[index];
        else
          tagInfo += (">" + serverName[index]);

        HierarchyInfo hierarchyInfo = new HierarchyInfo();
        hierarchyInfo.setKey(metaData[index]);
        hierarchyInfo.setValue(serverName[index]);
        hierarchyInfo.setMode((byte) 0);
        hierarchyInfoArrayList.add(hierarchyInfo);
      }
    }

    subject.setTags(hierarchyInfoArrayList);
    subject.setValue("17");
    activeEvent.setCommonSubject(subject);
    activeEvent.setTagInfo(tagInfo);

    ArrayList<Metric> metrics = new ArrayList<>();
    List<Subject> subjectList = new ArrayList<>();

    Metric metric = new Metric();

    GraphMeasure graphMeasure = new GraphMeasure();
    graphMeasure.setMgId(10108);
    graphMeasure.setMg("System stat linux");
    graphMeasure.setMetricId(18);
    graphMeasure.setMetric("CPU Utilization (pct)");

    metric.setMeasure(graphMeasure);
    // The same Subject object serves as the event's common subject and as the metric's only
    // subject.
    subjectList.add(subject);
    metric.setSubject(subjectList);
    metric.setName("A");
    metric.setValue(17.0);
    metrics.add(metric);

    activeEvent.setMetrics(metrics);

    log.debug("getAlertPayload | Active Event : {}", activeEvent.toString());
    activeEventList.add(activeEvent);

    alertInformation.setEvents(activeEventList);
    // Matches the tr set on the event above, so the alert and its single event share one test run.
    alertInformation.setTr(112233);
    return alertInformation;
  }

}
