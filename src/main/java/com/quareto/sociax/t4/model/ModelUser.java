/*
 * The current user, including the token pair and nested permission and verification objects.
 * SerializedName maps oauth_token and oauth_token_secret onto token and secretToken. Nested
 * objects are null when the data omits them. A chain such as
 * getUserPermissions().getWeiba().getNormal() therefore needs a null check at each step.
 */
package com.quareto.sociax.t4.model;

import com.google.gson.annotations.SerializedName;

/**
 * 当前登录用户
 */
public class ModelUser {
    private int uid;
    private String uname;
    private String userface;
    @SerializedName("oauth_token")
    private String token;
    @SerializedName("oauth_token_secret")
    private String secretToken;
    /**
     * Held as a String, so compare it as text, not as a number.
     */
    private String is_admin;
    @SerializedName("user_permissions")
    private UserPermissions userPermissions;
    private Verified verified;

    public int getUid() {
        return uid;
    }

    public String getUserName() {
        return uname;
    }

    public String getUserface() {
        return userface;
    }

    public String getToken() {
        return token;
    }

    public String getSecretToken() {
        return secretToken;
    }

    public String getIs_admin() {
        return is_admin;
    }

    public UserPermissions getUserPermissions() {
        return userPermissions;
    }

    public Verified getVerified() {
        return verified;
    }

    /**
     * 认证状态，1 为已认证
     */
    public static class Verified {
        private int verified;

        public int getVerified() {
            return verified;
        }
    }

    public static class UserPermissions {
        private Weiba weiba;

        public Weiba getWeiba() {
            return weiba;
        }
    }

    public static class Weiba {
        private Normal normal;

        public Normal getNormal() {
            return normal;
        }
    }

    public static class Normal {
        /**
         * A String like is_admin, so compare it with the text 0 rather than the number 0.
         */
        private String weiba_del_reply;

        /**
         * "0" 时普通用户不能删除自己的回复
         */
        public String getWeiba_del_reply() {
            return weiba_del_reply;
        }
    }
}
