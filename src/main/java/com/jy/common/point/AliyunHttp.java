package com.jy.common.point;

import com.jy.common.BaseApplication;
import com.jy.common.Tools;
import com.jy.common.net.CommonApiService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/** Fetches the Aliyun log service's token; when it is granted the application hears of it. */
public class AliyunHttp {

    public static void retquestHttpGetToken() {
        CommonApiService.getApi().AliyunPoint(Tools.getPkgName())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    if (resp.success()) {
                        BaseApplication.getBaseApplication().aliLogInitSuccess();
                    }
                }, Throwable::printStackTrace);
    }
}
