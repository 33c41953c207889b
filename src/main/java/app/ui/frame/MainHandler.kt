/*
 * Builds a main-thread coroutine dispatcher on an asynchronous Handler.
 */
package app.ui.frame

import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import kotlinx.coroutines.android.asCoroutineDispatcher

/**
 * Null when the reflective lookup or call fails.
 */
private val mainDispatcher = runCatching {
    createAsyncHandler(Looper.getMainLooper()).asCoroutineDispatcher()
}.getOrNull()

/** Creates an asynchronous handler by calling Handler.createAsync through reflection. */
fun createAsyncHandler(looper: Looper) = Handler::class.java.getDeclaredMethod(
    "createAsync",
    Looper::class.java
).invoke(null, looper) as Handler

/**
 * Volatile makes writes visible across threads.
 */
@Volatile
private var choreographer: Choreographer? = null
