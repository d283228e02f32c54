package com.dorrerio.configdb.crudFactory;

import com.mongodb.client.MongoDatabase;
import com.mongodb.client.model.Filters;
import com.mongodb.client.model.ReplaceOptions;

import org.bson.Document;
import org.bson.types.ObjectId;
import org.json.simple.JSONArray;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

/**
 * Reads and replaces documents of the config database as JSON.
 */
public class CrudRepository {

    private final MongoDatabase database;

    public CrudRepository(MongoDatabase database) {
        this.database = database;
    }

    /**
     * The documents matching filter (a JSON query; null matches all) as JSONObjects. Ids come as
     * {"$oid": "..."} and numbers as Long or Double.
     */
    public JSONArray find(String collection, String filter) throws ParseException {
        JSONArray result = new JSONArray();
        JSONParser parser = new JSONParser();
        for (Document document : database.getCollection(collection).find(filter == null ? new Document() : Document.parse(filter)))
            result.add(parser.parse(document.toJson()));
        return result;
    }

    /** Replaces the document whose _id is the ObjectId id by json; options may be null. */
    public void update(String collection, String id, String json, ReplaceOptions options) {
        database.getCollection(collection).replaceOne(Filters.eq("_id", new ObjectId(id)), Document.parse(json),
                options == null ? new ReplaceOptions() : options);
    }
}
