package unnamed

/** Creates a value on demand; as a function it is what a lazy value calls. */
interface Factory : () -> Any {
    fun create(): Any

    override fun invoke(): Any = create()
}
