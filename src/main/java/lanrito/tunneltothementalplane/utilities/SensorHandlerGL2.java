package lanrito.tunneltothementalplane.utilities;

import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.Matrix;
import android.view.Surface;

/**
 * Sums the angles that the gyroscope reports the device has turned, and rotates a model matrix
 * by them.
 */
public class SensorHandlerGL2 implements SensorEventListener {
	private final SensorManager sensorManager;
	// null when the device has no gyroscope
	private final Sensor gyroscope;
	// Angles turned about the device's x, y and z axes, in radians
	private final float[] angles = new float[3];
	private long lastTimestamp;

	public SensorHandlerGL2(PackageManager packageManager, SensorManager sensorManager) {
		this.sensorManager = sensorManager;
		if (sensorManager != null && packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_GYROSCOPE))
			gyroscope = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
		else
			gyroscope = null;
	}

	public void registerSensorListeners() {
		if (gyroscope != null)
			sensorManager.registerListener(this, gyroscope, SensorManager.SENSOR_DELAY_GAME);
	}

	public void unRegisterSensorListeners() {
		if (gyroscope != null)
			sensorManager.unregisterListener(this);
		// Reset so that the first event after registering only sets the start time, and time spent
		// unregistered is never counted as turning.
		lastTimestamp = 0;
	}

	public void destroyThis() {
		unRegisterSensorListeners();
	}

	@Override
	public synchronized void onSensorChanged(SensorEvent event) {
		if (lastTimestamp != 0) {
			// rad/s times the seconds since the last event
			float dt = (event.timestamp - lastTimestamp) * 1e-9f;
			// For example, 1 rad/s over 0.5e9 ns adds 0.5 rad.
			for (int i = 0; i < 3; i++)
				angles[i] += event.values[i] * dt;
		}
		lastTimestamp = event.timestamp;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/**
	 * Rotates modelMatrix in place by the angles turned, in degrees times factor, with its axes
	 * following the screen rotation. The caller passes null for unused, which is not read.
	 */
	public synchronized void handleGyroscopeRotation(int screenRotation, int offset, float factor,
			float[] unused, float[] modelMatrix) {
		float x = angles[0], y = angles[1];
		// Maps device axes to screen axes. At ROTATION_90 the screen's x is the device's negative
		// y; ROTATION_0 keeps them as they are.
		switch (screenRotation) {
			case Surface.ROTATION_90:
				x = -angles[1];
				y = angles[0];
				break;
			case Surface.ROTATION_180:
				x = -angles[0];
				y = -angles[1];
				break;
			case Surface.ROTATION_270:
				x = angles[1];
				y = -angles[0];
				break;
		}
		// Applied about x, then y, then z. One radian at factor 0.5 turns by about 28.6 degrees.
		Matrix.rotateM(modelMatrix, offset, (float) Math.toDegrees(x) * factor, 1f, 0f, 0f);
		Matrix.rotateM(modelMatrix, offset, (float) Math.toDegrees(y) * factor, 0f, 1f, 0f);
		Matrix.rotateM(modelMatrix, offset, (float) Math.toDegrees(angles[2]) * factor, 0f, 0f, 1f);
	}
}
