// Replacement for the app-admin server, which can't be had here: a small HTTP server for the two
// POSTs the app makes under <PreviewURL> = http://<host>:<port>/appAdmin, answered from a JSON
// data file of apps (stubs/appadmin/apps.json). Views are counted in memory.
//   index.php/api/getappdata {"devid", "packname"}: the devid's apps other than packname, as
//     {"payload":{"AllApp":[...],"WithBanner":[...],"WithoutBanner":[...]}}
//   index.php/api/setview {"packName"}: one more view of that app.
// Run: java ... appadmin.AppAdminServer <port> <data file>
package appadmin;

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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppAdminServer {
    private final JSONArray apps;
    private final HttpServer server;

    public AppAdminServer(int port, String dataFile) throws IOException, JSONException {
        apps = new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8)).getJSONArray("apps");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/appAdmin/index.php/api/getappdata", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    JSONObject request = readBody(exchange);
                    answer(exchange, 200, getAppData(request.getString("devid"), request.getString("packname")));
                } catch (JSONException e) {
                    answer(exchange, 400, new JSONObject());
                }
            }
        });
        server.createContext("/appAdmin/index.php/api/setview", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    JSONObject app = findApp(readBody(exchange).getString("packName"));
                    if (app == null) {
                        answer(exchange, 404, new JSONObject());
                    } else {
                        app.put("Views", app.getInt("Views") + 1);
                        answer(exchange, 200, new JSONObject().put("Views", app.getInt("Views")));
                    }
                } catch (JSONException e) {
                    answer(exchange, 400, new JSONObject());
                }
            }
        });
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private JSONObject getAppData(String devid, String packname) throws JSONException {
        JSONArray all = new JSONArray(), withBanner = new JSONArray(), withoutBanner = new JSONArray();
        for (int i = 0; i < apps.length(); i++) {
            JSONObject app = apps.getJSONObject(i);
            if (!app.getString("DevId").equals(devid) || app.getString("PackageName").equals(packname))
                continue;
            all.put(app);
            if (app.getString("PromoBanner").isEmpty())
                withoutBanner.put(app);
            else
                withBanner.put(app);
        }
        return new JSONObject().put("payload", new JSONObject().put("AllApp", all).put("WithBanner", withBanner).put("WithoutBanner", withoutBanner));
    }

    private JSONObject findApp(String packageName) throws JSONException {
        for (int i = 0; i < apps.length(); i++)
            if (apps.getJSONObject(i).getString("PackageName").equals(packageName))
                return apps.getJSONObject(i);
        return null;
    }

    private static JSONObject readBody(HttpExchange exchange) throws IOException, JSONException {
        return new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
    }

    private static void answer(HttpExchange exchange, int status, JSONObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws Exception {
        AppAdminServer server = new AppAdminServer(Integer.parseInt(args[0]), args[1]);
        System.out.println("App-admin server at http://127.0.0.1:" + server.getPort() + "/appAdmin");
    }
}
