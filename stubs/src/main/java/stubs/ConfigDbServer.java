package stubs;

import com.mongodb.client.MongoClient;
import com.mongodb.client.MongoClients;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

import java.nio.file.Files;
import java.nio.file.Path;

import org.bson.Document;

/**
 * Stand-in for the config database: an in-memory MongoDB on port 27017 whose database "configdb"
 * holds one RoboassistantDashboardList document, read from a seed JSON file.
 */
public class ConfigDbServer {

	private static final int PORT = 27017;
	private static final String DB_NAME = "configdb";
	private static final String COLLECTION = "RoboassistantDashboardList";

	/** Binds the server and inserts the seed document; the insert gives it an ObjectId _id. */
	public static MongoServer start(Path seed) throws Exception {
		MongoServer server = new MongoServer(new MemoryBackend());
		server.bind("127.0.0.1", PORT);
		try (MongoClient client = MongoClients.create("mongodb://127.0.0.1:" + PORT)) {
			client.getDatabase(DB_NAME).getCollection(COLLECTION).insertOne(Document.parse(Files.readString(seed)));
		}
		System.out.println("config database on port " + PORT + ", seeded from " + seed);
		return server;
	}
}
