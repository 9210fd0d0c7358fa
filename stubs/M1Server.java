/*
 * Stand-in for the M1 server, which can't be had here: it keeps admin objects in memory, each a
 * kind, a name and a definition, and answers one MQL command per HTTP POST on localhost (200 with
 * the output, or 400 with the error text).
 *
 * java stubs/M1Server.java <port> [file of MQL commands run first]
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Pattern;

public class M1Server {

    /** "kind name" to definition, sorted */
    private static final Map<String, String> _objects = new TreeMap<String, String>();

    public static void main(String[] args) throws IOException {
        if (args.length > 1) {
            for (String command : Files.readAllLines(Paths.get(args[1]))) {
                if (!command.isBlank()) {
                    execute(command);
                }
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        server.start();
        System.out.println("M1 server stand-in listening on port " + args[0]);
    }

    private static void answer(HttpExchange exchange) throws IOException {
        String command = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        int code = 200;
        String answer;
        try {
            answer = execute(command);
        } catch (IllegalArgumentException e) {
            code = 400;
            answer = e.getMessage();
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static synchronized String execute(String command) {
        String[] words = command.trim().split("\\s+", 4);
        String verb = words[0];
        if (words.length == 3 && verb.equals("list") && words[1].equals("admin")) {
            StringBuilder out = new StringBuilder();
            for (String key : _objects.keySet()) {
                if (matches(words[2], key.substring(key.indexOf(' ') + 1))) {
                    out.append(key).append('\n');
                }
            }
            return out.toString();
        }
        if (words.length == 3 && verb.equals("compile") && words[1].equals("program")) {
            int n = 0;
            for (String key : _objects.keySet()) {
                if (key.startsWith("program ") && matches(words[2], key.substring(8))) {
                    n++;
                }
            }
            return n + " program(s) compiled";
        }
        if (words.length < 3) {
            throw new IllegalArgumentException("Unknown command: " + command);
        }
        String key = words[1] + " " + words[2];
        boolean exists = _objects.containsKey(key);
        if (words.length == 3 && verb.equals("print") && exists) {
            return _objects.get(key);
        }
        if (verb.equals("add") && !exists || verb.equals("modify") && exists) {
            _objects.put(key, words.length == 4 ? words[3] : "");
            return "";
        }
        if (verb.equals("print") || verb.equals("modify")) {
            throw new IllegalArgumentException(key + " does not exist");
        }
        if (verb.equals("add")) {
            throw new IllegalArgumentException(key + " already exists");
        }
        throw new IllegalArgumentException("Unknown command: " + command);
    }

    private static boolean matches(String pattern, String name) {
        return Pattern.matches(Pattern.quote(pattern).replace("*", "\\E.*\\Q"), name);
    }
}
