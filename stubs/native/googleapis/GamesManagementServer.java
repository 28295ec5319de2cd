// Stand-in for Google's games management server (www.googleapis.com, pointed at this machine by the
// test JVM's hosts file): takes the achievements reset POST and resets that player's achievements.
package googleapis;

import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.achievement.Achievements;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.Semaphore;

import javax.net.ssl.SSLContext;

public class GamesManagementServer {
	/** One permit for each reset done. */
	public static final Semaphore resets = new Semaphore(0);
	private static HttpsServer server;

	/** HTTPS on 443 with the key the build made (javax.net.ssl.keyStore). */
	public static void start() throws Exception {
		server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
		server.createContext("/games/v1management/achievements/reset", GamesManagementServer::reset);
		server.start();
	}

	public static void stop() {
		server.stop(0);
	}

	static void reset(HttpExchange exchange) throws IOException {
		String query = exchange.getRequestURI().getQuery();
		String token = query != null && query.startsWith("access_token=") ? query.substring(13) : null;
		String account = token == null ? null : GoogleAuthUtil.accountForToken(token);
		boolean ok = exchange.getRequestMethod().equals("POST") && account != null && account.equals(Games.sAccount);
		if (ok) {
			Achievements.resetAchievements(Games.sPlayer.getPlayerId());
		}
		exchange.sendResponseHeaders(ok ? 200 : 401, -1);
		exchange.close();
		if (ok) {
			resets.release();
		}
	}
}
