package com.vivo.ad.view;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

/**
 * Watches the accelerometer for a shake: after the start delay, an acceleration beyond the intensity (m/s2 above
 * gravity, less the offset) counts as a shake, at most one per spacing (ms); each shake goes to the ShakeListener.
 */
public class ShakeManager implements SensorEventListener {

    private final SensorManager sensorManager;
    private ShakeListener listener;
    private float shakeOffset;
    private long startDelay;
    private float shakeIntensity = 10f;
    private float shakeRange;
    private float shakeSpacing;
    private float shakeRate;
    private long startedAt;
    private long lastShake;
    private final float[] lastValues = new float[3];

    public ShakeManager(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void setShakeListener(ShakeListener listener) {
        this.listener = listener;
    }

    public void setShakeOffset(float shakeOffset) {
        this.shakeOffset = shakeOffset;
    }

    public void setStartDelay(long startDelay) {
        this.startDelay = startDelay;
    }

    public void setShakeIntensity(float shakeIntensity) {
        this.shakeIntensity = shakeIntensity;
    }

    public void setShakeRange(float shakeRange) {
        this.shakeRange = shakeRange;
    }

    public void setShakeSpacing(float shakeSpacing) {
        this.shakeSpacing = shakeSpacing;
    }

    public void setShakeRate(float shakeRate) {
        this.shakeRate = shakeRate;
    }

    public void start() {
        startedAt = SystemClock.elapsedRealtime();
        Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    /** The last acceleration read (x, y, z). */
    public float[] getLastValues() {
        return lastValues.clone();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        System.arraycopy(event.values, 0, lastValues, 0, Math.min(3, event.values.length));
        long now = SystemClock.elapsedRealtime();
        if (now - startedAt < startDelay || now - lastShake < shakeSpacing) {
            return;
        }
        double force = Math.sqrt(lastValues[0] * lastValues[0] + lastValues[1] * lastValues[1] + lastValues[2] * lastValues[2])
                - SensorManager.GRAVITY_EARTH - shakeOffset;
        if (force >= shakeIntensity) {
            lastShake = now;
            if (listener != null) {
                listener.onShake(lastValues[0], lastValues[1], lastValues[2]);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
