package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Events: the categories and areas, the list (filtered by category, area, day and keyword, newest
 * first, ten a page), the recommended ones, the days of a month that have events, the user's
 * posted, joined and starred events, one event, the comments on the user's events, creating an
 * event and uploading its pictures or video.
 */
class EventCalls {
    private static final int PAGE_SIZE = 10;
    private static final long DAY = 24 * 3600;

    /**
     * Which events a request wants.
     */
    private interface Filter {
        boolean accepts(JsonObject event);
    }

    static void register(final StandInServer server) {
        server.register("Event/getCateAll", new StandInServer.Call() {
            @Override
            public Object answer(Req request) {
                return server.store().getAsJsonArray("event_categories");
            }
        });
        server.register("Event/getAreaAll", new StandInServer.Call() {
            @Override
            public Object answer(Req request) {
                return server.store().getAsJsonArray("event_areas");
            }
        });
        server.register("Event/getEventList", new StandInServer.Call() {
            @Override
            public Object answer(final Req request) {
                final long day = request.params.containsKey("time") ? Long.parseLong(request.param("time")) : 0;
                return page(server, request, new Filter() {
                    @Override
                    public boolean accepts(JsonObject event) {
                        // time 0 means any day
                        return matches(request, event) && (day <= 0 || overlaps(event, day, day + DAY));
                    }
                });
            }
        });
        server.register("Event/getTopEvent", new StandInServer.Call() {
            @Override
            public Object answer(Req request) {
                JsonArray top = new JsonArray();
                for (JsonObject event : newestFirst(server)) {
                    if (event.get("is_top").getAsInt() == 1 && top.size() < request.intParam("count", 5)) {
                        top.add(row(server, event));
                    }
                }
                return top;
            }
        });
        // {"<day of month>": <events that day>} for the month of "time"
        server.register("Event/getEventDays", new StandInServer.Call() {
            @Override
            public Object answer(Req request) {
                Calendar day = Calendar.getInstance();
                day.setTimeInMillis(Long.parseLong(request.param("time")) * 1000);
                int month = day.get(Calendar.MONTH);
                day.set(day.get(Calendar.YEAR), month, 1, 0, 0, 0);
                JsonObject days = new JsonObject();
                for (; day.get(Calendar.MONTH) == month; day.add(Calendar.DAY_OF_MONTH, 1)) {
                    long start = day.getTimeInMillis() / 1000;
                    int count = 0;
                    for (JsonElement event : server.store().getAsJsonArray("events")) {
                        if (matches(request, event.getAsJsonObject()) && overlaps(event.getAsJsonObject(), start, start + DAY)) {
                            count++;
                        }
                    }
                    if (count > 0) {
                        days.addProperty(String.valueOf(day.get(Calendar.DAY_OF_MONTH)), count);
                    }
                }
                return days;
            }
        });
        registerMine(server, "Event/getMyPost", null);
        registerMine(server, "Event/getMyEnrollment", "joined");
        registerMine(server, "Event/getMyStar", "starred");
        server.register("Event/getEventDetail", new StandInServer.Call() {
            @Override
            public Object answer(Req request) {
                JsonObject event = StandInServer.find(server.store().getAsJsonArray("events"), "eid", request.param("eid"));
                return event == null ? StandInServer.fail("活动不存在") : StandInServer.ok(row(server, event));
            }
        });
        // Comments on the user's own events, newest first
        server.register("Event/getEventComments", new StandInServer.Call() {
            @Override
            public Object answer(Req request) {
                int uid = request.user().get("uid").getAsInt();
                JsonArray comments = new JsonArray();
                JsonArray all = server.store().getAsJsonArray("event_comments");
                for (int i = all.size() - 1; i >= 0; i--) {
                    JsonObject comment = all.get(i).getAsJsonObject();
                    JsonObject event = StandInServer.find(server.store().getAsJsonArray("events"), "eid", comment.get("eid").getAsInt());
                    if (event.get("uid").getAsInt() == uid) {
                        JsonObject shown = comment.deepCopy();
                        shown.addProperty("event_title", event.get("title").getAsString());
                        shown.addProperty("uname", uname(server, comment.get("uid").getAsInt()));
                        comments.add(shown);
                    }
                }
                return StandInServer.ok(comments);
            }
        });
        server.register("Event/createEvent", new StandInServer.Call() {
            @Override
            public Object answer(Req request) {
                JsonObject user = request.user();
                for (String field : new String[]{"title", "cid", "stime", "etime", "place"}) {
                    if (request.param(field) == null || request.param(field).isEmpty()) {
                        return StandInServer.fail("请填写完整的活动信息");
                    }
                }
                if (StandInServer.find(server.store().getAsJsonArray("event_categories"), "cid", request.param("cid")) == null) {
                    return StandInServer.fail("活动分类不存在");
                }
                if (Long.parseLong(request.param("etime")) < Long.parseLong(request.param("stime"))) {
                    return StandInServer.fail("结束时间不能早于开始时间");
                }
                JsonArray events = server.store().getAsJsonArray("events");
                JsonObject event = new JsonObject();
                event.addProperty("eid", events.size() == 0 ? 1 : events.get(events.size() - 1).getAsJsonObject().get("eid").getAsInt() + 1);
                event.addProperty("uid", user.get("uid").getAsInt());
                event.addProperty("title", request.param("title"));
                event.addProperty("cid", Integer.parseInt(request.param("cid")));
                event.addProperty("area_id", areaOf(server, request.param("city") + request.param("area")));
                for (String field : new String[]{"city", "place", "address", "latitude", "content", "photo_ids", "video_id"}) {
                    event.addProperty(field, request.param(field) == null ? "" : request.param(field));
                }
                event.addProperty("longitude", request.param("longtitude") == null ? "" : request.param("longtitude"));
                event.addProperty("stime", Long.parseLong(request.param("stime")));
                event.addProperty("etime", Long.parseLong(request.param("etime")));
                JsonObject photo = StandInServer.find(server.store().getAsJsonArray("event_photos"), "id",
                        event.get("photo_ids").getAsString().split(",")[0]);
                event.addProperty("cover", photo == null ? "" : photo.get("url").getAsString());
                event.addProperty("is_top", 0);
                event.add("joined", new JsonArray());
                event.add("starred", new JsonArray());
                events.add(event);
                JsonObject data = new JsonObject();
                data.addProperty("eid", event.get("eid").getAsInt());
                return StandInServer.ok(data);
            }
        });
        // Keeps each picture and answers {"photos":[{"id":..,"url":..}]}
        server.register("Event/uploadPhotos", new StandInServer.Call() {
            @Override
            public Object answer(Req request) throws Exception {
                int uid = request.user().get("uid").getAsInt();
                if (request.files.isEmpty()) {
                    return StandInServer.fail("请选择图片");
                }
                JsonArray photos = server.store().getAsJsonArray("event_photos");
                JsonArray saved = new JsonArray();
                for (Req.Upload upload : request.files.values()) {
                    JsonObject photo = new JsonObject();
                    photo.addProperty("id", photos.size() + 1);
                    photo.addProperty("uid", uid);
                    photo.addProperty("url", request.save(upload));
                    photos.add(photo);
                    saved.add(photo);
                }
                JsonObject answer = StandInServer.ok(JsonNull.INSTANCE);
                answer.add("photos", saved);
                return answer;
            }
        });
        // Keeps the video with every other part sent beside it (the cover, pictures) and answers
        // {"videoId":..}
        server.register("Event/uploadVideo", new StandInServer.Call() {
            @Override
            public Object answer(Req request) throws Exception {
                int uid = request.user().get("uid").getAsInt();
                if (!request.files.containsKey("video")) {
                    return StandInServer.fail("请选择视频");
                }
                JsonArray videos = server.store().getAsJsonArray("event_videos");
                JsonObject video = new JsonObject();
                video.addProperty("videoId", videos.size() + 1);
                video.addProperty("uid", uid);
                JsonObject files = new JsonObject();
                for (Req.Upload upload : request.files.values()) {
                    files.addProperty(upload.field, request.save(upload));
                }
                video.add("files", files);
                videos.add(video);
                JsonObject answer = StandInServer.ok(JsonNull.INSTANCE);
                answer.addProperty("videoId", video.get("videoId").getAsInt());
                return answer;
            }
        });
    }

    /**
     * The user's own events (list null) or those whose list holds the user.
     */
    private static void registerMine(final StandInServer server, String call, final String list) {
        server.register(call, new StandInServer.Call() {
            @Override
            public Object answer(Req request) {
                final int uid = request.user().get("uid").getAsInt();
                return page(server, request, new Filter() {
                    @Override
                    public boolean accepts(JsonObject event) {
                        if (list == null) {
                            return event.get("uid").getAsInt() == uid;
                        }
                        for (JsonElement member : event.getAsJsonArray(list)) {
                            if (member.getAsInt() == uid) {
                                return true;
                            }
                        }
                        return false;
                    }
                });
            }
        });
    }

    /**
     * Category, area and keyword, each when given.
     */
    private static boolean matches(Req request, JsonObject event) {
        String cid = request.param("cid");
        String area = request.param("area_id");
        String key = request.param("key");
        return (cid == null || event.get("cid").getAsString().equals(cid))
                && (area == null || event.get("area_id").getAsString().equals(area))
                && (key == null || event.get("title").getAsString().contains(key));
    }

    private static boolean overlaps(JsonObject event, long start, long end) {
        return event.get("stime").getAsLong() < end && event.get("etime").getAsLong() >= start;
    }

    private static List<JsonObject> newestFirst(StandInServer server) {
        List<JsonObject> events = new ArrayList<>();
        for (JsonElement event : server.store().getAsJsonArray("events")) {
            events.add(0, event.getAsJsonObject());
        }
        return events;
    }

    /**
     * {"count": all found, "totalRows", "totalPages", "nowPage", "data": that page}
     */
    private static JsonObject page(StandInServer server, Req request, Filter filter) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject event : newestFirst(server)) {
            if (filter.accepts(event)) {
                found.add(event);
            }
        }
        int page = request.intParam("page", 1);
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < found.size() && i < page * PAGE_SIZE; i++) {
            data.add(row(server, found.get(i)));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("count", found.size());
        answer.addProperty("totalRows", found.size());
        answer.addProperty("totalPages", (found.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        answer.addProperty("nowPage", page);
        answer.add("data", data);
        return answer;
    }

    /**
     * An event as the app shows it: with its category name, organiser and number of members.
     */
    private static JsonObject row(StandInServer server, JsonObject event) {
        JsonObject row = event.deepCopy();
        row.remove("joined");
        row.remove("starred");
        row.addProperty("cate_name", StandInServer.find(server.store().getAsJsonArray("event_categories"), "cid",
                event.get("cid").getAsInt()).get("name").getAsString());
        row.addProperty("uname", uname(server, event.get("uid").getAsInt()));
        row.addProperty("join_count", event.getAsJsonArray("joined").size());
        return row;
    }

    private static String uname(StandInServer server, int uid) {
        return StandInServer.find(server.store().getAsJsonArray("users"), "uid", uid).get("uname").getAsString();
    }

    /**
     * The area whose name the place names, 0 for none.
     */
    private static int areaOf(StandInServer server, String place) {
        for (JsonElement area : server.store().getAsJsonArray("event_areas")) {
            if (place.contains(area.getAsJsonObject().get("title").getAsString())) {
                return area.getAsJsonObject().get("area_id").getAsInt();
            }
        }
        return 0;
    }
}
