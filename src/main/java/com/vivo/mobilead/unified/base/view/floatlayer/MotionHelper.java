package com.vivo.mobilead.unified.base.view.floatlayer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.MaterialGroup;
import com.vivo.mobilead.cache.ResourceCache;
import com.vivo.mobilead.model.ClickConstants;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.unified.base.callback.ClickCallback;
import com.vivo.mobilead.unified.base.view.callback.AdCallback;

/** One float layer: the group's image over the ad. While motion is on it follows the phone's tilt (accelerometer);
 * a tap on it (or, with a start offset, that delay) speeds it away, and a tap is the ad's click. */
public class MotionHelper implements SensorEventListener {

    private final Context context;
    private final int orientation;
    private final ClickCallback clickCallback;
    private final MaterialGroup group;
    private SpeedupListener speedupListener;
    private int startOffset = -1;
    private boolean motion = true;
    private boolean speedupStarted;
    private RelativeLayout layout;
    private SensorManager sensorManager;
    private double angle;
    private double speed;
    private float downRawX;
    private float downRawY;
    private float downX;
    private float downY;

    public MotionHelper(Context context, AdModel adModel, int orientation, ClickCallback clickCallback, MaterialGroup group,
                        AdCallback adCallback) {
        this.context = context;
        this.orientation = orientation;
        this.clickCallback = clickCallback;
        this.group = group;
    }

    public void setSpeedupListener(SpeedupListener listener) {
        speedupListener = listener;
    }

    /** Speeds the layer away by itself this many ms after it shows; none when not set. */
    public void setStartOffset(int startOffset) {
        this.startOffset = startOffset;
    }

    public void setMotion(boolean enable) {
        motion = enable;
    }

    public double getAngle() {
        return angle;
    }

    public double getSpeed() {
        return speed;
    }

    /** How far the layer has moved from its place. */
    public double getDistance() {
        return layout == null ? 0.0D : Math.hypot(layout.getTranslationX(), layout.getTranslationY());
    }

    public RelativeLayout getLayout() {
        if (layout != null) {
            return layout;
        }
        Bitmap bitmap = ResourceCache.getInstance().getBitmap(group.getGroupName());
        if (bitmap == null) {
            return null;
        }
        layout = new RelativeLayout(context);
        ImageView imageView = new ImageView(context);
        imageView.setImageBitmap(bitmap);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        layout.addView(imageView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    downRawX = event.getRawX();
                    downRawY = event.getRawY();
                    downX = event.getX();
                    downY = event.getY();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    onLayerClick(view);
                }
                return true;
            }
        });
        if (startOffset >= 0) {
            layout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    speedup();
                }
            }, startOffset);
        }
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        }
        return layout;
    }

    private void onLayerClick(View view) {
        if (clickCallback != null) {
            ClickInfo clickInfo = ClickInfo.create((int) downRawX, (int) downRawY, (int) downX, (int) downY, false,
                    ClickConstants.AdFieldKey.CLICK).withView(view);
            clickCallback.onClick(view, clickInfo);
        }
        speedup();
    }

    private void speedup() {
        final RelativeLayout layer = layout;
        if (layer == null || speedupStarted) {
            return;
        }
        speedupStarted = true;
        layer.setOnTouchListener(null);
        layer.animate().scaleX(1.5F).scaleY(1.5F).alpha(0.0F).setDuration(500L).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (speedupListener != null) {
                    speedupListener.onSpeedupStart(layer);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                layer.animate().setListener(null);
                if (layer.getParent() instanceof ViewGroup) {
                    ((ViewGroup) layer.getParent()).removeView(layer);
                }
                if (speedupListener != null) {
                    speedupListener.onSpeedupEnd(layer);
                    speedupListener.onSpeedupFinish();
                }
            }
        }).start();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (!motion || layout == null) {
            return;
        }
        float x = event.values[0];
        float y = event.values[1];
        if (orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE) {
            float t = x;
            x = -y;
            y = t;
        }
        angle = Math.toDegrees(Math.atan2(y, x));
        speed = Math.hypot(x, y);
        layout.setTranslationX(layout.getTranslationX() - x);
        layout.setTranslationY(layout.getTranslationY() + y);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public void release() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
            sensorManager = null;
        }
    }
}
