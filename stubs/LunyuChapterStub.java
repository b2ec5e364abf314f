/*
 * A small stand-in for the lunyu chapter web API (https://api.jisuapi.com/lunyu/chapter), which can't be reached
 * here. It is not the real service: it answers POST /lunyu/chapter with the chapters of stubs/lunyu-chapters.txt,
 * in the form that the app's chapter fragments read.
 *
 * Run from the project's root: java stubs/LunyuChapterStub.java 8080   (listens on 127.0.0.1:8080)
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

public class LunyuChapterStub {

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        String chapters = chaptersJson(Files.readAllLines(Path.of("stubs", "lunyu-chapters.txt"), StandardCharsets.UTF_8));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/lunyu/chapter", exchange -> {
            if (!"POST".equals(exchange.getRequestMethod())) {
                reply(exchange, 405, "{\"status\":405,\"msg\":\"POST only\"}");
                return;
            }
            String appkey = formValue(exchange.getRequestBody(), "appkey");
            if (appkey == null || appkey.isEmpty()) {
                reply(exchange, 200, "{\"status\":101,\"msg\":\"appkey is empty\"}");
            } else {
                reply(exchange, 200, "{\"status\":0,\"msg\":\"ok\",\"result\":" + chapters + "}");
            }
        });
        server.start();
        System.out.println("lunyu chapter stand-in on http://127.0.0.1:" + port + "/lunyu/chapter");
    }

    /** The result array: each data line is a chapter, numbered from 1; its entries are numbered across the book. */
    static String chaptersJson(List<String> lines) {
        StringBuilder json = new StringBuilder("[");
        int chapterid = 0;
        int detailid = 0;
        for (String line : lines) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            String[] fields = line.split("\\|");
            json.append(chapterid == 0 ? "" : ",").append("{\"chapterid\":\"").append(++chapterid)
                    .append("\",\"chaptername\":").append(quote(fields[0]))
                    .append(",\"parentid\":\"0\",\"list\":[");
            for (int i = 1; i < fields.length; i++) {
                json.append(i == 1 ? "" : ",").append("{\"detailid\":\"").append(++detailid)
                        .append("\",\"name\":").append(quote(fields[i])).append("}");
            }
            json.append("]}");
        }
        return json.append("]").toString();
    }

    static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    /** The decoded value of name in an application/x-www-form-urlencoded body, or null when it is missing. */
    static String formValue(InputStream body, String name) throws IOException {
        String form = new String(body.readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            if (key.equals(name)) {
                return eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    static void reply(HttpExchange exchange, int code, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
