// Stand-in for LoveTaxi's score server, which can't be had here: a plain HTTP server on this machine that keeps
// the scores sent to it while it runs and answers with the ten best, in the form ScreenManager.parseHighScores
// reads (each nickname and each score followed by "~,"). Start: java stubs/ScoreServer.java 8080
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class ScoreServer {
    private static final List<Object[]> scores = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            // POST name=NAME&score=SCORE adds a score; every request is answered with the ten best
            if ("POST".equals(exchange.getRequestMethod())) {
                InputStream in = exchange.getRequestBody();
                String name = "";
                int score = 0;
                for (String pair : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                    String[] keyValue = pair.split("=", 2);
                    if (keyValue.length == 2 && keyValue[0].equals("name")) {
                        name = keyValue[1];
                    } else if (keyValue.length == 2 && keyValue[0].equals("score")) {
                        score = Integer.parseInt(keyValue[1].trim());
                    }
                }
                synchronized (scores) {
                    scores.add(new Object[]{name, score});
                }
            }
            StringBuilder best = new StringBuilder();
            synchronized (scores) {
                scores.sort((a, b) -> (Integer) b[1] - (Integer) a[1]);
                for (int i = 0; i < scores.size() && i < 10; i++) {
                    best.append(scores.get(i)[0]).append("~,").append(scores.get(i)[1]).append("~,");
                }
            }
            byte[] body = best.toString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.out.println("score server stand-in on http://localhost:" + port + "/");
    }
}
