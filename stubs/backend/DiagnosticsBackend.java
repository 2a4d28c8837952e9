// Stand-in for the diagnostics backend that the app's upload task posts its crash reports to (the
// manifest's sysatec.diagnostics.url): the one endpoint POST /functions/v1/app-diagnostics on
// 127.0.0.1:54321. The apikey header must equal the key it is given, the body must be a JSON
// object with an event_id, and each accepted report is kept as <event_id>.json in its folder.
// Run from the project's folder, with Android's org.json from the build's android-all jar:
//   java -cp <android-all jar> stubs/backend/DiagnosticsBackend.java [key] [folder]
package backend;

import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import org.json.JSONException;
import org.json.JSONObject;

public class DiagnosticsBackend {
    public static void main(String[] args) throws Exception {
        String key = args.length > 0 ? args[0] : "local-diagnostics-key";
        File folder = new File(args.length > 1 ? args[1] : "target/diagnostics-backend");
        folder.mkdirs();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 54321), 0);
        server.createContext("/functions/v1/app-diagnostics", exchange -> {
            int status;
            String note = "";
            byte[] body = exchange.getRequestBody().readAllBytes();
            if (!exchange.getRequestMethod().equals("POST")) {
                status = 405;
            } else if (!key.equals(exchange.getRequestHeaders().getFirst("apikey"))) {
                status = 401;
            } else {
                try {
                    String eventId = new JSONObject(new String(body, "UTF-8")).getString("event_id");
                    // The id names the kept file, so only letters, digits, _ and - are taken.
                    if (eventId.matches("[\\w-]+")) {
                        File report = new File(folder, eventId + ".json");
                        Files.write(report.toPath(), body);
                        status = 201;
                        note = " kept " + report;
                    } else {
                        status = 400;
                    }
                } catch (JSONException e) {
                    status = 400;
                }
            }
            System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + status + note);
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
        server.start();
        System.out.println("Diagnostics backend on http://127.0.0.1:54321, reports in " + folder);
    }
}
