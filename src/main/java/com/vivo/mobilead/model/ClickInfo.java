package com.vivo.mobilead.model;

import android.view.View;

import com.vivo.mobilead.model.report.ClickArea;

import org.json.JSONArray;

/**
 * What one click on an ad leaves behind: where it fell (raw screen and view-relative coordinates), on which view and
 * in which part of the ad, how the views looked (AdParamFiller fills those), and what the click is to do. The click
 * widgets build it, the ad's click handling (AdActionHandler, AdJumpUtils) and the reports read it.
 */
public class ClickInfo {

    public int rawX;
    public int rawY;
    public int x;
    public int y;
    public boolean flag;
    public int fieldKey;
    public int downX;
    public int downY;
    public int upX;
    public int upY;
    public int rawDownX;
    public int rawDownY;
    public int rawUpX;
    public int rawUpY;
    public double offsetX;
    public double offsetY;
    public double posX;
    public double posY;
    public double sensorX;
    public double sensorY;
    public double widthRatio;
    public double heightRatio;
    public double ratio;
    public int clickType;
    public ClickArea clickArea;
    public int clickSource;
    public int clickMode;
    public int triggerType;
    public boolean triggerClick;
    public int buttonType;
    public String buttonText;
    public String buttonTypeText;
    public String reportButtonText;
    public int actionType;
    public int sceneType;
    public int adPosition;
    public int sourceType;
    public int requestType;
    public int statusCode;
    public int defaultResult;
    public int fallbackType;
    public int position;
    public int maxLevel = -1;
    public int jumpCode;
    public int interactState;
    public int openResult;
    public String traceId;
    public String sourceId;
    public String extraKey;
    public String token;
    public String adId;
    public int slotType;
    public String posId;
    public String targetUrl;
    public BackUrlInfo backUrlInfo;
    public boolean autoDownload;
    public boolean directDownload;
    public boolean downloadAction;
    public boolean fromSlide;
    public boolean fromCache;
    public boolean needToast;
    public boolean unlockable;
    public boolean enabled;
    public int handlerJump;
    public int area;
    public String adAlpha;
    public String btnAlpha;
    public int closeAlpha;
    public int viewAlpha = -1;
    public String adCoordinate;
    public String btnCoordinate;
    public String closeCoordinate;
    public String viewBounds;
    public String adAreaCover;
    public String closeAreaCover;
    public int visibilityState;
    public JSONArray adComponentInfo;
    public JSONArray btnComponentInfos;
    public JSONArray closeComponentInfo;
    public long touchTime;
    public int clicked;
    public int touchable;
    public View view;

    public static ClickInfo create(int rawX, int rawY, int x, int y, boolean flag, int fieldKey) {
        return new ClickInfo().setRawX(rawX).setRawY(rawY).setX(x).setY(y).setFlag(flag).setFieldKey(fieldKey);
    }

    /** The view that was clicked; also the button type and text that the report carries. */
    public ClickInfo withView(View view) {
        this.view = view;
        if (view instanceof android.widget.TextView) {
            CharSequence text = ((android.widget.TextView) view).getText();
            buttonText = text == null ? null : text.toString();
            reportButtonText = buttonText;
        }
        return this;
    }

    public ClickInfo setView(View view) {
        return withView(view);
    }

    public ClickInfo applyView(View view) {
        return withView(view);
    }

    public ClickInfo setScene(int scene) {
        this.sceneType = scene;
        return this;
    }

    public ClickInfo setState(int state) {
        this.statusCode = state;
        return this;
    }

    public ClickInfo setRequestId(String requestId) {
        this.traceId = requestId;
        return this;
    }

    public ClickInfo setRawX(int rawX) {
        this.rawX = rawX;
        return this;
    }

    public ClickInfo setRawY(int rawY) {
        this.rawY = rawY;
        return this;
    }

    public ClickInfo setX(int x) {
        this.x = x;
        return this;
    }

    public ClickInfo setY(int y) {
        this.y = y;
        return this;
    }

    public ClickInfo setFlag(boolean flag) {
        this.flag = flag;
        return this;
    }

    public ClickInfo setFieldKey(int fieldKey) {
        this.fieldKey = fieldKey;
        return this;
    }

    public ClickInfo setDownX(int downX) {
        this.downX = downX;
        return this;
    }

    public ClickInfo setDownY(int downY) {
        this.downY = downY;
        return this;
    }

    public ClickInfo setUpX(int upX) {
        this.upX = upX;
        return this;
    }

    public ClickInfo setUpY(int upY) {
        this.upY = upY;
        return this;
    }

    public ClickInfo setRawDownX(int rawDownX) {
        this.rawDownX = rawDownX;
        return this;
    }

    public ClickInfo setRawDownY(int rawDownY) {
        this.rawDownY = rawDownY;
        return this;
    }

    public ClickInfo setRawUpX(int rawUpX) {
        this.rawUpX = rawUpX;
        return this;
    }

    public ClickInfo setRawUpY(int rawUpY) {
        this.rawUpY = rawUpY;
        return this;
    }

    public ClickInfo setOffsetX(double offsetX) {
        this.offsetX = offsetX;
        return this;
    }

    public ClickInfo setOffsetY(double offsetY) {
        this.offsetY = offsetY;
        return this;
    }

    public ClickInfo setPosX(double posX) {
        this.posX = posX;
        return this;
    }

    public ClickInfo setPosY(double posY) {
        this.posY = posY;
        return this;
    }

    public ClickInfo setSensorX(double sensorX) {
        this.sensorX = sensorX;
        return this;
    }

    public ClickInfo setSensorY(double sensorY) {
        this.sensorY = sensorY;
        return this;
    }

    public ClickInfo setWidthRatio(double widthRatio) {
        this.widthRatio = widthRatio;
        return this;
    }

    public ClickInfo setHeightRatio(double heightRatio) {
        this.heightRatio = heightRatio;
        return this;
    }

    public ClickInfo setRatio(double ratio) {
        this.ratio = ratio;
        return this;
    }

    public ClickInfo setClickType(int clickType) {
        this.clickType = clickType;
        return this;
    }

    public ClickInfo setClickArea(ClickArea clickArea) {
        this.clickArea = clickArea;
        return this;
    }

    public ClickInfo setClickSource(int clickSource) {
        this.clickSource = clickSource;
        return this;
    }

    public ClickInfo setTriggerType(int triggerType) {
        this.triggerType = triggerType;
        return this;
    }

    public ClickInfo setTriggerClick(boolean triggerClick) {
        this.triggerClick = triggerClick;
        return this;
    }

    public ClickInfo setButtonType(int buttonType) {
        this.buttonType = buttonType;
        return this;
    }

    public ClickInfo setActionType(int actionType) {
        this.actionType = actionType;
        return this;
    }

    public ClickInfo setAdPosition(int adPosition) {
        this.adPosition = adPosition;
        return this;
    }

    public ClickInfo setSourceType(int sourceType) {
        this.sourceType = sourceType;
        return this;
    }

    public ClickInfo setPosition(int position) {
        this.position = position;
        return this;
    }

    public ClickInfo setJumpCode(int jumpCode) {
        this.jumpCode = jumpCode;
        return this;
    }

    public ClickInfo setInteractState(int interactState) {
        this.interactState = interactState;
        return this;
    }

    public ClickInfo setOpenResult(int openResult) {
        this.openResult = openResult;
        return this;
    }

    public ClickInfo setAdId(String adId) {
        this.adId = adId;
        return this;
    }

    public ClickInfo setSlotType(int slotType) {
        this.slotType = slotType;
        return this;
    }

    public ClickInfo setPosId(String posId) {
        this.posId = posId;
        return this;
    }

    public ClickInfo setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public ClickInfo setBackUrlInfo(BackUrlInfo backUrlInfo) {
        this.backUrlInfo = backUrlInfo;
        return this;
    }

    public ClickInfo setAutoDownload(boolean autoDownload) {
        this.autoDownload = autoDownload;
        return this;
    }

    public ClickInfo setDirectDownload(boolean directDownload) {
        this.directDownload = directDownload;
        return this;
    }

    public ClickInfo setDownloadAction(boolean downloadAction) {
        this.downloadAction = downloadAction;
        return this;
    }

    public ClickInfo setFromSlide(boolean fromSlide) {
        this.fromSlide = fromSlide;
        return this;
    }

    public ClickInfo setNeedToast(boolean needToast) {
        this.needToast = needToast;
        return this;
    }

    public ClickInfo setHandlerJump(int handlerJump) {
        this.handlerJump = handlerJump;
        return this;
    }

    public ClickInfo setArea(int area) {
        this.area = area;
        return this;
    }
}
