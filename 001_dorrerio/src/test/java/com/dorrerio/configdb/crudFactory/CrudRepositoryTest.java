package com.dorrerio.configdb.crudFactory;

import static org.junit.jupiter.api.Assertions.*;

import com.dorrerio.configdb.dbManagerFactory.DBManager;
import com.mongodb.client.MongoClient;
import com.mongodb.client.MongoClients;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

import java.net.InetSocketAddress;
import java.util.List;

import org.bson.Document;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CrudRepositoryTest {

	static MongoServer server;
	static MongoClient client;
	static CrudRepository crud;

	@BeforeAll
	static void start() {
		server = new MongoServer(new MemoryBackend());
		InetSocketAddress address = server.bind();
		String url = "mongodb://" + address.getHostString() + ":" + address.getPort();
		client = MongoClients.create(url);
		client.getDatabase(DBManager.DB_NAME).getCollection("list").insertMany(
				List.of(new Document("name", "a").append("n", 1), new Document("name", "b").append("n", 2)));
		crud = new DBManager(url).getRepository();
	}

	@AfterAll
	static void stop() {
		client.close();
		server.shutdownNow();
	}

	@Test
	void findsAllOrMatching() throws Exception {
		assertEquals(2, crud.find("list", null).size());
		JSONArray found = crud.find("list", "{\"name\": \"b\"}");
		assertEquals(1, found.size());
		assertEquals(2L, ((JSONObject) found.get(0)).get("n"));
	}

	@Test
	void updateReplacesTheDocumentWithThatId() throws Exception {
		JSONObject doc = (JSONObject) crud.find("list", "{\"name\": \"a\"}").get(0);
		String id = (String) ((JSONObject) doc.get("_id")).get("$oid");
		doc.put("n", 7L);
		crud.update("list", id, doc.toJSONString(), null);

		JSONObject updated = (JSONObject) crud.find("list", "{\"name\": \"a\"}").get(0);
		assertEquals(7L, updated.get("n"));
		assertEquals(doc.get("_id"), updated.get("_id"));
		assertEquals(2, crud.find("list", null).size());
	}
}
