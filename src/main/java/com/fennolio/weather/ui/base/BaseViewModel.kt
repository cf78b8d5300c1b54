package com.fennolio.weather.ui.base

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.fennolio.lib.net.LoadState
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * A ViewModel that runs its work on the io dispatcher in a scope cancelled with the ViewModel.
 * launch reports Start, then Finish or Error, through loadState; launchSilent reports nothing.
 */
open class BaseViewModel(application: Application) : AndroidViewModel(application) {

    val loadState = MutableLiveData<LoadState>()

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private val running = AtomicInteger(0)

    /** True when no block started by launch or launchSilent is still running. */
    fun isStopped(): Boolean = running.get() == 0

    fun launch(block: suspend CoroutineScope.() -> Unit): Job {
        running.incrementAndGet()
        return scope.launch {
            try {
                loadState.postValue(LoadState.Start())
                block()
                running.decrementAndGet()
                loadState.postValue(LoadState.Finish)
            } catch (e: Exception) {
                running.decrementAndGet()
                loadState.postValue(LoadState.Error(e.message ?: ""))
            }
        }
    }

    fun launchSilent(block: suspend CoroutineScope.() -> Unit): Job {
        running.incrementAndGet()
        return scope.launch {
            try {
                block()
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                running.decrementAndGet()
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        scope.cancel()
    }
}
