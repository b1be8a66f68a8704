/*
 * Subscribes to the step detector on a background task and passes each step event's value and
 * timestamp to callback. callback must be set before registerSensor, because events call it
 * without a check.
 */
package app.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.AsyncTask;

public class TimedSensorListener implements SensorEventListener {
    public SensorManager sensorManager;
    public Sensor        sensor;
    public TimedCallback callback;

    public TimedSensorListener(Context context) {
        this.sensorManager = (SensorManager)context.getSystemService("sensor");
        // getDefaultSensor returns null on devices without a step detector.
        this.sensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
    }

    public void registerSensor() {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                // Rate 3 is the platform's normal delay.
                TimedSensorListener.this.sensorManager.registerListener(TimedSensorListener.this, TimedSensorListener.this.sensor, 3);
            }
        });
    }

    public void unregisterSensor() {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                TimedSensorListener.this.sensorManager.unregisterListener(TimedSensorListener.this);
            }
        });
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        synchronized(this) {
            // Only step detector events are forwarded; event.timestamp is in nanoseconds.
            if (event.sensor.getType() == Sensor.TYPE_STEP_DETECTOR) {
                this.callback.onSensorValue(event.values[0], event.timestamp);
            }

        }
    }

    public interface TimedCallback {
        void onSensorValue(float value, long timestamp);
    }
}
