package server;

import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.nio.charset.StandardCharsets;

/**
 * App configuration, versions and the charge description.
 */
class ConfigCalls {

    static void register(final StandInServer server) {
        server.register("Public/getAppVersions", new StandInServer.Call() {
            @Override
            public Object answer(Req request) {
                JsonObject version = server.store().getAsJsonObject("app_versions").getAsJsonObject(request.param("api_type"));
                if (version == null) {
                    return StandInServer.fail("暂无版本信息");
                }
                JsonObject data = new JsonObject();
                data.add(request.param("api_type"), version);
                return StandInServer.ok(data);
            }
        });
        server.register("Application/getAppConfig", new StandInServer.Call() {
            @Override
            public Object answer(Req request) {
                return StandInServer.ok(server.store().get("app_config"));
            }
        });
        // Status 0 is success here; a key that is not the MD5 of the config key is refused.
        server.register("Application/getZBConfig", new StandInServer.Call() {
            @Override
            public Object answer(Req request) throws Exception {
                String key = server.store().get("config_key").getAsString();
                String md5 = String.format("%032x", new BigInteger(1,
                        MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8))));
                if (!md5.equals(request.param("key"))) {
                    JsonObject refused = StandInServer.fail("密钥错误");
                    refused.addProperty("status", 1);
                    return refused;
                }
                JsonObject data = new JsonObject();
                data.add(request.param("charge_ratio"), server.store().get("charge_description"));
                JsonObject answer = StandInServer.ok(data);
                answer.addProperty("status", 0);
                return answer;
            }
        });
    }
}
