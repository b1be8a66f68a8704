/*
 * Turns accelerometer, magnetometer and optional gyroscope readings into smoothed values, a
 * compass heading in degrees and a gyro-driven offset for the overlay's pager. After construction,
 * registerSensors subscribes this listener on a background task. Each event then updates the
 * shared arrays under a lock, recomputes the heading when it can and reports through callback.
 * callback must be set to a GyroListener first, because every event casts it. unregisterSensors
 * drops all subscriptions at once.
 */
package app.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.AsyncTask;

import com.lorlefen.controller.R;
import com.lorlefen.controller.widget.WrapPanelRootLayout;

import app.data.repo.SettingsStore;
import app.overlay.OverlayManager;
import app.overlay.OverlayManager.GyroListener;

import app.util.StringHelper;

import kotlin.jvm.functions.Function1;

public class OrientationListener implements SensorEventListener {
    public SensorManager       sensorManager;
    public Sensor              accelerometer;
    public Sensor              magnetometer;
    public Sensor              gyroscope;
    public float[]             accelValues = new float[3];
    public float[]             magnetValues = new float[3];
    public float[]             gyroSmoothed = new float[3];
    public float[]             rotationMatrix = new float[9];
    public float[]             inclinationMatrix = new float[9];
    public float               azimuth;
    public OrientationCallback callback;
    /**
     * Degrees added to the computed heading before it is wrapped into range.
     */
    public float               bearingOffset;

    public OrientationListener(Context context) {
        this.sensorManager = (SensorManager)context.getSystemService("sensor");
        // Sensor types 1, 2 and 4 are the platform's accelerometer, magnetic field and gyroscope
        // constants.
        this.accelerometer = this.sensorManager.getDefaultSensor(1);
        this.magnetometer = this.sensorManager.getDefaultSensor(2);
        this.gyroscope = this.sensorManager.getDefaultSensor(4);
    }

    public void registerSensors() {
        // AsyncTask.execute uses the serial executor, so a register followed by an unregister is
        // applied in that order. Rate 1 is the game delay. The gyroscope setting is read only
        // here, so a change to it takes effect at the next registration.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                OrientationListener.this.sensorManager.registerListener(OrientationListener.this, OrientationListener.this.accelerometer, 1);
                OrientationListener.this.sensorManager.registerListener(OrientationListener.this, OrientationListener.this.magnetometer, 1);
                if (SettingsStore.instance.isGyroscopeEnabled()) {
                    OrientationListener.this.sensorManager.registerListener(OrientationListener.this, OrientationListener.this.gyroscope, 1);
                }

            }
        });
    }

    public void unregisterSensors() {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                OrientationListener.this.sensorManager.unregisterListener(OrientationListener.this);
            }
        });
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Keeps each event's update of the arrays and azimuth in one piece.
        synchronized(this) {
            // Accelerometer and magnetometer readings go through a low-pass filter.
            if (event.sensor.getType() == 1) {
                // From 0, a steady reading of 9.8 gives about 0.29 after one event and 0.58 after
                // two, so the value settles only over many events.
                this.accelValues[0] = this.accelValues[0] * 0.97F + event.values[0] * 0.029999971F;
                this.accelValues[1] = this.accelValues[1] * 0.97F + event.values[1] * 0.029999971F;
                this.accelValues[2] = this.accelValues[2] * 0.97F + event.values[2] * 0.029999971F;
            } else if (event.sensor.getType() == 2) {
                this.magnetValues[0] = this.magnetValues[0] * 0.97F + event.values[0] * 0.029999971F;
                this.magnetValues[1] = this.magnetValues[1] * 0.97F + event.values[1] * 0.029999971F;
                this.magnetValues[2] = this.magnetValues[2] * 0.97F + event.values[2] * 0.029999971F;
            } else if (event.sensor.getType() == 4) {
                // Angular rates are multiplied by 50 before smoothing, so 0.2 rad/s becomes a
                // target of 10.
                this.gyroSmoothed[0] = smoothValue(event.values[0] * 50.0F, this.gyroSmoothed[0]);
                this.gyroSmoothed[1] = smoothValue(event.values[1] * 50.0F, this.gyroSmoothed[1]);
                this.gyroSmoothed[2] = smoothValue(event.values[2] * 50.0F, this.gyroSmoothed[2]);
                OverlayManager overlayManager = ((GyroListener) this.callback).overlayManager;
                // The offset is applied only while the panel layout exists. The smoothed y-axis
                // value is passed first and the x-axis value second.
                if (overlayManager.panelLayout != null) {
                    ((WrapPanelRootLayout) OverlayManager.getRootView(overlayManager).findViewById(R.id.layout_pager)).applyGyroOffset(this.gyroSmoothed[1], this.gyroSmoothed[0]);
                }
            }

            // When the platform cannot build the matrix from the filtered vectors, for example in
            // free fall, azimuth keeps its last value and no heading is reported.
            if (SensorManager.getRotationMatrix(this.rotationMatrix, this.inclinationMatrix, this.accelValues, this.magnetValues)) {
                float[] orientation = new float[3];
                SensorManager.getOrientation(this.rotationMatrix, orientation);
                this.azimuth = (float)Math.toDegrees(orientation[0]);
                // Wraps the heading into 0 to 360 when the offset lies within ±180. A reading of
                // -90 degrees with offset 30 gives (-90 + 30 + 360) % 360 = 300.
                this.azimuth = (this.azimuth + this.bearingOffset + 360.0F) % 360.0F;
                // The listener function is optional; when it is missing, only the heading report
                // is skipped.
                if (this.callback != null) {
                    Function1 azimuthListener = ((GyroListener) this.callback).overlayManager.onAzimuthChanged;
                    if (azimuthListener != null) {
                        azimuthListener.invoke(this.azimuth);
                    }
                }
            }

            ((GyroListener) this.callback).onOrientation(this.accelValues[0], this.accelValues[1]);

        }
    }

    // Moves the current value a fifth of the way towards the target and truncates it.
    public static float smoothValue(float target, float current) {
        // The int cast truncates toward zero, so the value can stall. With target 10 and current 0
        // the result is 2, then 3.6 truncated to 3. With target 4 and current 0 it stays at 0.
        return (float)((int)StringHelper.scaleAndOffset(target, current, 0.2F, current));
    }

    /**
     * Declares no methods; the listener casts whatever is stored here to GyroListener.
     */
    public interface OrientationCallback {
    }
}
