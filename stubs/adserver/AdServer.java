// Stand-in for the ad service that com.ixlarex.prot.libs asks for its ads; the real service is not
// part of this project. A small HTTP server on loopback: POST / answers the SDK's JSON requests by
// ActionId from a data file, GET /files/<name> serves a folder of files (images, video, APK).
// The token ${server} in the data file stands for this server's address, so file URLs point here.
// By hand: java adserver.AdServer <data.json> <files folder> [port] (see the README).
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class AdServer {
    /** The nested info objects that the ad list leaves out, so the SDK asks for the details. */
    private static final String[] INFO_KEYS = {"splashInfo", "interstitialInfo", "bannerInfo", "rewardInfo", "nativeInfo"};

    private final String mDataText;
    private final File mFiles;
    private final List<String[]> mReceived = new ArrayList<>();
    private JSONObject mData;
    private HttpServer mServer;

    public AdServer(String dataText, File files) {
        mDataText = dataText;
        mFiles = files;
    }

    /** Starts on the given port (0 for a free one) and returns the port. */
    public int start(int port) throws Exception {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mData = new JSONObject(mDataText.replace("${server}", getUrl().substring(0, getUrl().length() - 1)));
        mServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    if (exchange.getRequestURI().getPath().startsWith("/files/")) {
                        serveFile(exchange);
                    } else {
                        answer(exchange);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    reply(exchange, 500, new byte[0]);
                }
            }
        });
        mServer.start();
        return mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    public String getUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
    }

    /** The data served; a change to it shows in the next answer. */
    public JSONObject getData() {
        return mData;
    }

    /** The Data bodies of the requests received with this ActionId, oldest first. */
    public synchronized List<JSONObject> received(String actionId) throws Exception {
        List<JSONObject> list = new ArrayList<>();
        for (String[] request : mReceived) {
            if (request[0].equals(actionId)) {
                list.add(new JSONObject(request[1]));
            }
        }
        return list;
    }

    private void serveFile(HttpExchange exchange) throws IOException {
        File file = new File(mFiles, exchange.getRequestURI().getPath().substring("/files/".length()));
        if (file.isFile()) {
            reply(exchange, 200, Files.readAllBytes(file.toPath()));
        } else {
            reply(exchange, 404, new byte[0]);
        }
    }

    private void answer(HttpExchange exchange) throws Exception {
        JSONObject request = new JSONObject(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
        String actionId = request.getString("ActionId");
        String body = request.optString("Data", "{}");
        synchronized (this) {
            mReceived.add(new String[]{actionId, body});
        }
        System.out.println("AdServer " + actionId + " " + body);
        JSONObject data = new JSONObject();
        int result = 0;
        String errMsg = "";
        if ("3001".equals(actionId)) {
            JSONArray ads = new JSONArray();
            JSONArray all = mData.optJSONArray("adList");
            for (int i = 0; all != null && i < all.length(); i++) {
                JSONObject ad = new JSONObject(all.getJSONObject(i).toString());
                for (String key : INFO_KEYS) {
                    ad.remove(key);
                }
                ads.put(ad);
            }
            data.put("adList", ads);
            data.put("adSource", mData.optJSONArray("adSource"));
            data.put("operate", mData.optJSONArray("operate"));
            data.put("uiAdMaxNum", mData.opt("uiAdMaxNum"));
        } else if ("3002".equals(actionId)) {
            data = findAd(new JSONObject(body).optString("id"));
            if (data == null) {
                data = new JSONObject();
                result = 1;
                errMsg = "no such ad";
            }
        } else if ("3003".equals(actionId)) {
            data.put("moreGames", mData.optJSONArray("moreGames"));
        } else if ("3004".equals(actionId)) {
            data.put("hutuiInfo", mData.optJSONObject("hutuiInfo"));
        } else if ("5001".equals(actionId)) {
            data.put("Status", 0);
        } else if (!"4001".equals(actionId)) {
            result = 1;
            errMsg = "unknown ActionId";
        }
        JSONObject response = new JSONObject();
        response.put("Result", result);
        response.put("MsgId", request.optString("MsgId"));
        response.put("ErrMsg", errMsg);
        response.put("ActionId", actionId);
        response.put("Sign", "");
        response.put("Data", data.toString());
        reply(exchange, 200, response.toString().getBytes(StandardCharsets.UTF_8));
    }

    private JSONObject findAd(String id) throws Exception {
        JSONArray all = mData.optJSONArray("adList");
        for (int i = 0; all != null && i < all.length(); i++) {
            if (all.getJSONObject(i).optString("id").equals(id)) {
                return all.getJSONObject(i);
            }
        }
        return null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    public static void main(String[] args) throws Exception {
        AdServer server = new AdServer(new String(Files.readAllBytes(new File(args[0]).toPath()), StandardCharsets.UTF_8), new File(args[1]));
        int port = server.start(args.length > 2 ? Integer.parseInt(args[2]) : 8080);
        System.out.println("AdServer listening on " + server.getUrl() + " (port " + port + ")");
    }
}
