// Stand-in for the exchange-code server that MyLoveActivity.dealExchange calls
// (GET /wnsv2/tsexchange.do?code=CODE). It answers "OK" once for each code it was started with,
// and a refusal text otherwise. Point the game at it with -Dmyheart.exchange=http://127.0.0.1:PORT
// Usage: java -cp target/classes ExchangeServer PORT [CODE...]
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ExchangeServer {
	static final String PATH = "/wnsv2/tsexchange.do";
	static final String REFUSAL = "兑换码无效或已使用";

	final List<String> codes;
	final HttpServer server;

	public ExchangeServer(int port, List<String> codes) throws IOException {
		this.codes = new ArrayList<String>(codes);
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext(PATH, this::handle);
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	synchronized boolean use(String code) {
		return code != null && codes.remove(code);
	}

	void handle(HttpExchange ex) throws IOException {
		String code = null;
		String query = ex.getRequestURI().getRawQuery();
		if (query != null) {
			for (String pair : query.split("&")) {
				if (pair.startsWith("code=")) {
					code = URLDecoder.decode(pair.substring(5), "UTF-8");
				}
			}
		}
		String answer = use(code) ? "OK" : REFUSAL;
		System.out.println("exchange " + code + " -> " + answer);
		byte[] body = answer.getBytes("UTF-8");
		ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		ex.sendResponseHeaders(200, body.length);
		OutputStream os = ex.getResponseBody();
		os.write(body);
		os.close();
	}

	public static void main(String[] args) throws IOException {
		int port = Integer.parseInt(args[0]);
		ExchangeServer s = new ExchangeServer(port, Arrays.asList(args).subList(1, args.length));
		s.start();
		System.out.println("exchange server on http://127.0.0.1:" + s.getPort() + PATH);
	}
}
