package app.ui.detail

/** Bring-into-view handler that returns a fixed rect and ignores every request. */
class NoOpBringIntoView() : i0.f_2 {
    /**
     * Returns the same rect for every input and never reads localRect.
     */
    override fun Q(localRect: c2.c_2): c2.c_2 = c2.c_2.e
    /**
     * Completes without suspending. Every request is dropped.
     */
    override suspend fun S(event: i0.h_2) { }
}
