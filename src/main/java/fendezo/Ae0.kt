package fendezo

object Ae0 : Ly0<Float> {
    /**
     * The serial name is "kotlin.Float". a() always returns this single instance.
     */
    private val descriptor: jo1 = J71("kotlin.Float", I71.e)
    override fun a(): jo1 = descriptor
    override fun b(encoder: Q50, value: Float) {
        encoder.x(value)
    }
    override fun e(decoder: cO): Float = decoder.r()
}
