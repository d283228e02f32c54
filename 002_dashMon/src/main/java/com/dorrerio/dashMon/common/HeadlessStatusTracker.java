/*
 * Shared concurrent map from task id to a flag set when a browser run ends.
 */
package com.dorrerio.dashMon.common;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class HeadlessStatusTracker
{
  public static final Map<UUID, Boolean> headlessStatusMap = new ConcurrentHashMap<>();
}
