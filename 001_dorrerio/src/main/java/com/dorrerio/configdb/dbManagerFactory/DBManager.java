package com.dorrerio.configdb.dbManagerFactory;

import com.dorrerio.configdb.crudFactory.CrudRepository;
import com.mongodb.client.MongoClient;
import com.mongodb.client.MongoClients;

/**
 * One client to the config database, named {@value #DB_NAME}.
 */
public class DBManager {

    public static final String DB_NAME = "configdb";

    private final CrudRepository repository;

    /** url is a MongoDB connection string; the client connects on first use. */
    public DBManager(String url) {
        MongoClient client = MongoClients.create(url);
        repository = new CrudRepository(client.getDatabase(DB_NAME));
    }

    public CrudRepository getRepository() {
        return repository;
    }
}
