package gateway;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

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
		return (Integer) call("hits", name);
	}

	/** Makes uid a subscriber by the test's own call on the stand-in, which takes no payment. */
	public static void subscribe(String uid) {
		call("subscribe", uid);
	}

	private static Object call(String method, String argument) {
		Object server = server();
		try {
			return server.getClass().getMethod(method, String.class).invoke(server, argument);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Idles the main looper while the app's real HTTP runs, until the condition holds (5 s at most). */
	public static void await(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		assertTrue("timed out", condition.getAsBoolean());
	}

	/** Logs uid in (password uid-pass) as the login page does, and keeps the session where the app keeps it. */
	public static void saveSession(Context context, String uid) {
		try (InputStream in = new URL(url() + "gateway?stype=login&uid=" + uid + "&password=" + uid + "-pass").openStream()) {
			String reply = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			context.getSharedPreferences("in.co.evsanix.tvonthemove", 0).edit().putString("uid", uid)
					.putString("sid", reply.replaceAll(".*sid=\"([^\"]*)\".*", "$1")).commit();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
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
