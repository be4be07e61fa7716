package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * System messages and identity verification: the message list, the verification types, the
 * user's application (read, submit, withdraw) and its uploaded pictures.
 */
class MessageVerifyCalls {

    static void register(final StandInServer server) {
        // The user's messages, newest first; max_id > 0 pages on from that id.
        server.register("Message/get_system_messages", new StandInServer.Call() {
            @Override
            public Object answer(Req request) {
                int uid = request.user().get("uid").getAsInt();
                List<JsonObject> found = new ArrayList<>();
                for (JsonElement item : server.store().getAsJsonArray("system_messages")) {
                    if (item.getAsJsonObject().get("uid").getAsInt() == uid) {
                        found.add(item.getAsJsonObject());
                    }
                }
                return StandInServer.ok(StandInServer.newestPage(found, "id", request.intParam("max_id", 0),
                        request.intParam("count", 20)));
            }
        });
        server.register("FindPeople/get_user_verify", new StandInServer.Call() {
            @Override
            public Object answer(Req request) {
                request.user();
                return server.store().getAsJsonArray("verify_types");
            }
        });
        server.register("User/verifiedInfo", new StandInServer.Call() {
            @Override
            public Object answer(Req request) {
                JsonObject application = StandInServer.find(server.store().getAsJsonArray("user_verify"), "uid",
                        request.user().get("uid").getAsInt());
                return application == null ? StandInServer.fail("您还没有提交认证") : StandInServer.ok(application);
            }
        });
        server.register("User/doAuthenticate", new StandInServer.Call() {
            @Override
            public Object answer(Req request) {
                int uid = request.user().get("uid").getAsInt();
                for (String field : new String[]{"realname", "idcard", "phone"}) {
                    if (request.param(field) == null || request.param(field).isEmpty()) {
                        return StandInServer.fail("请填写完整的认证信息");
                    }
                }
                JsonObject type = StandInServer.find(server.store().getAsJsonArray("verify_types"), "verify_id",
                        request.param("usergroup_id"));
                if (type == null) {
                    return StandInServer.fail("认证类型不存在");
                }
                JsonObject application = new JsonObject();
                application.addProperty("uid", uid);
                application.addProperty("usergroup_id", type.get("verify_id").getAsInt());
                JsonObject category = null;
                if (request.param("verifiedCategory") != null) {
                    category = StandInServer.find(type.getAsJsonArray("child"), "verify_id", request.param("verifiedCategory"));
                    if (category == null) {
                        return StandInServer.fail("认证分类不存在");
                    }
                }
                application.add("user_verified_category", category == null ? JsonNull.INSTANCE : category);
                for (String field : new String[]{"company", "realname", "idcard", "phone", "reason", "info"}) {
                    application.addProperty(field, request.param(field) == null ? "" : request.param(field));
                }
                JsonArray attaches = new JsonArray();
                if (request.param("attach_ids") != null) {
                    for (String id : request.param("attach_ids").split("\\|", -1)) {
                        JsonObject attach = StandInServer.find(server.store().getAsJsonArray("verify_attaches"), "attach_id", id);
                        if (attach == null || attach.get("uid").getAsInt() != uid) {
                            return StandInServer.fail("附件不存在");
                        }
                        attaches.add(attach);
                    }
                }
                application.add("attach_id", attaches);
                JsonArray applications = server.store().getAsJsonArray("user_verify");
                applications.remove(StandInServer.find(applications, "uid", uid));
                applications.add(application);
                return StandInServer.message("提交成功，请等待审核");
            }
        });
        server.register("User/delverify", new StandInServer.Call() {
            @Override
            public Object answer(Req request) {
                JsonArray applications = server.store().getAsJsonArray("user_verify");
                JsonObject application = StandInServer.find(applications, "uid", request.user().get("uid").getAsInt());
                if (application == null) {
                    return StandInServer.fail("您还没有提交认证");
                }
                applications.remove(application);
                return StandInServer.message("已撤销认证");
            }
        });
        // Keeps each uploaded picture as an attachment of the user and answers their ids.
        server.register("User/uploadUserVerifyPic", new StandInServer.Call() {
            @Override
            public Object answer(Req request) throws Exception {
                int uid = request.user().get("uid").getAsInt();
                if (request.files.isEmpty()) {
                    return StandInServer.fail("请选择图片");
                }
                JsonArray attaches = server.store().getAsJsonArray("verify_attaches");
                StringBuilder ids = new StringBuilder();
                for (Req.Upload upload : request.files.values()) {
                    JsonObject attach = new JsonObject();
                    attach.addProperty("attach_id", String.valueOf(attaches.size() + 1));
                    attach.addProperty("uid", uid);
                    attach.addProperty("image_url", request.save(upload));
                    attaches.add(attach);
                    ids.append(ids.length() == 0 ? "" : "|").append(attach.get("attach_id").getAsString());
                }
                JsonObject answer = StandInServer.ok(JsonNull.INSTANCE);
                answer.addProperty("attach_ids", ids.toString());
                return answer;
            }
        });
    }
}
