package app.core

import android.content.Context
import android.graphics.Bitmap
import id.zelory.compressor.constraint.Constraint
import id.zelory.compressor.constraint.DefaultConstraint
import java.io.File

/**
 * What [FileMigrator.migrate] does to an image: its [steps], run in order (the image compressor's
 * constraints).
 */
class CompressConfig {
    val steps = mutableListOf<Constraint>()

    /** The compressor's default: at most 612×816 pixels, JPEG at quality 80. */
    fun setDefaults() {
        steps += DefaultConstraint()
    }

    /** Scales the image down to fit [widthLimit]×[heightLimit] and writes it as JPEG at [quality]. */
    fun applyCompressionLimits(widthLimit: Int, heightLimit: Int, quality: Int) {
        steps += DefaultConstraint(widthLimit, heightLimit, Bitmap.CompressFormat.JPEG, quality)
    }
}

/** Whether [file] already meets this step. */
fun Constraint.isComplete(file: File): Boolean = isSatisfied(file)

/** Brings [file] closer to this step; the file to go on with. */
fun Constraint.advance(file: File): File = satisfy(file)

/** Where a migration works: a copy of the file in the cache, so the original stays as it is. */
object MigrationFiles {
    fun prepare(context: Context, file: File): File =
        file.copyTo(File(context.cacheDir, "compressor${File.separator}${file.name}"), overwrite = true)
}
