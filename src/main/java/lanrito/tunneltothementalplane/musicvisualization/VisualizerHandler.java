/*
 * Without the microphone permission, the constructor only asks for it and leaves visualizer null,
 * so mFFTBytes keeps its value and release does nothing. With the permission, a Visualizer on
 * audio session 0, the output mix, delivers 1024-point FFT captures at half the highest rate into
 * the static mFFTBytes.
 */
package lanrito.tunneltothementalplane.musicvisualization;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.media.audiofx.Visualizer;

import androidx.core.app.ActivityCompat;

/**
 * Captures the FFT of the output mix into mFFTBytes. Asks for the microphone permission, which
 * the Visualizer needs, when it is not granted yet.
 */
public class VisualizerHandler {
	/**
	 * Static and replaced by every capture; readers get the latest array, or null before the first
	 * one.
	 */
	public static byte[] mFFTBytes;
	private Visualizer visualizer;

	public VisualizerHandler(Activity activity) {
		if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO)
				!= PackageManager.PERMISSION_GRANTED) {
			// Request code 1; the answer goes to the activity, and this handler stays without a
			// visualizer.
			ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
			return;
		}
		visualizer = new Visualizer(0);
		// The capture size can only be set while the Visualizer is disabled, so this comes before
		// setEnabled(true).
		visualizer.setCaptureSize(1024);
		visualizer.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {
			@Override
			public void onWaveFormDataCapture(Visualizer visualizer, byte[] waveform, int samplingRate) {
			}

			@Override
			public void onFftDataCapture(Visualizer visualizer, byte[] fft, int samplingRate) {
				mFFTBytes = fft;
			}
		}, Visualizer.getMaxCaptureRate() / 2, false, true);
		visualizer.setEnabled(true);
	}

	public void release() {
		if (visualizer != null) {
			visualizer.setEnabled(false);
			visualizer.release();
			// Setting it to null makes a second call to release do nothing.
			visualizer = null;
		}
	}
}
