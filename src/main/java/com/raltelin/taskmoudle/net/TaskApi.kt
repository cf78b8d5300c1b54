package com.raltelin.taskmoudle.net

import com.raltelin.taskmoudle.resp.CashItemResp
import com.raltelin.taskmoudle.resp.CashRecordItem
import com.raltelin.taskmoudle.resp.TaskListResp
import com.raltelin.taskmoudle.resp.TaskRewardResp
import com.jy.utils.bean.RespJson
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** The task and withdrawal requests, on the app's server (CommonHost.host). */
interface TaskApi {
    @POST("/api_v2/task/lists")
    suspend fun taskList(): RespJson<TaskListResp>

    @FormUrlEncoded
    @POST("/api_v2/task/receive")
    suspend fun receiveTask(@Field("task_id") taskId: Int): RespJson<TaskRewardResp>

    @POST("/api_v2/task/sign")
    suspend fun sign(): RespJson<Any>

    @POST("/api_v2/cash/items")
    suspend fun cashItems(): RespJson<ArrayList<CashItemResp>>

    @FormUrlEncoded
    @POST("/api_v2/cash/videoDone")
    suspend fun cashVideoDone(@Field("num") num: Int): RespJson<Any>

    @FormUrlEncoded
    @POST("/api_v2/cash/apply")
    suspend fun cash(@Field("id") id: Int): RespJson<Any>

    @FormUrlEncoded
    @POST("/api_v2/cash/record")
    suspend fun cashRecord(@Field("page") page: Int): RespJson<ArrayList<CashRecordItem>>
}
