package app.core

/** Where the web screen opens the links its page follows. */
enum class OpenMode {
    /** Every link stays in the web view. */
    OPEN_INSIDE,

    /** Only the first page stays in the web view; every other link opens in the browser. */
    OPEN_ALL_IN_BROWSER,

    /** Links off the app's own hosts open in the browser; the app's stay in the web view. */
    OPEN_EXTERNAL_IN_BROWSER,
}
