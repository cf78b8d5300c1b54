package com.fennolio.weather.resp;

/** The device login response: the signed-in user. */
public class TokenResp {

    private User user;

    public User getUser() {
        return user;
    }

    public static class User {

        private boolean is_new;
        private int is_reduce;
        private String apiToken;
        private String uid;
        private String headimgurl;
        private String nickname;

        public boolean is_new() {
            return is_new;
        }

        public int is_reduce() {
            return is_reduce;
        }

        public String getApiToken() {
            return apiToken;
        }

        public String getUid() {
            return uid;
        }

        public String getHeadimgurl() {
            return headimgurl;
        }

        public String getNickname() {
            return nickname;
        }
    }
}
