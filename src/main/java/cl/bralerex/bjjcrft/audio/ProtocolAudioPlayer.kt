/*
 * Wraps one MediaPlayer for the bundled protocol track as an app-wide singleton. Callers prepare
 * first, then play. While audio plays, syncCheck is fed an outside elapsed time and seeks the
 * audio when it has drifted too far. Release frees the player and clears the prepared flag.
 * Failures in prepare, play, seek, pause, stop and release are logged rather than thrown.
 */
package cl.bralerex.bjjcrft.audio

import android.content.Context
import android.media.MediaPlayer
import cl.bralerex.bjjcrft.R
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.math.abs
import timber.log.Timber

@Singleton
class ProtocolAudioPlayer @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    private var mediaPlayer: MediaPlayer? = null
    private var isPrepared = false

    /**
     * Releases any previous player first, so repeat calls don't leave an old one open; returns
     * false when create yields null or throws, leaving isPrepared false.
     */
    fun prepare(): Boolean {
        return try {
            release()
            mediaPlayer = MediaPlayer.create(context, R.raw.bjj_crft_protocol)
            if (mediaPlayer != null) {
                isPrepared = true
                true
            } else {
                Timber.w("Audio resource R.raw.bjj_crft_protocol not found")
                false
            }
        } catch (e: Exception) {
            Timber.e(e, "Failed to prepare audio player")
            false
        }
    }

    fun play() {
        // No-op until prepare succeeds; release clears the flag again.
        if (!isPrepared) return
        try {
            mediaPlayer?.start()
        } catch (e: Exception) {
            Timber.e(e, "Failed to start audio playback")
        }
    }

    fun syncCheck(masterElapsedMs: Long) {
        val player = mediaPlayer ?: return
        // Skips the check while paused or stopped.
        if (!player.isPlaying) return

        val audioPositionMs = player.currentPosition.toLong()
        // Positive drift means the audio lags the master clock, e.g. master 10,000 ms and audio
        // 9,800 ms gives 200 ms, over the limit, so it seeks to 10,000; 100 ms is left alone.
        val drift = masterElapsedMs - audioPositionMs

        if (abs(drift) > MAX_DRIFT_MS) {
            Timber.d("Audio drift: ${drift}ms, correcting seek to ${masterElapsedMs}ms")
            try {
                player.seekTo(masterElapsedMs.toInt())
            } catch (e: Exception) {
                Timber.e(e, "Failed to seek audio")
            }
        }
    }

    fun pause() {
        try {
            mediaPlayer?.pause()
        } catch (e: Exception) {
            Timber.e(e, "Failed to pause audio")
        }
    }

    fun stop() {
        try {
            mediaPlayer?.stop()
        } catch (e: Exception) {
            Timber.e(e, "Failed to stop audio")
        }
    }

    fun release() {
        try {
            mediaPlayer?.release()
        } catch (e: Exception) {
            Timber.e(e, "Failed to release audio")
        }
        // Cleared even if release threw, so a later prepare starts from a clean state.
        mediaPlayer = null
        isPrepared = false
    }

    fun isPlaying(): Boolean = mediaPlayer?.isPlaying == true

    companion object {
        /**
         * Tolerance in either direction before syncCheck seeks.
         */
        private const val MAX_DRIFT_MS = 150L
    }
}
