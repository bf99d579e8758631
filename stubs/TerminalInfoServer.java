/*
 * Stand-in for the platform's terminal-info service: java stubs/TerminalInfoServer.java PORT DATAFILE
 * A POST of {"TerminalNos":"d1,d2"} answers the records (one JSON a line in DATAFILE) of those TerminalNos.
 */
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class TerminalInfoServer {
    public static void main(String[] args) throws Exception {
        List<String> records = Files.readAllLines(Path.of(args[1]));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> {
            Matcher asked = field("TerminalNos").matcher(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            List<String> dids = asked.find() ? Arrays.asList(asked.group(1).split(",")) : List.of();
            String body = records.stream().filter(r -> {
                Matcher no = field("TerminalNo").matcher(r);
                return no.find() && dids.contains(no.group(1));
            }).collect(Collectors.joining(",", "[", "]"));
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
    }

    private static Pattern field(String name) {
        return Pattern.compile("\"" + name + "\"\\s*:\\s*\"([^\"]*)\"");
    }
}
