/*
 * Holds one shared CommonApi, built lazily through ApiVvService on first access.
 */
package com.jy.common.net

import androidx.annotation.Keep

@Keep
class CommonApiService {

    companion object {
        @JvmStatic
        val api: CommonApi by lazy {
            ApiVvService.getInstance().createApi(CommonApi::class.java)
        }
   }

}
