package unnamed

/** Called with the result of a screen that was started for one. */
interface ActivityResultListener {
    fun onResult(obj: Any)
}
