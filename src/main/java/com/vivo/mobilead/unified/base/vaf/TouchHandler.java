package com.vivo.mobilead.unified.base.vaf;

import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.ad.model.AdModel;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.mobilead.unified.base.template.RewardVideoController;

/**
 * The swipe of a swipe-to-open ad: the points a finger passes are recorded, the progress is the distance swiped over
 * the distance asked (1 = reached); a swipe that reaches it is reported to the template's listener as a tap with its ratio.
 */
public class TouchHandler implements View.OnTouchListener {

    private final ViewBase viewBase;
    private Pair<Float, Float> first;
    private Pair<Float, Float> last;
    private float distance = 100f;
    private boolean autoDL;
    private String actionParams;
    private int interactionType;
    private RewardVideoController listener;

    public TouchHandler(ViewBase viewBase, View parentView, AdModel adModel) {
        this.viewBase = viewBase;
    }

    public void setAutoDL(boolean autoDL) {
        this.autoDL = autoDL;
    }

    public void setActionParams(String actionParams) {
        this.actionParams = actionParams;
    }

    public void setInteractionType(int interactionType) {
        this.interactionType = interactionType;
    }

    /** The distance (px) a swipe must cover. */
    public void setDistance(float distance) {
        if (distance > 0) {
            this.distance = distance;
        }
    }

    public void setClickListener(RewardVideoController listener) {
        this.listener = listener;
    }

    public void reset() {
        first = null;
        last = null;
    }

    public void recordPoint(Pair<Float, Float> point) {
        if (first == null) {
            first = point;
        }
        last = point;
    }

    public double getTouchProgress() {
        if (first == null || last == null) {
            return 0;
        }
        double dx = last.first - first.first;
        double dy = last.second - first.second;
        return Math.sqrt(dx * dx + dy * dy) / distance;
    }

    public boolean isReached(double progress) {
        return progress >= 1;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                reset();
                recordPoint(new Pair<>(event.getRawX(), event.getRawY()));
                return true;
            case MotionEvent.ACTION_MOVE:
                recordPoint(new Pair<>(event.getRawX(), event.getRawY()));
                return true;
            case MotionEvent.ACTION_UP:
                recordPoint(new Pair<>(event.getRawX(), event.getRawY()));
                double progress = getTouchProgress();
                if (isReached(progress) && listener != null) {
                    listener.onTapReportWithRatio(viewBase, autoDL, actionParams, interactionType, progress,
                            (int) event.getRawX(), (int) event.getRawY(), (int) event.getX(), (int) event.getY());
                }
                return true;
            default:
                return false;
        }
    }
}
