// Stand-in for Facebook SDK 3.x Request: the graph paths the game uses, answered from seeded data in memory.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Request {
    public interface Callback {
        void onCompleted(Response response);
    }

    public interface GraphUserCallback {
        void onCompleted(GraphUser user, Response response);
    }

    private static String userId, userName;
    private static final Map<String, JSONObject> scores = new LinkedHashMap<>();
    private static final Set<String> likes = new HashSet<>();
    private static int ids;
    private final Session session;
    private final String graphPath;
    private final Bundle params;
    private final HttpMethod method;
    private final Callback callback;

    public Request(Session session, String graphPath, Bundle params, HttpMethod method, Callback callback) {
        this.session = session;
        this.graphPath = graphPath;
        this.params = params;
        this.method = method;
        this.callback = callback;
    }

    public static void seedUser(String id, String name) {
        userId = id;
        userName = name;
    }

    public static void seedScore(String id, String name, long score) {
        scores.put(id, new JSONObject(Map.of("score", score, "user", Map.of("id", id, "name", name))));
    }

    public static void seedLikes(String... pageIds) {
        likes.addAll(List.of(pageIds));
    }

    public static Request newMeRequest(Session session, GraphUserCallback callback) {
        return new Request(session, "me", null, HttpMethod.GET,
                r -> callback.onCompleted((GraphUser) r.getGraphObject(), r));
    }

    /**
     * Runs the whole request, callback included, on the main looper, whereas the real SDK sends it
     * over the network on a background task and returns that task.
     */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(this::executeAndWait);
    }

    /**
     * Returns nothing here, while the real executeAndWait returns the Response.
     */
    public void executeAndWait() {
        Response r;
        try {
            r = answer();
        } catch (Exception e) {
            r = new Response(null, new FacebookRequestError(e.toString()));
        }
        callback.onCompleted(r);
    }

    /**
     * Each request runs separately here, whereas the real SDK sends them together as one batch
     * call.
     */
    public static void executeBatchAsync(Request... requests) {
        for (Request r : requests) {
            r.executeAsync();
        }
    }

    private Response answer() throws Exception {
        if (session == null || session.getState() != SessionState.OPENED || userId == null) {
            throw new IllegalStateException("no open session");
        }
        JSONObject o = new JSONObject();
        if (graphPath.equals("me")) {
            return new Response(new GraphUser(o.put("id", userId).put("name", userName)), null);
        } else if (graphPath.equals("me/scores") && method == HttpMethod.POST) {
            seedScore(userId, userName, Long.parseLong(params.getString("score")));
            o.put("success", true);
        } else if (graphPath.equals("me/photos") && method == HttpMethod.POST) {
            if (params.getParcelable("picture") == null) {
                throw new IllegalArgumentException("picture missing");
            }
            o.put("id", String.valueOf(++ids));
        } else if (graphPath.equals("/fql")) {
            Matcher m = Pattern.compile("page_id\\s*=\\s*'?(\\w+)").matcher(params.getString("q"));
            m.find();
            JSONArray rows = new JSONArray();
            if (likes.contains(m.group(1))) {
                rows.put(new JSONObject().put("page_id", m.group(1)));
            }
            o.put("data", rows);
        } else if (graphPath.equals(session.getApplicationId() + "/scores")) {
            List<JSONObject> all = new ArrayList<>(scores.values());
            all.sort((a, b) -> Long.compare(b.optLong("score"), a.optLong("score")));
            String limit = params.getString("limit");
            int n = limit == null ? all.size() : Math.min(all.size(), Integer.parseInt(limit));
            o.put("data", new JSONArray(all.subList(0, n)));
        } else {
            throw new IllegalArgumentException("unknown path " + graphPath);
        }
        return new Response(new GraphObject(o), null);
    }
}
