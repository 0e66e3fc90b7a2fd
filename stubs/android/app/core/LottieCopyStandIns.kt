// Stand-ins: the Lottie types (contents, layers, keyframe animations, JSON reading) that the Lottie copies in app.core name, with only the members they call; parsing hands on to the served Lottie 6.6.
package app.core

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.animation.LPaint
import com.airbnb.lottie.model.DocumentData
import com.airbnb.lottie.model.animatable.AnimatableColorValue
import com.airbnb.lottie.model.animatable.AnimatableFloatValue
import com.airbnb.lottie.model.animatable.AnimatableIntegerValue
import com.airbnb.lottie.model.content.MergePaths
import com.airbnb.lottie.model.content.ShapeStroke
import com.airbnb.lottie.parser.ColorParser
import com.airbnb.lottie.utils.MiscUtils
import com.airbnb.lottie.utils.Utils
import com.airbnb.lottie.value.Keyframe
import java.io.EOFException
import java.io.IOException
import kotlin.math.roundToInt
import com.airbnb.lottie.parser.AnimatableValueParser as LottieValueParser
import com.airbnb.lottie.parser.moshi.JsonReader as LottieJsonReader

/** A part of a shape that sees the contents drawn before and after it. */
interface Content {
    fun setContents(contentsBefore: List<*>, contentsAfter: List<*>)
}

/** A content that draws itself. */
interface DrawingContent : Content {
    fun draw(canvas: Canvas, parentMatrix: Matrix, parentAlpha: Int)
    fun getBounds(outBounds: RectF, parentMatrix: Matrix, applyParents: Boolean)
}

/** A content that is a path. */
interface PathContent : Content {
    fun getPath(): Path
}

/** A content that takes over the contents before it in its group. */
interface PathOperand {
    fun absorbContent(contents: MutableListIterator<*>)
}

/** The drawable that shows an animation: Lottie's composition drawable, Glide's animated image. */
interface AnimatedDrawable {
    fun invalidateSelf()
    fun isLayerOpacityEnabled(): Boolean
    fun getFrameSize(): Int
    fun getBitmap(): Bitmap
    fun stop()
    fun release()
}

/** A layer of the composition, which steps the animations added to it. */
interface BaseLayer {
    fun addAnimation(animation: BaseAnimation)
}

/** A model item of a shape that makes its content. */
interface ContentModel {
    fun toContent(drawable: AnimatedDrawable, composition: LottieComposition, layer: BaseLayer): Content?
}

/** A group of shape items. */
interface ShapeGroup {
    fun getName(): String?
    fun isHidden(): Boolean
    fun getItems(): List<*>
}

/** An animatable value that makes its keyframe animation. */
interface AnimatableKeyframes {
    fun createAnimation(): KeyframeAnimation
}

/** A group's transform item. */
interface AnimatableTransform : ContentModel {
    fun createAnimation(): TransformAnimation
}

/** The running transform of a group or a repeater: its matrix and opacities. */
interface TransformAnimation {
    fun addAnimationsToLayer(layer: BaseLayer)
    fun addListener(listener: KeyframeAnimation.AnimationListener)
    fun getMatrix(): Matrix
    fun getMatrixForRepeater(amount: Float): Matrix
    fun getOpacity(): BaseAnimation?
    fun getStartOpacity(): BaseAnimation
    fun getEndOpacity(): BaseAnimation
}

/** A repeater item: how many copies, their offset and the transform between them. */
interface Repeater {
    fun getName(): String?
    fun isHidden(): Boolean
    fun getCopies(): AnimatableKeyframes
    fun getOffset(): AnimatableKeyframes
    fun getTransform(): AnimatableTransform
}

/** A stroke item. */
interface StrokeShape {
    fun getName(): String?
    fun isHidden(): Boolean
    fun getColor(): AnimatableKeyframes
    fun getOpacity(): AnimatableIntegerValue
    fun getWidth(): AnimatableFloatValue
    fun getLineDashPattern(): List<AnimatableFloatValue>
    fun getDashOffset(): AnimatableFloatValue?
    fun getCapType(): ShapeStroke.LineCapType
    fun getJoinType(): ShapeStroke.LineJoinType
    fun getMiterLimit(): Float
}

/** A merge-paths item. */
interface MergeDescriptor {
    fun getName(): String?
    fun isHidden(): Boolean
    fun getMode(): MergePaths.MergePathsMode
}

/** A value that changes with the animation's progress and tells its listeners. */
abstract class BaseAnimation {
    private val listeners = mutableListOf<KeyframeAnimation.AnimationListener>()

    fun addUpdateListener(listener: KeyframeAnimation.AnimationListener) {
        listeners += listener
    }

    protected fun notifyListeners() {
        listeners.forEach { it.onValueChanged() }
    }

    abstract fun getValue(): Any?
}

/** An animation over keyframes: the value at the current progress, from the keyframe holding it. */
abstract class KeyframeAnimation(keyframes: List<*>) : BaseAnimation() {
    fun interface AnimationListener {
        fun onValueChanged()
    }

    @Suppress("UNCHECKED_CAST")
    private val keyframes = keyframes as List<Keyframe<*>>
    private var progress = 0f

    fun getProgress(): Float = progress

    fun setProgress(value: Float) {
        if (value == progress) return
        progress = value
        notifyListeners()
    }

    /** The keyframe at the current progress; the last one once the progress is past them all. */
    fun getCurrentKeyframe(): Keyframe<*> =
        keyframes.firstOrNull { it.containsProgress(progress) } ?: keyframes.last()

    /** How far the current keyframe has run, from 0 to 1, eased by its interpolator. */
    fun interpolatedProgress(): Float {
        val keyframe = getCurrentKeyframe()
        if (keyframe.isStatic) return 0f
        val span = keyframe.endProgress - keyframe.startProgress
        val linear = if (span <= 0f) 0f else (progress - keyframe.startProgress) / span
        return keyframe.interpolator?.getInterpolation(linear) ?: linear
    }

    override fun getValue(): Any? = getValue(getCurrentKeyframe(), interpolatedProgress())

    abstract fun getValue(keyframe: Keyframe<*>, keyframeProgress: Float): Any?
}

/** A stroke: its paint set from the item, drawn along the paths before it. */
abstract class StrokeContent(
    private val drawable: AnimatedDrawable,
    layer: BaseLayer,
    cap: Paint.Cap,
    join: Paint.Join,
    miterLimit: Float,
    private val opacity: AnimatableIntegerValue,
    private val width: AnimatableFloatValue,
    dashPattern: List<*>,
    dashOffset: AnimatableFloatValue?,
) : DrawingContent, KeyframeAnimation.AnimationListener {
    @JvmField
    protected val paint: Paint = LPaint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = cap
        strokeJoin = join
        strokeMiter = miterLimit
    }
    private val paths = mutableListOf<PathContent>()
    private val path = Path()

    override fun onValueChanged() {
        drawable.invalidateSelf()
    }

    override fun setContents(contentsBefore: List<*>, contentsAfter: List<*>) {
        paths.clear()
        contentsAfter.filterIsInstanceTo(paths)
    }

    override fun draw(canvas: Canvas, parentMatrix: Matrix, parentAlpha: Int) {
        val opacityPercent = opacity.keyframes.firstOrNull()?.startValue ?: 100
        paint.alpha = (parentAlpha * opacityPercent / 100f).roundToInt().coerceIn(0, 255)
        paint.strokeWidth = (width.keyframes.firstOrNull()?.startValue ?: 0f) * Utils.getScale(parentMatrix)
        if (paint.strokeWidth <= 0f) return
        path.reset()
        paths.forEach { path.addPath(it.getPath(), parentMatrix) }
        canvas.drawPath(path, paint)
    }

    override fun getBounds(outBounds: RectF, parentMatrix: Matrix, applyParents: Boolean) {
        path.reset()
        paths.forEach { path.addPath(it.getPath(), parentMatrix) }
        path.computeBounds(outBounds, false)
        val halfWidth = (width.keyframes.firstOrNull()?.startValue ?: 0f) / 2f
        outBounds.inset(-halfWidth, -halfWidth)
    }
}

/** The paint a group draws its offscreen layer with. */
class LayerPaint : LPaint()

/** Canvas layers as Lottie saves them. */
object DrawingUtils {
    @JvmStatic
    fun saveLayerCompat(canvas: Canvas, bounds: RectF, paint: Paint) = Utils.saveLayerCompat(canvas, bounds, paint)
}

/** Whole-number interpolation. */
object IntEvaluator {
    @JvmStatic
    fun evaluate(fraction: Float, start: Int, end: Int): Int = android.animation.IntEvaluator().evaluate(fraction, start, end)
}

object MathUtils {
    @JvmStatic
    fun clamp(value: Float, min: Float, max: Float): Float = MiscUtils.clamp(value, min, max)
}

object AnimationMath {
    @JvmStatic
    fun lerp(start: Int, end: Int, fraction: Float): Int = MiscUtils.lerp(start, end, fraction)
}

/** The keyframes of a value, and the animation made from them. */
abstract class ListHolder(@JvmField protected val keyframes: List<*>) {
    abstract fun copy(): KeyframeAnimation
}

abstract class ListSource(@JvmField protected val values: List<*>) {
    abstract fun createSource(): ValueSource
}

abstract class ListDataSourceBase(@JvmField protected val items: List<*>) {
    abstract fun createSource(): ValueSource
}

/** What a list source makes from its values. */
interface ValueSource

/** The values of a list source, held as they are. */
class ListValueSource(val values: List<*>) : ValueSource

/** The text of a text layer, with its font, size, alignment, colours and box. */
class TextDocument(
    text: String?,
    fontName: String?,
    size: Float,
    alignment: Alignment,
    tracking: Int,
    lineHeight: Float,
    baselineShift: Float,
    color: Int,
    strokeColor: Int,
    strokeWidth: Float,
    strokeOverFill: Boolean,
    boxPosition: PointF?,
    boxSize: PointF?,
) : DocumentData(
    text, fontName, size, DocumentData.Justification.values()[alignment.ordinal], tracking, lineHeight,
    baselineShift, color, strokeColor, strokeWidth, strokeOverFill, boxPosition, boxSize,
) {
    enum class Alignment { LEFT_ALIGN, RIGHT_ALIGN, CENTER }
}

/** Reads a value of a Lottie file at the given scale. */
interface Scaler {
    @Throws(DecodeException::class, EOFException::class)
    fun scale(value: JsonReader, position: Float): Float?
}

interface JsonValueParser {
    @Throws(DecodeException::class, EOFException::class)
    fun parse(reader: JsonReader, scale: Float): Any?
}

/** Lottie's JSON reader; a failure to read is a [DecodeException]. */
class JsonReader(val delegate: LottieJsonReader) {
    class Options private constructor(val delegate: LottieJsonReader.Options) {
        companion object {
            @JvmStatic
            fun of(vararg names: String): Options = Options(LottieJsonReader.Options.of(*names))
        }
    }

    @Throws(DecodeException::class, EOFException::class)
    fun hasNext(): Boolean = read { hasNext() }

    @Throws(DecodeException::class, EOFException::class)
    fun selectName(options: Options): Int = read { selectName(options.delegate) }

    @Throws(DecodeException::class, EOFException::class)
    fun nextString(): String = read { nextString() }

    @Throws(DecodeException::class, EOFException::class)
    fun nextBoolean(): Boolean = read { nextBoolean() }

    @Throws(DecodeException::class, EOFException::class)
    fun nextInt(): Int = read { nextInt() }

    @Throws(DecodeException::class, EOFException::class)
    fun nextDouble(): Double = read { nextDouble() }

    @Throws(DecodeException::class, EOFException::class)
    fun skipName() = read { skipName() }

    @Throws(DecodeException::class, EOFException::class)
    fun skipValue() = read { skipValue() }

    @Throws(DecodeException::class, EOFException::class)
    fun beginArray() = read { beginArray() }

    @Throws(DecodeException::class, EOFException::class)
    fun endArray() = read { endArray() }

    @Throws(DecodeException::class, EOFException::class)
    fun beginObject() = read { beginObject() }

    @Throws(DecodeException::class, EOFException::class)
    fun endObject() = read { endObject() }

    internal inline fun <T> read(block: LottieJsonReader.() -> T): T =
        try {
            delegate.block()
        } catch (e: EOFException) {
            throw e
        } catch (e: IOException) {
            throw DecodeException(e.message ?: e.toString())
        }
}

/** A colour as Lottie writes it: [r, g, b(, a)] from 0 to 1 (or 255). */
object JsonValues {
    @JvmStatic
    @Throws(DecodeException::class, EOFException::class)
    fun readColor(reader: JsonReader): Int = reader.read { ColorParser.INSTANCE.parse(this, 1f) }
}

/** A number, or the first number of an array. */
object ScaleUtils {
    @JvmStatic
    @Throws(DecodeException::class, EOFException::class)
    fun getSize(reader: JsonReader): Float = reader.read {
        if (peek() != LottieJsonReader.Token.BEGIN_ARRAY) return@read nextDouble().toFloat()
        beginArray()
        val value = nextDouble().toFloat()
        while (hasNext()) skipValue()
        endArray()
        value
    }
}

/** The animatable values of a Lottie file: a value object `{"a": .., "k": ..}`, static or keyframed. */
object AnimatableValueParser {
    @JvmStatic
    @Throws(DecodeException::class, EOFException::class)
    fun parseFloat(reader: JsonReader, composition: LottieComposition): AnimatableFloatValue =
        reader.read { LottieValueParser.parseFloat(this, composition) }

    @JvmStatic
    @Throws(DecodeException::class, EOFException::class)
    fun parseFloat(reader: JsonReader, composition: LottieComposition, isDp: Boolean): AnimatableFloatValue =
        reader.read { LottieValueParser.parseFloat(this, composition, isDp) }

    /** Read as numbers, each keyframe's values rounded. */
    @JvmStatic
    @Throws(DecodeException::class, EOFException::class)
    fun parseInteger(reader: JsonReader, composition: LottieComposition): AnimatableIntegerValue {
        val floats = parseFloat(reader, composition, false)
        return AnimatableIntegerValue(floats.keyframes.map { keyframe ->
            Keyframe(
                composition, keyframe.startValue?.roundToInt(), keyframe.endValue?.roundToInt(),
                keyframe.interpolator, keyframe.startFrame, keyframe.endFrame,
            )
        })
    }

    /** A static colour, or keyframes (`t` the frame, `s` the colour) run linearly one to the next. */
    @JvmStatic
    @Throws(DecodeException::class, EOFException::class)
    fun parseColor(reader: JsonReader, composition: LottieComposition): AnimatableColorValue = reader.read {
        val starts = mutableListOf<Pair<Float, Int>>()
        beginObject()
        while (hasNext()) {
            if (nextName() != "k") {
                skipValue()
                continue
            }
            beginArray()
            if (peek() == LottieJsonReader.Token.BEGIN_OBJECT) {
                while (hasNext()) {
                    var frame = 0f
                    var color: Int? = null
                    beginObject()
                    while (hasNext()) {
                        when (nextName()) {
                            "t" -> frame = nextDouble().toFloat()
                            "s" -> color = ColorParser.INSTANCE.parse(this, 1f)
                            else -> skipValue()
                        }
                    }
                    endObject()
                    color?.let { starts += frame to it }
                }
            } else {
                starts += 0f to ColorParser.INSTANCE.parse(this, 1f)
            }
            endArray()
        }
        endObject()
        AnimatableColorValue(starts.mapIndexed { index, (frame, color) ->
            val next = starts.getOrNull(index + 1)
            Keyframe(composition, color, next?.second ?: color, null, frame, next?.first)
        })
    }
}
