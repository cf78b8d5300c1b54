package com.fennolio.lib.specialeffects

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * The scope an effect drawable runs its work in, on the main thread, until it is cancelled.
 */
fun createScope(): CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
