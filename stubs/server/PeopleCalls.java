package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Finding people, for a signed-in user: suggested users and a city's users, newest first and paged by the last uid
 * (max_id), the users near a point paged by distance, and one user's profile. Lists are bare arrays of users with
 * their public fields and "following" ("1" when the viewer follows them, from "user_follows").
 */
class PeopleCalls {

    static void register(final StandInServer server) {
        // Everyone but the signed-in user.
        server.register("User/getUserList", new StandInServer.Call() {
            @Override
            public Object answer(Req request) {
                int viewer = request.user().get("uid").getAsInt();
                List<JsonObject> found = new ArrayList<>();
                for (JsonElement item : server.store().getAsJsonArray("users")) {
                    if (item.getAsJsonObject().get("uid").getAsInt() != viewer) {
                        found.add(item.getAsJsonObject());
                    }
                }
                return newestPage(server, found, request, viewer);
            }
        });
        // The users of city_id, as the user "uid" (default: the signed-in user) sees them.
        server.register("User/getCityUsers", new StandInServer.Call() {
            @Override
            public Object answer(Req request) {
                int viewer = request.intParam("uid", request.user().get("uid").getAsInt());
                List<JsonObject> found = new ArrayList<>();
                for (JsonElement item : server.store().getAsJsonArray("users")) {
                    JsonElement city = item.getAsJsonObject().get("city_id");
                    if (city != null && city.getAsInt() == request.intParam("city_id", 0)) {
                        found.add(item.getAsJsonObject());
                    }
                }
                return newestPage(server, found, request, viewer);
            }
        });
        // Users with a place, but the signed-in user, nearest first; page from 1.
        server.register("User/getNearbyUsers", new StandInServer.Call() {
            @Override
            public Object answer(Req request) {
                int viewer = request.user().get("uid").getAsInt();
                final double latitude = Double.parseDouble(request.param("latitude"));
                final double longitude = Double.parseDouble(request.param("longitude"));
                List<JsonObject> found = new ArrayList<>();
                for (JsonElement item : server.store().getAsJsonArray("users")) {
                    JsonObject user = item.getAsJsonObject();
                    if (user.has("latitude") && user.get("uid").getAsInt() != viewer) {
                        found.add(user);
                    }
                }
                Collections.sort(found, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        return Double.compare(distance(a, latitude, longitude), distance(b, latitude, longitude));
                    }
                });
                int count = request.intParam("count", 10);
                int from = Math.min((request.intParam("page", 1) - 1) * count, found.size());
                return rows(server, found.subList(from, Math.min(from + count, found.size())), viewer);
            }
        });
        server.register("User/show", new StandInServer.Call() {
            @Override
            public Object answer(Req request) {
                int viewer = request.user().get("uid").getAsInt();
                JsonObject user = StandInServer.find(server.store().getAsJsonArray("users"), "uid", request.param("uid"));
                if (user == null) {
                    return StandInServer.fail("用户不存在");
                }
                return rows(server, Collections.singletonList(user), viewer).get(0);
            }
        });
    }

    /**
     * Largest uid first, those below max_id when it is above 0, count of them.
     */
    private static JsonArray newestPage(StandInServer server, List<JsonObject> users, Req request, int viewer) {
        return rows(server, StandInServer.newestPage(users, "uid", request.intParam("max_id", 0),
                request.intParam("count", 10)), viewer);
    }

    private static JsonArray rows(StandInServer server, Iterable<? extends JsonElement> users, int viewer) {
        JsonArray rows = new JsonArray();
        for (JsonElement item : users) {
            JsonObject user = item.getAsJsonObject();
            JsonObject row = new JsonObject();
            for (String field : new String[]{"uid", "uname", "userface", "intro"}) {
                row.add(field, user.has(field) ? user.get(field) : new JsonPrimitive(""));
            }
            row.addProperty("space_privacy", user.has("space_privacy") ? user.get("space_privacy").getAsInt() : 0);
            boolean following = false;
            for (JsonElement follow : server.store().getAsJsonArray("user_follows")) {
                following |= follow.getAsJsonObject().get("uid").getAsInt() == viewer
                        && follow.getAsJsonObject().get("fid").getAsInt() == user.get("uid").getAsInt();
            }
            row.addProperty("following", following ? "1" : "0");
            rows.add(row);
        }
        return rows;
    }

    private static double distance(JsonObject user, double latitude, double longitude) {
        double north = user.get("latitude").getAsDouble() - latitude;
        double east = (user.get("longitude").getAsDouble() - longitude) * Math.cos(Math.toRadians(latitude));
        return Math.hypot(north, east);
    }
}
