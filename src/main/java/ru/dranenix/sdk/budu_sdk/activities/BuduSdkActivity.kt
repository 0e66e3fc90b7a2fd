/*
 * Opens SDK screens from launch intents. onCreate and onNewIntent both pass the intent to
 * handleIntent, which reads the pushType extra and, for "webview", hands the webviewUrl extra to
 * SdkLauncher as a WebView scenario drawn into this activity's container view.
 */
package ru.dranenix.sdk.budu_sdk.activities

import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity

import app.core.ConfigResources
import app.core.Destination2
import app.core.DebugLogger
import app.core.SdkLauncher
import app.core.ViewIds

/**
 * The layout given here must hold the view with id ViewIds.vgBuduSdkContainer, which showWebView
 * looks up.
 */
internal class BuduSdkActivity : AppCompatActivity(ConfigResources.a_budu_sdk) {
    fun handleIntent(intent: Intent) {
        val intentExtras = intent.extras
        // A missing extras bundle or pushType closes the activity; an unknown pushType is ignored
        // and the activity stays open.
        if (intentExtras == null) {
            DebugLogger.shared.logWarning("Extras not found")
            finish()
            return
        }

        val pushType = intentExtras.getString("pushType")
        if (pushType == null) {
            DebugLogger.shared.logWarning("pushType not found in extras")
            finish()
            return
        }

        when (pushType) {
            "webview" -> {
                showWebView(intentExtras)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val intent = intent
        handleIntent(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        if (intent != null) {
            handleIntent(intent)
        }
    }

    fun showWebView(
        bundle: Bundle
    ) {
        val url = bundle.getString("webviewUrl")
            ?: run {
                DebugLogger.shared.logWarning("Parameter not found: webviewUrl")
                return
            }
        SdkLauncher.instance.launchScenario(findViewById<ViewGroup>(ViewIds.vgBuduSdkContainer)!!, Destination2.WebView(url))
    }
}
