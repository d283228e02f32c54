/*
 * Records per-task progress in memory and mirrors it to disk. init creates two lists for a task
 * id. Each log or logError call appends a ProgressEntry and rewrites that task's progress.json
 * with the full history, and getStatus reads back the newest entry. A task must be initialised
 * first, since calls for an id with no lists change nothing. The lists are CopyOnWriteArrayList
 * instances held in ConcurrentHashMaps, so separate threads can append and read at once.
 */
package com.dorrerio.dashMon.common;

import com.dorrerio.dashMon.constant.Constants;
import com.dorrerio.dashMon.dto.ProgressEntry;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ProgressTracker 
{
    private static final Logger log = LogManager.getLogger(ActionManager.class);
  
    /**
     * Holds the step names in call order. Every entry built in log and logError is handed this
     * same list.
     */
    private static final Map<UUID, List<String>> progressMap = new ConcurrentHashMap<>();
    private static final Map<UUID, List<ProgressEntry>> progressHistoryMap = new ConcurrentHashMap<>();
    private static final ObjectMapper mapper = new ObjectMapper();
    
    public static void init(UUID uuid)
    {
      if (uuid == null) 
      {
        log.error("Warning: UUID is null. Cannot initialize.");
        return;
      }
      // Replaces any existing lists for the id, dropping its earlier in-memory history; the file
      // changes only on the next write.
      progressMap.put(uuid, new CopyOnWriteArrayList<>());
      progressHistoryMap.put(uuid, new CopyOnWriteArrayList<>());
    }

    public static void log(UUID uuid, String task)
    {
      log(uuid, task, null);
    }

    public static void log(UUID uuid, String step, String subTask) 
    {
        if (uuid == null) 
        {
          log.error("Warning: UUID is null. Skipping log for: " + step);
          return;
        }
        
        List<String> completed = progressMap.get(uuid);
        List<ProgressEntry> history = progressHistoryMap.get(uuid);

        if (completed != null && history != null) 
        {
            completed.add(step);
            String status = "in_progress";
            // Chosen by case-insensitive substring match: "Scan Completed" gives completed, while
            // "Launching headless browser..." stays in_progress.
            if (step.toLowerCase().contains("completed") || step.toLowerCase().contains("finished")) 
            {
                status = "completed";
            }
            ProgressEntry entry = new ProgressEntry(step, subTask, completed, Collections.emptyList(), status);
            history.add(entry);
            dumpEntriesToFile(uuid, history);
        } 
        else 
        {
            log.error("Warning: No log list found for UUID: " + uuid);
        }
    }
    
    /**
     * Unlike log, this does not add the task to the completed list, and it writes an entry with
     * status "error" whose error list holds just this message.
     */
    public static void logError(UUID uuid, String task, String subtask, String errorMessage) {
      List<String> completed = progressMap.get(uuid);
      List<ProgressEntry> history = progressHistoryMap.get(uuid);
      if (completed != null && history != null) 
      {
          List<String> errors = new ArrayList<>();
          errors.add(errorMessage);
          ProgressEntry entry = new ProgressEntry(task, subtask, completed, errors, "error");
          history.add(entry);
          dumpEntriesToFile(uuid, history);
      }
    }
    
    private static void dumpEntriesToFile(UUID uuid, List<ProgressEntry> history)
    {
      // The uuid is appended directly to SCREENSHOT_PATH. Ownership is fixed on the directory only
      // when this call creates it.
      String dirPath = Constants.SCREENSHOT_PATH + uuid;
      File dir = new File(dirPath);
      if (!dir.exists()) 
      {
        dir.mkdirs();
        
        // Fix ownership of the folder
        CommonUtility.fixOwnership(dir);
      }
      File file = new File(dir, "progress.json");
      try 
      {
          // Serialises the entire history on every call, so the file always holds every entry
          // recorded so far.
          mapper.writerWithDefaultPrettyPrinter().writeValue(file, history);
          
          // Fix ownership of the file
          CommonUtility.fixOwnership(file);
      } 
      catch (Exception e) 
      {
        log.error("Error writing progress JSON: " + e);
      }
    }

    /**
     * Builds a label-keyed map from the newest entry. An unknown id or empty history instead
     * yields a fallback map with only two keys. The double-brace form creates an anonymous HashMap
     * subclass.
     */
    public static Map<String, Object> getStatus(UUID uuid)
    {
      List<ProgressEntry> history = progressHistoryMap.get(uuid);
      if (history != null && !history.isEmpty())
    {
        ProgressEntry latestEntry = history.get(history.size() - 1);
        return new HashMap<String, Object>() 
        {{
            put("Current Status", latestEntry.getCurrent_task());
            put("Current Subtask", latestEntry.getCurrent_subtask());
            put("Progress", latestEntry.getCompleted_tasks());
            put("Status", latestEntry.getStatus());
            put("Timestamp", latestEntry.getTimestamp());
        }};
      }
      return new HashMap<String, Object>() 
      {{
          put("Current Status", "Invalid or expired UUID.");
          put("Progress", Collections.emptyList());
      }};
    }
}
