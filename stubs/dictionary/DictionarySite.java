/*
 * Stand-in for the dictionary web site, which can't be reached here. A small HTTP server that
 * answers /dictionary/british/<word>_<k> (a hyphen for each space of the word) with an HTML page
 * holding the k-th sense of the word from stubs/words.txt: a meta headline "<word> <type> meaning:
 * <definition>:" and, where the sense has one, a span titled Example. An unknown word or a k past
 * the word's last sense gets 404. The app reaches it through the JVM's proxy settings
 * (http.proxyHost=127.0.0.1, http.proxyPort=<port>).
 *
 * Run: java stubs/dictionary/DictionarySite.java [port] [word list]
 */
package dictionary;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DictionarySite {

    private static final String PREFIX = "/dictionary/british/";

    /** Starts the site on 127.0.0.1 at the given port (0 picks a free one). */
    public static HttpServer start(int port, Path wordList) throws IOException {
        Map<String, List<String[]>> senses = new HashMap<>();
        for (String line : Files.readAllLines(wordList, StandardCharsets.UTF_8)) {
            if (line.isBlank())
                continue;
            String[] sense = line.split("\\|", -1);
            senses.computeIfAbsent(sense[0], w -> new ArrayList<>()).add(sense);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> answer(exchange, senses));
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, Map<String, List<String[]>> senses) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int split = path.lastIndexOf('_');
        String[] sense = null;
        if (path.startsWith(PREFIX) && split > PREFIX.length()) {
            List<String[]> word = senses.get(path.substring(PREFIX.length(), split).replace('-', ' '));
            String k = path.substring(split + 1);
            if (word != null && k.matches("[1-9][0-9]{0,3}") && Integer.parseInt(k) <= word.size())
                sense = word.get(Integer.parseInt(k) - 1);
        }
        byte[] body = (sense == null ? "<html><body>Not found</body></html>" : page(sense)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(sense == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String page(String[] sense) {
        String headline = sense[0] + " " + sense[1] + " meaning: " + sense[2] + ":";
        String example = sense[3].isEmpty() ? "" : "<span title=\"Example\">" + escape(sense[3]) + "</span>";
        return "<html><head><meta itemprop=\"headline\" content=\"" + escape(headline) + "\"></head>"
                + "<body>" + example + "</body></html>";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        Path wordList = Paths.get(args.length > 1 ? args[1] : "stubs/words.txt");
        start(port, wordList);
        System.out.println("Dictionary stand-in on 127.0.0.1:" + port);
    }
}
