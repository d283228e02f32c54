/*
 * Lazily builds one DBManager behind a synchronized getter and caches it in a static field for the
 * life of the class. The connection URL is read from the properties file on the first call only,
 * with a built-in local address used whenever that read fails or the key is absent.
 */
package com.dorrerio.configdb.dbManagerFactory;

import java.io.FileInputStream;
import java.util.Properties;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Gives the one DBManager, connected to the address in the configDbUrl setting of
 * /home/dashmon.properties, or to this machine's MongoDB without it.
 */
public class DBManagerFactory {

    private static final Logger log = LogManager.getLogger(DBManagerFactory.class);

    private static final String PROPERTY_FILE = "/home/dashmon.properties";
    private static final String URL_KEY = "configDbUrl";
    private static final String DEFAULT_URL = "mongodb://127.0.0.1:27017";

    /**
     * Stays null until the first call; after that every call returns this same object, even if the
     * file was unreadable or changes later.
     */
    private static DBManager dbManager;

    /**
     * Synchronized on the class, so concurrent first calls see the null check one at a time and
     * only one DBManager is ever created.
     */
    public static synchronized DBManager getDBManagerInstance() {
        if (dbManager == null) {
            Properties properties = new Properties();
            // Any failure opening or parsing the file is logged and leaves properties empty, so
            // the default URL below is used; a file that loads but lacks the key gives the same
            // result.
            try (FileInputStream in = new FileInputStream(PROPERTY_FILE)) {
                properties.load(in);
            } catch (Exception e) {
                log.error("getDBManagerInstance | Cannot read {} : {}", PROPERTY_FILE, e);
            }
            dbManager = new DBManager(properties.getProperty(URL_KEY, DEFAULT_URL));
        }
        return dbManager;
    }
}
