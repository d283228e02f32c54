package stubs;

import java.nio.file.Path;

/**
 * Starts every stand-in the service talks to: the config database (port 27017), the product
 * server (port 80) and the AI chat service (port 3000). Run from the repository root so the data
 * files under stubs/ are found; the system property configdb.seed names another seed file, and
 * product.port and product.data are read by ProductServer.
 */
public class Stubs {

	public static void main(String[] args) throws Exception {
		ConfigDbServer.start(Path.of(System.getProperty("configdb.seed", "stubs/configdb-seed.json")));
		ProductServer.main(new String[0]);
		ChatServer.start();
	}
}
