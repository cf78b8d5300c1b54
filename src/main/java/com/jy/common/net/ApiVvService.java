package com.jy.common.net;

/**
 * The ApiService client that CommonApiService builds CommonApi (the /vv/ endpoints) on: the same
 * signing, headers and host. setApiToken is ApiService's, inherited.
 */
public class ApiVvService extends ApiService {

    private static volatile ApiVvService instance;

    public static ApiVvService getInstance() {
        if (instance == null) {
            synchronized (ApiVvService.class) {
                if (instance == null) {
                    instance = new ApiVvService();
                }
            }
        }
        return instance;
    }
}
