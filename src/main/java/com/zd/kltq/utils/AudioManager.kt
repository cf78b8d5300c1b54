/*
 * Plays audio for a URL through one shared MediaPlayer and reports progress to the app by
 * broadcast intents. play first looks for a local file path stored in SpManager under "FILE_URL"
 * plus the URL and plays that file directly. Otherwise it reads a text body cached in filesDir
 * under the MD5 of the URL, or downloads and caches it, then plays it as a base64 data URI on the
 * UI thread. Both playback helpers replace the shared player, attach listeners, prepare
 * asynchronously, and broadcast "Mp3_START" on start and "Mp3_END" on completion or on some
 * failures. The file helper also broadcasts "Mp3_time" with the duration.
 */
package com.zd.kltq.utils

import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import com.jy.utils.AppGlobals
import com.jy.utils.cache.SpManager
import com.jy.utils.utils.MD5
import com.jy.utils.utils.UI
import java.io.File
import okhttp3.OkHttpClient
import okhttp3.Request

object AudioManager {
    /**
     * Each playback swaps in a fresh instance, so the other methods always act on the most recent
     * player.
     */
    private var mediaPlayer: MediaPlayer = MediaPlayer()



    /**
     * Reflects only the latest player, since each play call replaces the instance.
     */
    fun isPlaying(): Boolean {
        if (mediaPlayer == null) {
            return false
        }
        return mediaPlayer.isPlaying
    }


    /**
     * Pauses only while sound is playing, so calling it when idle or already paused does nothing.
     */
    fun onPause() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying) {
                mediaPlayer.pause()
            }
        }
    }

    /**
     * Resumes by calling start on the current player directly.
     */
    fun onResume() {
        mediaPlayer?.start()

    }


    /**
     * beginPlayBlock runs right after preparation is requested, not when sound starts. errBlock
     * gets "(0)" for a non-200 response, "(1)" for an empty body and "(2)" for an exception. If
     * errBlock itself throws, an "Mp3_END" broadcast is sent instead.
     */
    fun play(
        urlStr: String,
        beginPlayBlock: () -> Unit,
        errBlock: (msg: String) -> Unit
    ) {
        Log.e("AppClient", "play 入口")

        // A stored local path for this URL takes priority over both the cache and the network.
        val file = SpManager.getString("FILE_URL" + urlStr, "")
        if (File(file).exists()) {
            playFilePath(file, beginPlayBlock, errBlock)
        } else {

            try {
                // The cache holds the raw response text, which playBase64 treats as base64 audio,
                // keyed by the MD5 of the URL.
                val catchFile = File(
                    AppGlobals.getApplication().filesDir,
                    MD5.md5(urlStr)
                )
                if (catchFile.exists()) {
                    val s = catchFile.readText()
                    // An empty cache file is not played; control falls through to a fresh
                    // download.
                    if (!TextUtils.isEmpty(s)) {
                        UI.runOnUIThread {
                            playBase64(s, urlStr, beginPlayBlock, errBlock)
                        }
                        // Returning here ensures a cache hit never triggers a network request.
                        return
                    }
                }
                val request = Request.Builder().url(urlStr).build()
                // execute blocks, so on this branch play must be called off the main thread.
                val response = OkHttpClient().newCall(request).execute()
                if (response.code() == 200) {
                    val resStr = response.body()?.string()
                    if (TextUtils.isEmpty(resStr)) {
                        UI.runOnUIThread {
                            try {
                                errBlock("播放失败(1)")
                            } catch (e: Exception) {
                                val intent = Intent("Mp3_END")
                                AppGlobals.getApplication().sendBroadcast(intent)
                                e.printStackTrace()
                            }
                        }
                    } else {
                        // The body is cached before playing, so the next call with the same URL
                        // skips the network.
                        resStr?.let { catchFile.writeText(it) }
                        UI.runOnUIThread {
                            playBase64(resStr!!, urlStr, beginPlayBlock, errBlock)
                        }
                    }
                } else {
                    response.close()
                    UI.runOnUIThread {
                        try {
                            errBlock("播放失败(0)")
                        } catch (e: Exception) {
                            val intent = Intent("Mp3_END")
                            AppGlobals.getApplication().sendBroadcast(intent)
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                UI.runOnUIThread {
                    try {
                        errBlock("播放失败(2) ${e.message}")
                    } catch (e1: Exception) {
                        val intent = Intent("Mp3_END")
                        AppGlobals.getApplication().sendBroadcast(intent)
                    }
                }

            }
        }


    }

    /**
     * Exceptions are swallowed. The released instance stays in the field until the next play
     * replaces it.
     */
    fun release() {
        try {
            mediaPlayer.reset()
            mediaPlayer.release()
        } catch (e: Exception) {
        }
    }

    /**
     * Setup order: free the old player, create a new one, set the data URI, attach listeners, call
     * prepareAsync, then call beginPlayBlock.
     */
    private fun playBase64(
        base64DataStr: String,
        url: String,
        beginPlayBlock: () -> Unit, errBlock: (msg: String) -> Unit
    ) {

        try {
            Log.e("AppClient", "playBase64   1111111")
            try {
                mediaPlayer?.reset()
                mediaPlayer.release()
                // 1. 重置播放器
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // A released MediaPlayer cannot be reused, so a new instance is required.
            mediaPlayer = MediaPlayer()
            val uri =
                Uri.parse("data:audio/mp3;base64,${base64DataStr}")
            mediaPlayer
                .setDataSource(AppGlobals.getApplication().applicationContext, uri)
            Log.e("AppClient", "playBase64   22222")
            // 2. 设置播放数据源
            Log.e("AppClient", "playBase64   33333")
            // Listeners are attached before prepareAsync so that the prepared callback cannot be
            // missed.
            mediaPlayer.setOnPreparedListener { mp ->
                Log.e("AppClient", "playBase64   444444")
                // 4. 设置准备监听
                mp.start() // 5. 开始播放开始
                val intent = Intent("Mp3_START")
                AppGlobals.getApplication().sendBroadcast(intent)
                Log.e("AppClient", "playBase64   5555555")
            }

            mediaPlayer.setOnCompletionListener { mp ->
                // 6. 播放完成监听（可选）
                val intent = Intent("Mp3_END")
                AppGlobals.getApplication().sendBroadcast(intent)
                Log.e("AppClient", "playBase64   666666")
            }
            // 3. 准备播放器（异步）
            mediaPlayer.prepareAsync()
            // If beginPlayBlock throws, "Mp3_END" is broadcast even though preparation is already
            // under way.
            try {
                beginPlayBlock.invoke()
            } catch (e: Exception) {
                val intent = Intent("Mp3_END")
                AppGlobals.getApplication().sendBroadcast(intent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Here errBlock is always followed by an "Mp3_END" broadcast. In playFilePath that
            // broadcast is sent only when errBlock throws.
            try {
                errBlock.invoke("播放失败(2) ${e.message}")
                val intent = Intent("Mp3_END")
                AppGlobals.getApplication().sendBroadcast(intent)
            } catch (e: Exception) {

            }
        }
    }

    /**
     * The stored path is handed to Uri.parse as is, and otherwise follows the same sequence as
     * playBase64.
     */
    private fun playFilePath(
        path: String,
        beginPlayBlock: () -> Unit, errBlock: (msg: String) -> Unit
    ) {

        try {
            Log.e("AppClient", "playBase64  playFilePath  1111111")
            // 1. 重置播放器
            try {
                mediaPlayer.reset()
                mediaPlayer.release()
                mediaPlayer = MediaPlayer()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            val uri = Uri.parse(path)
            mediaPlayer
                .setDataSource(AppGlobals.getApplication().applicationContext, uri)
            Log.e("AppClient", "playBase64 playFilePath  22222")
            // 2. 设置播放数据源
            Log.e("AppClient", "playBase64 playFilePath  33333")
            mediaPlayer.setOnPreparedListener { mp ->
                Log.e("AppClient", "playBase64   444444")
                // 4. 设置准备监听
                val duration = mp.duration
                val intent = Intent("Mp3_time")
                intent.putExtra("Mp3_time", duration.toLong())
                AppGlobals.getApplication().sendBroadcast(intent)
                mp.start() // 5. 开始播放开始
                val intent2 = Intent("Mp3_START")
                AppGlobals.getApplication().sendBroadcast(intent2)
                Log.e("AppClient", "playBase64 playFilePath  5555555")
            }

            mediaPlayer.setOnCompletionListener { mp ->
                // 6. 播放完成监听（可选）
                val intent = Intent("Mp3_END")
                AppGlobals.getApplication().sendBroadcast(intent)
                Log.e("AppClient", "playBase64 playFilePath  666666")
            }
            // 3. 准备播放器（异步）
            mediaPlayer.prepareAsync()
            try {
                beginPlayBlock.invoke()
            } catch (e: Exception) {
                val intent = Intent("Mp3_END")
                AppGlobals.getApplication().sendBroadcast(intent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            try {
                errBlock.invoke("播放失败(2) ${e.message}")
            } catch (e: Exception) {
                val intent = Intent("Mp3_END")
                AppGlobals.getApplication().sendBroadcast(intent)
            }
        }
    }
    var cityIdx: String = ""
    /**
     * Stores the given value in cityIdx as is.
     */
    fun setCityId(cityId: String){
        cityIdx = cityId
    }
}
