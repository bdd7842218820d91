package androidx.lifecycle

/** The LiveData's version, which rises with each value set; the library keeps it package-private. */
val LiveData<*>.version: Int
    get() = getVersion()
