package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * News (information), for a signed-in user: categories, a category's articles paged, an article with its first comments,
 * its comments paged by the last comment_id, sending and deleting comments, and the banner ads.
 */
class InfoCalls {

    static void register(final StandInServer server) {
        server.register("Information/getCategories", new StandInServer.Call() {
            @Override
            public Object answer(Req request) {
                request.user();
                return StandInServer.ok(server.store().get("information_cates"));
            }
        });
        // Newest first, page from 1.
        server.register("Information/getList", new StandInServer.Call() {
            @Override
            public Object answer(Req request) {
                request.user();
                List<JsonObject> found = new ArrayList<>();
                for (JsonElement item : server.store().getAsJsonArray("information")) {
                    if (item.getAsJsonObject().get("cid").getAsInt() == request.intParam("cid", 0)) {
                        found.add(item.getAsJsonObject());
                    }
                }
                int count = request.intParam("count", 10);
                JsonArray page = new JsonArray();
                for (JsonObject article : newestFirst(found, "id", (request.intParam("page", 1) - 1) * count, count)) {
                    JsonObject row = new JsonObject();
                    for (String field : new String[]{"id", "subject", "abstract", "image"}) {
                        row.add(field, article.get(field));
                    }
                    page.add(row);
                }
                return StandInServer.ok(page);
            }
        });
        server.register("Information/getDetail", new StandInServer.Call() {
            @Override
            public Object answer(Req request) {
                request.user();
                JsonObject article = StandInServer.find(server.store().getAsJsonArray("information"), "id", request.param("id"));
                if (article == null) {
                    return StandInServer.fail("资讯不存在");
                }
                JsonObject detail = article.deepCopy();
                detail.addProperty("content", "<div style=\"font-size:" + request.param("font_size") + "\">"
                        + article.get("content").getAsString() + "</div>");
                detail.addProperty("comment_count", comments(server, article.get("id").getAsInt()).size());
                detail.add("comment_info", commentPage(server, article.get("id").getAsInt(), 0, 10));
                return StandInServer.ok(detail);
            }
        });
        server.register("Information/getComments", new StandInServer.Call() {
            @Override
            public Object answer(Req request) {
                request.user();
                return StandInServer.ok(commentPage(server, request.intParam("id", 0), request.intParam("max_id", 0),
                        request.intParam("count", 10)));
            }
        });
        server.register("Information/sendComment", new StandInServer.Call() {
            @Override
            public Object answer(Req request) {
                JsonObject user = request.user();
                JsonObject article = StandInServer.find(server.store().getAsJsonArray("information"), "id", request.param("id"));
                String content = request.param("content") == null ? "" : request.param("content").trim();
                if (article == null) {
                    return StandInServer.fail("资讯不存在");
                }
                if (!article.get("can_comment").getAsBoolean()) {
                    return StandInServer.fail("该资讯不允许评论");
                }
                if (content.isEmpty()) {
                    return StandInServer.fail("评论内容不能为空");
                }
                JsonArray all = server.store().getAsJsonArray("information_comments");
                int cid = StandInServer.nextId(all, "comment_id");
                JsonObject comment = new JsonObject();
                comment.addProperty("comment_id", cid);
                comment.addProperty("info_id", article.get("id").getAsInt());
                comment.add("uid", user.get("uid"));
                comment.addProperty("content", content);
                comment.addProperty("ctime", System.currentTimeMillis() / 1000);
                comment.addProperty("to_uid", request.intParam("to_uid", 0));
                comment.addProperty("to_comment_id", request.intParam("to_comment_id", 0));
                all.add(comment);
                JsonObject answer = StandInServer.message("评论成功");
                answer.addProperty("cid", String.valueOf(cid));
                return answer;
            }
        });
        // Only the writer may delete a comment.
        server.register("Information/deleteComment", new StandInServer.Call() {
            @Override
            public Object answer(Req request) {
                JsonObject user = request.user();
                JsonArray all = server.store().getAsJsonArray("information_comments");
                JsonObject comment = StandInServer.find(all, "comment_id", request.param("comment_id"));
                if (comment == null) {
                    return StandInServer.fail("评论不存在");
                }
                if (comment.get("uid").getAsInt() != user.get("uid").getAsInt()) {
                    return StandInServer.fail("只能删除自己的评论");
                }
                all.remove(comment);
                return StandInServer.message("删除成功");
            }
        });
        // The banner ads of the given type.
        server.register("/api/system", new StandInServer.Call() {
            @Override
            public Object answer(Req request) {
                JsonArray banner = new JsonArray();
                for (JsonElement item : server.store().getAsJsonArray("banners")) {
                    if (item.getAsJsonObject().get("type").getAsString().equals(request.param("type"))) {
                        banner.add(item);
                    }
                }
                JsonObject answer = new JsonObject();
                answer.add("banner", banner);
                return answer;
            }
        });
    }

    private static List<JsonObject> comments(StandInServer server, int infoId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement item : server.store().getAsJsonArray("information_comments")) {
            if (item.getAsJsonObject().get("info_id").getAsInt() == infoId) {
                found.add(item.getAsJsonObject());
            }
        }
        return found;
    }

    /**
     * The comments older than maxId (all when 0), newest first, with the writer's name and face.
     */
    private static JsonArray commentPage(StandInServer server, int infoId, int maxId, int count) {
        JsonArray page = new JsonArray();
        for (JsonElement item : StandInServer.newestPage(comments(server, infoId), "comment_id", maxId, count)) {
            JsonObject comment = item.getAsJsonObject();
            JsonObject row = comment.deepCopy();
            JsonObject writer = StandInServer.find(server.store().getAsJsonArray("users"), "uid", comment.get("uid").getAsInt());
            row.add("uname", writer.get("uname"));
            row.add("uface", writer.get("userface"));
            page.add(row);
        }
        return page;
    }

    private static List<JsonObject> newestFirst(List<JsonObject> items, final String idField, int from, int count) {
        Collections.sort(items, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return b.get(idField).getAsInt() - a.get(idField).getAsInt();
            }
        });
        return items.subList(Math.min(from, items.size()), Math.min(from + count, items.size()));
    }
}
