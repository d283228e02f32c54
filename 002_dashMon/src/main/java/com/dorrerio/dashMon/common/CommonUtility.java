/*
 * Static helpers shared across the application. They cover Gson serialisation, reading or
 * rewriting one key of a properties file, UTF-8 URL encoding and decoding, reloading a JSON file
 * only when its modification time changes, an image-extension check, and setting owner and mode
 * through external chown and chmod. Most helpers log a failure and then return null or their input
 * unchanged instead of throwing.
 */
package com.dorrerio.dashMon.common;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Objects;
import java.util.Properties;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CommonUtility
{
  private static final Logger log = LogManager.getLogger(CommonUtility.class);
  
  public static String convertToJSON(Object obj)
  {
    try
    {
      log.trace("convertToJSON");

      Gson gson = new GsonBuilder().disableHtmlEscaping().create();
      return gson.toJson(obj);
    }
    catch (Exception e)
    {
      log.error("convertToJSON | Exception occur while converting to json : {}", e);
      Gson gson = new GsonBuilder().disableHtmlEscaping().create();
      return gson.toJson(obj);
    } 
  }
  
  /**
   * Returns null when the file cannot be read or when the key is absent, since
   * Properties.getProperty gives null for missing keys.
   */
  public static String getFileContent(String filePath, String propertyName)
  {
    log.trace("getFileContent");
    
    Properties properties = new Properties();

    try(FileInputStream fileInput = new FileInputStream(filePath))
    {
      log.debug("getting file content from filepath : {} | and this property : {} value", filePath, propertyName);
      
      properties.load(fileInput);
      
      String propertyValue = properties.getProperty(propertyName);
      
      // For the "session" property only the name is logged, keeping its value out of the log.
      if(Objects.equals(propertyName, "session"))
        log.debug("property : {} ", propertyName);
      else
        log.debug("property : {} | property value : {}", propertyName, propertyValue);
      
      return propertyValue;
    }
    catch (Exception e)
    {
      log.error("getFileContent | Exception occur while getting file content : {}", e);
    }
    
    return null;
  }
  
  /**
   * Read-modify-write: all existing keys are loaded, one is set, and the whole file is written
   * back, so other entries are kept. Properties.store writes its own header and timestamp comment
   * lines. If loading fails, the file is written with only the new key.
   */
  public static void updateFileContent(String filePath, String propertyName, String newValue)
  {
    log.trace("updateFileContent");
    
    Properties properties = new Properties();

    try(FileInputStream fileInput = new FileInputStream(filePath))
    {
      if(Objects.equals(propertyName, "session"))
        log.debug("setting file content on this filepath : {} for this property : {}", filePath, propertyName);
      else
        log.debug("setting file content on this filepath : {} for this property : {} and this value : {}", filePath, propertyName, newValue);
      
      properties.load(fileInput);      
    }
    catch (Exception e)
    {
      log.error("updateFileContent | Exception occur while setting file property value : {}", e);
    }
    
    properties.setProperty(propertyName, newValue);
    
    try(FileOutputStream fileOutput = new FileOutputStream(filePath))
    {
      log.debug("saving the file on the given filepath");
      
      properties.store(fileOutput, "Updated property value");
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    
  }
  
  public static String encodeUrl(String url)
  {
    try
    {
      // Uses form encoding, so spaces become plus signs: "a b/c" becomes "a+b%2Fc".
      return URLEncoder.encode(url, "UTF-8");
    }
    catch (Exception e)
    {
      log.error("encodeUrl | Exception occur while encoding url : {}", e);
    }
    
    return null;
  }
  
  public static String decodeUrl(String encodedUrl)
  {
    try
    {
      return URLDecoder.decode(encodedUrl, "UTF-8");
    }
    catch(Exception e)
    {
      log.error("decodeUrl | Exception occur while decoding url : {}", e);
    }
    
    return null;
  }
  
  /**
   * Returns a two-element array: [0] is the JsonObject and [1] is the boxed timestamp. The caller
   * feeds these back in on the next call. A missing or unchanged file returns the inputs as given,
   * and passing 0 at first forces a load of an existing file whose modification time is not 0.
   */
  public static Object[] loadFileIfModified(String filePath, long lastModifiedTimestamp, JsonObject jsonObject) 
  {
    log.trace("loadFileIfModified");
    
    try 
    {
      File file = new File(filePath);
      
      if(!file.exists())
      {
        log.error("File Not present : {}", file.getAbsolutePath());
        return new Object[] {jsonObject, lastModifiedTimestamp};
      }
      
      // Read only if modified
      if (file.lastModified() != lastModifiedTimestamp) 
      {
        try (FileReader reader = new FileReader(file))
        {
          lastModifiedTimestamp = file.lastModified();
          
          log.debug("File loaded successfully : {}", file.getAbsolutePath());
          
          JsonParser parser = new JsonParser();
          // getAsJsonObject requires the file's top level to be a JSON object.
          jsonObject = parser.parse(reader).getAsJsonObject();
        }
      } 
      else
      {
        log.debug("File not modified since last load.");
      }
    } 
    catch(IOException e)
    {
      log.error("File Not present : {}", e);
    }
    
    return new Object[] {jsonObject, lastModifiedTimestamp};
  }
  
  /**
   * Checks only the name's suffix, ignoring case: "Photo.JPG" is true, and a bare "png" with no
   * dot is false.
   */
  public static boolean isImageFile(String fileName) 
  {
    String lowerCaseName = fileName.toLowerCase();
    return lowerCaseName.endsWith(".png") || 
           lowerCaseName.endsWith(".jpg") || 
           lowerCaseName.endsWith(".jpeg") || 
           lowerCaseName.endsWith(".gif") ||
           lowerCaseName.endsWith(".bmp") ||
           lowerCaseName.endsWith(".webp");
  }
  
  /**
   * Runs chown and then chmod as child processes, waiting for each to finish. inheritIO sends
   * their output to this JVM's console, and their exit codes are not read here.
   */
  public static void fixOwnership(java.io.File fileOrDir) 
  {
      String hostUID = "appuser";
      String hostGID = "appuser";
      if (hostUID == null || hostGID == null) 
      {
        log.error("HOST_UID and HOST_GID are not set.");
        return;
      }
      try 
      {
          // Change ownership using chown.
          ProcessBuilder chown = new ProcessBuilder("chown", hostUID + ":" + hostGID, fileOrDir.getAbsolutePath());
          chown.inheritIO();
          Process chownProcess = chown.start();
          chownProcess.waitFor();

          // Set a permission mode: 775 for directories, 664 for files.
          String perm = fileOrDir.isDirectory() ? "775" : "664";

          ProcessBuilder chmod = new ProcessBuilder("chmod", perm, fileOrDir.getAbsolutePath());
          chmod.inheritIO();
          Process chmodProcess = chmod.start();
          chmodProcess.waitFor();
      } 
      catch (IOException | InterruptedException e) 
      {
        log.error("Failed to fix ownership/permissions: " + e.getMessage());
      }
  }
}
