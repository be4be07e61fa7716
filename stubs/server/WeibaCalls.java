package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Circles (weiba), their posts, likes and comments, topics, and the unread counts, for a signed-in
 * user. Lists are newest first and paged by the last id the app has (max_id, 0 for the first page).
 */
class WeibaCalls {

    static void register(final StandInServer server) {
        // following=1 keeps the circles the user follows; key keeps names that contain it.
        server.register("Weiba/weiba_list", new StandInServer.Call() {
            @Override
            public Object answer(Req request) {
                JsonObject user = request.user();
                List<JsonObject> found = new ArrayList<>();
                String key = request.param("key") == null ? "" : request.param("key");
                for (JsonElement item : list(server, "weibas")) {
                    JsonObject weiba = item.getAsJsonObject();
                    if ((!"1".equals(request.param("following")) || follows(weiba, user))
                            && weiba.get("weiba_name").getAsString().contains(key)) {
                        found.add(weiba(weiba, user));
                    }
                }
                return StandInServer.ok(page(found, "weiba_id", request));
            }
        });
        server.register("Weiba/weiba_detail", new StandInServer.Call() {
            @Override
            public Object answer(Req request) {
                JsonObject user = request.user();
                JsonObject weiba = StandInServer.find(list(server, "weibas"), "weiba_id", request.param("weiba_id"));
                return weiba == null ? StandInServer.fail("圈子不存在") : StandInServer.ok(weiba(weiba, user));
            }
        });
        // follow=1 follows, 0 stops following.
        server.register("Weiba/follow", new StandInServer.Call() {
            @Override
            public Object answer(Req request) {
                JsonObject user = request.user();
                JsonObject weiba = StandInServer.find(list(server, "weibas"), "weiba_id", request.param("weiba_id"));
                if (weiba == null) {
                    return StandInServer.fail("圈子不存在");
                }
                boolean follow = "1".equals(request.param("follow"));
                if (follow == follows(weiba, user)) {
                    return StandInServer.fail(follow ? "你已经关注了该圈子" : "你还没有关注该圈子");
                }
                JsonArray followers = weiba.getAsJsonArray("followers");
                if (follow) {
                    followers.add(user.get("uid"));
                } else {
                    followers.remove(user.get("uid"));
                }
                return StandInServer.message(follow ? "关注成功" : "已取消关注");
            }
        });
        // Filtered by weiba_id, topic_id or recommend=1 when given.
        server.register("Weiba/post_list", new StandInServer.Call() {
            @Override
            public Object answer(Req request) {
                JsonObject user = request.user();
                List<JsonObject> found = new ArrayList<>();
                for (JsonElement item : list(server, "posts")) {
                    JsonObject post = item.getAsJsonObject();
                    if (matches(post, request, "weiba_id") && matches(post, request, "topic_id")
                            && (!"1".equals(request.param("recommend")) || post.get("recommend").getAsBoolean())) {
                        found.add(post(server, post, user));
                    }
                }
                return StandInServer.ok(page(found, "post_id", request));
            }
        });
        // The post with its circle, likes and first page of comments.
        server.register("Weiba/post_detail", new StandInServer.Call() {
            @Override
            public Object answer(Req request) {
                JsonObject user = request.user();
                JsonObject post = StandInServer.find(list(server, "posts"), "post_id", request.param("post_id"));
                if (post == null) {
                    return StandInServer.fail("帖子不存在");
                }
                JsonObject detail = post(server, post, user);
                detail.add("weiba", weiba(StandInServer.find(list(server, "weibas"), "weiba_id", post.get("weiba_id")), user));
                JsonArray diggs = new JsonArray();
                for (JsonElement uid : post.getAsJsonArray("diggs")) {
                    JsonObject digg = new JsonObject();
                    digg.add("uid", uid);
                    digg.add("avatar", StandInServer.find(list(server, "users"), "uid", uid.getAsInt()).get("userface"));
                    diggs.add(digg);
                }
                detail.add("digg_info", diggs);
                detail.add("comment_info", comments(server, post.get("post_id").getAsInt(), 0, 10));
                return StandInServer.ok(detail);
            }
        });
        // A post in the named topic, filed in the topic's circle.
        server.register("Weiba/create_post", new StandInServer.Call() {
            @Override
            public Object answer(Req request) {
                JsonObject user = request.user();
                JsonObject topic = StandInServer.find(list(server, "topics"), "topic_name", request.param("topic"));
                String content = request.param("content") == null ? "" : request.param("content").trim();
                if (topic == null) {
                    return StandInServer.fail("话题不存在");
                }
                if (content.isEmpty()) {
                    return StandInServer.fail("内容不能为空");
                }
                JsonObject post = new JsonObject();
                post.addProperty("post_id", StandInServer.nextId(list(server, "posts"), "post_id"));
                post.add("weiba_id", topic.get("weiba_id"));
                post.add("topic_id", topic.get("topic_id"));
                post.add("post_uid", user.get("uid"));
                post.addProperty("feed_id", 0);
                post.addProperty("title", "#" + topic.get("topic_name").getAsString() + "# " + content);
                post.addProperty("content", "<p>" + content + "</p>");
                post.addProperty("recommend", false);
                post.addProperty("can_comment", true);
                post.add("diggs", new JsonArray());
                list(server, "posts").add(post);
                return StandInServer.message("发布成功");
            }
        });
        // flag 0 likes, 1 takes the like back.
        server.register("Weiba/digg_post", new StandInServer.Call() {
            @Override
            public Object answer(Req request) {
                JsonObject user = request.user();
                JsonObject post = StandInServer.find(list(server, "posts"), "post_id", request.param("post_id"));
                if (post == null) {
                    return StandInServer.fail("帖子不存在");
                }
                JsonArray diggs = post.getAsJsonArray("diggs");
                boolean digg = "0".equals(request.param("flag"));
                if (digg == diggs.contains(user.get("uid"))) {
                    return StandInServer.fail(digg ? "你已经赞过了" : "你还没有赞过");
                }
                if (digg) {
                    diggs.add(user.get("uid"));
                } else {
                    diggs.remove(user.get("uid"));
                }
                return StandInServer.message(digg ? "点赞成功" : "已取消赞");
            }
        });
        server.register("Weiba/comment_list", new StandInServer.Call() {
            @Override
            public Object answer(Req request) {
                request.user();
                return StandInServer.ok(comments(server, request.intParam("post_id", 0), request.intParam("max_id", 0),
                        request.intParam("count", 10)));
            }
        });
        // A comment on someone else's post counts as unread for the post's writer.
        server.register("Weiba/add_comment", new StandInServer.Call() {
            @Override
            public Object answer(Req request) {
                JsonObject user = request.user();
                JsonObject post = StandInServer.find(list(server, "posts"), "post_id", request.param("post_id"));
                String content = request.param("content") == null ? "" : request.param("content").trim();
                if (post == null) {
                    return StandInServer.fail("帖子不存在");
                }
                if (!post.get("can_comment").getAsBoolean() && post.get("post_uid").getAsInt() != user.get("uid").getAsInt()) {
                    return StandInServer.fail("该帖子不允许评论");
                }
                if (content.isEmpty()) {
                    return StandInServer.fail("评论内容不能为空");
                }
                JsonObject comment = new JsonObject();
                comment.addProperty("comment_id", StandInServer.nextId(list(server, "post_comments"), "comment_id"));
                comment.add("post_id", post.get("post_id"));
                comment.add("uid", user.get("uid"));
                comment.addProperty("content", content);
                comment.addProperty("ctime", System.currentTimeMillis() / 1000);
                comment.addProperty("to_comment_id", request.intParam("to_comment_id", 0));
                comment.addProperty("read", false);
                list(server, "post_comments").add(comment);
                return StandInServer.message("评论成功");
            }
        });
        // Only the writer, or an admin, may delete a comment.
        server.register("Weiba/delete_comment", new StandInServer.Call() {
            @Override
            public Object answer(Req request) {
                JsonObject user = request.user();
                JsonObject comment = StandInServer.find(list(server, "post_comments"), "comment_id", request.param("comment_id"));
                if (comment == null) {
                    return StandInServer.fail("评论不存在");
                }
                if (comment.get("uid").getAsInt() != user.get("uid").getAsInt() && !"1".equals(user.get("is_admin").getAsString())) {
                    return StandInServer.fail("只能删除自己的评论");
                }
                list(server, "post_comments").remove(comment);
                return StandInServer.message("删除成功");
            }
        });
        // Others' comments on the user's posts; reading them marks them read.
        server.register("Weiba/my_post_comments", new StandInServer.Call() {
            @Override
            public Object answer(Req request) {
                JsonObject user = request.user();
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject comment : commentsToMe(server, user)) {
                    comment.addProperty("read", true);
                    found.add(withWriter(server, comment));
                }
                return StandInServer.ok(page(found, "comment_id", request));
            }
        });
        // A bare array of the topics whose names contain key.
        server.register("Weiba/search_topic", new StandInServer.Call() {
            @Override
            public Object answer(Req request) {
                request.user();
                JsonArray found = new JsonArray();
                for (JsonElement topic : list(server, "topics")) {
                    if (topic.getAsJsonObject().get("topic_name").getAsString().contains(request.param("key"))) {
                        found.add(topic);
                    }
                }
                return found;
            }
        });
        server.register("Weiba/recommend_topic", new StandInServer.Call() {
            @Override
            public Object answer(Req request) {
                request.user();
                JsonArray found = new JsonArray();
                for (JsonElement topic : list(server, "topics")) {
                    if (topic.getAsJsonObject().get("recommend").getAsBoolean()) {
                        found.add(topic);
                    }
                }
                return StandInServer.ok(found);
            }
        });
        // Unread comments on the user's posts, and others' comments on the user's events.
        server.register("Message/unread_count", new StandInServer.Call() {
            @Override
            public Object answer(Req request) {
                JsonObject user = request.user();
                int unread = 0;
                for (JsonObject comment : commentsToMe(server, user)) {
                    unread += comment.get("read").getAsBoolean() ? 0 : 1;
                }
                JsonObject counts = new JsonObject();
                counts.addProperty("weibaComment", unread);
                int eventComments = 0;
                for (JsonElement item : list(server, "event_comments")) {
                    JsonObject event = StandInServer.find(list(server, "events"), "eid", item.getAsJsonObject().get("eid"));
                    eventComments += event.get("uid").equals(user.get("uid")) && !item.getAsJsonObject().get("uid").equals(user.get("uid")) ? 1 : 0;
                }
                counts.addProperty("event_comment", eventComments);
                return StandInServer.ok(counts);
            }
        });
    }

    private static JsonArray list(StandInServer server, String key) {
        return server.store().getAsJsonArray(key);
    }

    private static boolean follows(JsonObject weiba, JsonObject user) {
        return weiba.getAsJsonArray("followers").contains(user.get("uid"));
    }

    private static boolean matches(JsonObject item, Req request, String field) {
        return request.param(field) == null || item.get(field).getAsString().equals(request.param(field));
    }

    private static JsonObject weiba(JsonObject weiba, JsonObject user) {
        JsonObject row = new JsonObject();
        row.add("weiba_id", weiba.get("weiba_id"));
        row.add("weiba_name", weiba.get("weiba_name"));
        row.add("intro", weiba.get("intro"));
        row.addProperty("follow", follows(weiba, user));
        return row;
    }

    /**
     * A post as the user sees it: the writer's name, the counts and whether the user likes it.
     */
    private static JsonObject post(StandInServer server, JsonObject post, JsonObject user) {
        JsonObject row = post.deepCopy();
        row.remove("diggs");
        row.add("uname", StandInServer.find(list(server, "users"), "uid", post.get("post_uid").getAsInt()).get("uname"));
        row.addProperty("praise", post.getAsJsonArray("diggs").size());
        row.addProperty("digg", post.getAsJsonArray("diggs").contains(user.get("uid")));
        row.addProperty("reply_count", comments(server, post.get("post_id").getAsInt(), 0, Integer.MAX_VALUE).size());
        return row;
    }

    private static JsonObject withWriter(StandInServer server, JsonObject comment) {
        JsonObject row = comment.deepCopy();
        JsonObject writer = StandInServer.find(list(server, "users"), "uid", comment.get("uid").getAsInt());
        row.add("uname", writer.get("uname"));
        row.add("uface", writer.get("userface"));
        return row;
    }

    private static JsonArray comments(StandInServer server, int postId, int maxId, int count) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement item : list(server, "post_comments")) {
            if (item.getAsJsonObject().get("post_id").getAsInt() == postId) {
                found.add(withWriter(server, item.getAsJsonObject()));
            }
        }
        return StandInServer.newestPage(found, "comment_id", maxId, count);
    }

    private static List<JsonObject> commentsToMe(StandInServer server, JsonObject user) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement item : list(server, "post_comments")) {
            JsonObject comment = item.getAsJsonObject();
            JsonObject post = StandInServer.find(list(server, "posts"), "post_id", comment.get("post_id"));
            if (post.get("post_uid").equals(user.get("uid")) && !comment.get("uid").equals(user.get("uid"))) {
                found.add(comment);
            }
        }
        return found;
    }

    private static JsonArray page(List<JsonObject> items, String idField, Req request) {
        return StandInServer.newestPage(items, idField, request.intParam("max_id", 0), request.intParam("count", 10));
    }

}
