package app.core

import android.content.Context
import android.hardware.SensorManager
import android.media.AudioManager
import android.os.VibrationEffect
import android.os.Vibrator

/** The device's audio manager, for the call screens' audio mode and ringer mode. */
object AudioManagerProvider {
    fun from(context: Context): AudioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    /** The device's sensors (the call's proximity sensor), null when it has none. */
    fun sensorManager(context: Context): SensorManager? = context.getSystemService(Context.SENSOR_SERVICE) as? SensorManager
}

fun Context.vibrator(): Vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator

/** Vibrates as a ringing phone does (one second on, one off) until the vibrator is cancelled. */
fun Context.activateVibrate() {
    vibrator().vibrate(VibrationEffect.createWaveform(longArrayOf(0, 1000, 1000), 0))
}
