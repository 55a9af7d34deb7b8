package collage.core

/** Reports a CollageTask's progress: started, done with the written file, or failed. */
interface CompressListener {
    fun onStart()
    fun onSuccess(result: Any)
    fun onError(throwable: Throwable)
}
