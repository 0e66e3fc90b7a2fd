package app.core

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import kotlin.coroutines.CoroutineContext

object FileMigrator {
    
    /**
     * Migrate file with optional configuration
     * @param context Android context
     * @param inputFile Original file
     * @param dispatcher Coroutine dispatcher (default: Dispatchers.IO)
     * @param configure Lambda for configuring migration steps
     * @return Migrated file
     */
    suspend fun migrate(
        context: Context,
        inputFile: File,
        dispatcher: CoroutineContext = Dispatchers.IO,
        configure: CompressConfig.() -> Unit = { setDefaults() }
    ): File = withContext(dispatcher) {
        // Initialize configuration
        val config = CompressConfig().apply(configure)
        
        // Start migration chain
        var currentFile = MigrationFiles.prepare(context, inputFile)
        
        // Apply each step until it reports completion
        for (step in config.steps) {
            // Each step repeats advance until it reports completion, and steps run one after
            // another in list order.
            while (!step.isComplete(currentFile)) {
                currentFile = step.advance(currentFile)
            }
        }
        
        // This is the output of the last step, or the file from MigrationFiles.prepare when there
        // are no steps.
        currentFile
    }
}
