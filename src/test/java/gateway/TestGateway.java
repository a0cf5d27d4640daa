package gateway;

import java.nio.file.Paths;

/**
 * Starts the gateway stand-in once per test JVM where R.string.application_gateway points. Robolectric
 * loads test classes once per sandbox, so the server is kept in the system properties, shared by all.
 */
public final class TestGateway {
	private static final String KEY = "gateway.server";

	private TestGateway() {
	}

	public static String url() {
		server();
		return "http://localhost:8089/";
	}

	/** How many times /track/{name} was requested. */
	public static int hits(String name) {
		Object server = server();
		try {
			return (Integer) server.getClass().getMethod("hits", String.class).invoke(server, name);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Object server() {
		synchronized (System.class) {
			Object server = System.getProperties().get(KEY);
			if (server == null) {
				server = GatewayServer.start(8089, Paths.get("stubs/gateway/gateway.xml"));
				System.getProperties().put(KEY, server);
			}
			return server;
		}
	}
}
