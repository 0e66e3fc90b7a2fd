package app.core

/** View ids (R.id) under the names the screens use. */
object ViewIds {
    const val buttonNo = R.id.buttonNo
    const val buttonYes = R.id.buttonYes
    const val title = R.id.title
    const val vgBuduSdkContainer = R.id.vgBuduSdkContainer
}
