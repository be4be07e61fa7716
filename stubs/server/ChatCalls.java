package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Chat: the friend list of a user, a page at a time.
 */
class ChatCalls {

    static void register(final StandInServer server) {
        // Friends of uid in the order they were made, page (from 0) by count.
        server.register("User/user_friends", new StandInServer.Call() {
            @Override
            public Object answer(Req request) {
                request.user();
                int uid = request.intParam("uid", 0);
                int count = request.intParam("count", 20);
                int skip = request.intParam("page", 0) * count;
                JsonArray page = new JsonArray();
                int index = 0;
                for (JsonElement item : server.store().getAsJsonArray("chat_friends")) {
                    JsonObject friend = item.getAsJsonObject();
                    if (friend.get("owner").getAsInt() == uid) {
                        if (index >= skip && page.size() < count) {
                            page.add(friend);
                        }
                        index++;
                    }
                }
                return StandInServer.ok(page);
            }
        });
    }
}
