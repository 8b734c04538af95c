/*
 * Turns an ad event such as a click or exposure into report requests, one per matching material
 * URL. The public overloads fill in defaults and all end in doReport: -999 for unset touch,
 * position and point values, status 1, empty type strings and a null template. doReport returns
 * early for a null model, render type two on channel 9, an ad with no materials, or an event that
 * shouldSkip rejects. Otherwise it works out a channel type, fills each URL's placeholders, and
 * stores every request in the database before passing it to ReportManager. shouldSkip reads and
 * writes the click and exposure flags on the model's meta info, so the order of reports for one
 * model matters.
 */
package com.vivo.mobilead.util;

import app.text.codec.StringDecoder;

import com.vivo.ad.model.AdBehavior;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdDeepLink;
import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AdTemplate;
import com.vivo.ad.model.AdDeepLink;
import com.vivo.mobilead.database.DatabaseManager;
import com.vivo.mobilead.database.ReportRequest;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.manager.ReportManager;
import com.vivo.mobilead.model.AdModel.AdClickType;
import com.vivo.mobilead.model.AdReportModel;
import com.vivo.mobilead.net.UrlUtils;

import com.vivo.mobilead.model.report.ClickArea;

import java.util.ArrayList;
import java.util.List;

public class AdReporter2 {

    /**
     * Reports without a template, passing null as the AdTemplate.
     */
    public static void reportWithPosition(AdModel adModel, AdClickType adClickType,
                                          int touchType1, int touchType2, int x1, int y1,
                                          int pdType, int dPoint1, int dPoint2, int dPoint3,
                                          String isPopup, AdReportModel.AdFieldKey adFieldKey, String errorMsg) {
        reportWithTemplate(adModel, adClickType, touchType1, touchType2, x1, y1, pdType, dPoint1, dPoint2, dPoint3, null, isPopup, adFieldKey, errorMsg);
    }

    /**
     * Every touch, position and point value is sent as -999, so only the event type, popup flag
     * and error text vary.
     */
    public static void reportByMessage(AdModel adModel, AdClickType adClickType, String isPopup, String errorMsg) {
        reportWithPosition(adModel, adClickType, -999, -999, -999, -999, -999, -999, -999, -999, isPopup, null, errorMsg);
    }

    /**
     * The four given values land in reportWithPosition's last four number slots, in the order
     * pdType, dPoint1, dPoint2, dPoint3; the touch types and the x and y slots get -999.
     */
    public static void reportWithArea(AdModel adModel, AdClickType adClickType, int x1, int y1, int dPoint1, int dPoint2, String isPopup, String errorMsg) {
        reportWithPosition(adModel, adClickType, -999, -999, -999, -999, x1, y1, dPoint1, dPoint2, isPopup, null, errorMsg);
    }

    public static void reportWithTemplate(AdModel adModel, AdClickType adClickType,
                                          int touchType1, int touchType2, int x1, int y1,
                                          int pdType, int dPoint1, int dPoint2, int dPoint3, AdTemplate adTemplate,
                                          String isPopup, AdReportModel.AdFieldKey adFieldKey, String errorMsg) {
        // Fixes the current status to 1 and all six type strings to empty.
        doReport(adModel, adClickType, touchType1, touchType2, x1, y1, adTemplate, pdType, dPoint1, dPoint2, dPoint3, isPopup, 1, "", "", "", "", "", "", adFieldKey, errorMsg);

    }


    /** A click's report by the part it came from: a click on the end card's page is the web view's, any other the click's. */
    public static void reportWithTemplate(AdModel adModel, AdClickType adClickType,
                                          int touchType1, int touchType2, int x1, int y1,
                                          int pdType, int dPoint1, int dPoint2, int dPoint3, AdTemplate adTemplate,
                                          String isPopup, ClickArea clickArea, String errorMsg) {
        reportWithTemplate(adModel, adClickType, touchType1, touchType2, x1, y1, pdType, dPoint1, dPoint2, dPoint3, adTemplate, isPopup,
                clickArea == ClickArea.WEB_VIEW ? AdReportModel.AdFieldKey.WEB_VIEW : AdReportModel.AdFieldKey.CLICK, errorMsg);
    }

    public static void doReport(AdModel adModel, AdClickType adClickType,
                                int touchType1, int touchType2, int x1, int y1,
                                AdTemplate adTemplate, int pdType, int dPoint1,
                                int dPoint2, int dPoint3, String isPopup, int dCurrentStatus,
                                String dType1, String dType2, String dType3, String dType4,
                                String dType5, String dType6, AdReportModel.AdFieldKey adFieldKey, String errorMsg) {
        if (adModel == null) {
            return;
        }

        AdConfig adConfig = adModel.getAdParams();
        if (adConfig != null && adConfig.isRenderTypeTwo() && adModel.getAdChannel() == 9) {
            // nothing is reported for this render type on channel 9
            return;
        }


        // An ad with a null or empty material list has no URLs to report, so nothing else is
        // touched, including the reported flags set in shouldSkip.
        if (adModel.getMaterialList() == null || adModel.getMaterialList().size() <= 0) {
            return;
        }

        // This check runs before materials are filtered, so a click or exposure is flagged as
        // reported even when no material matches its type.
        if (shouldSkip(adModel, adClickType, dCurrentStatus)) {
            return;
        }

        int channelType = resolveChannelType(adModel, adClickType);

        // Only materials whose type equals the event's type are sent; for a click, exposure
        // materials are left out.
        List<AdMaterial> adMaterialList = new ArrayList<>();
        for (AdMaterial adMaterial : adModel.getMaterialList()) {
            if (adMaterial.getType() == adClickType.getType()) {
                adMaterialList.add(adMaterial);
            }
        }

        // The JSON text is built once and reused for every material's URL.
        String jsonParams = AdEventSender.buildJsonParams(adModel, adClickType, adFieldKey);

        for (AdMaterial adMaterial : adMaterialList) {
            // The clock is read once per material, so two URLs from one event may carry slightly
            // different times.
            String url = UrlUtils.fillPlaceholders(adMaterial.getUrl(), System.currentTimeMillis(), channelType,
                    touchType1, touchType2, x1, y1, pdType, dPoint1, dPoint2, dPoint3, adTemplate, dCurrentStatus,
                    dType1, dType2, dType3, dType4, dType5, dType6, jsonParams, errorMsg);

            ReportRequest reportRequest = new ReportRequest(url, StringDecoder.decode(
                    new byte[]{}, 126));
            // Each request carries its material's level as the sequence, status 1, the event type,
            // the popup flag and the model's exposure count.
            reportRequest.setSequence(adMaterial.getLevel());
            reportRequest.setStatus(1);
            reportRequest.setAd(adClickType);
            reportRequest.setPopup(isPopup);
            reportRequest.setExposureCount(adModel.getExposureCount());

            // The request is saved to the database first and then handed to ReportManager.
            DatabaseManager.getInstance().insertItem(reportRequest);
            ReportManager.getInstance().report(reportRequest);
        }
    }

    /**
     * Decides whether a repeat click or exposure is dropped, and records this one as reported. A
     * missing config counts as show mode 0. Clicks are deduplicated in modes 0 and 1, exposures in
     * modes 0 and 2, and other event types are never skipped. A click with current status 2 is
     * sent but not flagged. So in mode 1, two status-1 clicks send only the first, while a
     * status-2 click followed by a status-1 click sends both. An exposure that gets past the check
     * is always flagged, even in modes where the flag is not read.
     */
    private static boolean shouldSkip(AdModel adModel, AdClickType adClickType, int dCurrentStatus) {
        if (adClickType == AdClickType.CLICK) {
            AdConfig adConfig = adModel.getAdParams();
            int showMode = adConfig != null ? adConfig.getShowMode() : 0;
            if (showMode == 0 || showMode == 1) {
                if (adModel.getMetaInfo().isClickReported()) {
                    return true;
                }
            }
            if (dCurrentStatus != 2) {
                adModel.getMetaInfo().setClickReported(true);
            }
        } else if (adClickType == AdClickType.EXPOSURE) {
            AdConfig adConfig = adModel.getAdParams();
            int showMode = adConfig != null ? adConfig.getShowMode() : 0;
            if (showMode == 0 || showMode == 2) {
                if (adModel.getMetaInfo().isExposureReported()) {
                    return true;
                }
            }
            adModel.getMetaInfo().setExposureReported(true);
        }
        return false;
    }

    /**
     * Gives the channel type filled into click URLs; any other event type gets 0. Video ads give 1
     * when the app is not installed, 2 when it is, and 3 when it is installed and the template
     * config has type 1. Plugin ads give 2 if installed and 4 if not. A missing display config
     * gives 0 on both of these paths. Other ads give 0 for template ads and 3 otherwise.
     */
    private static int resolveChannelType(AdModel adModel, AdClickType adClickType) {
        int channelType = 0;
        if (AdClickType.CLICK == adClickType) {
            if (adModel.isVideoType()) {
                AdDeepLink appInfo = adModel.getDisplayConfig();
                if (appInfo == null) {
                    return 0;
                }
                // Installation is checked by the package name from the display config, using the
                // context held by AdManager2.
                boolean isPackageInstalled = AdJumpUtils.isPackageInstalled(AdManager2.getInstance().getContext(), appInfo.getPackageName());
                if (isPackageInstalled) {
                    channelType = 2;
                    AdBehavior template = adModel.getTemplateConfig();
                    if (template == null || 1 != template.getType()) {
                        return channelType;
                    }
                    return 3;
                } else {
                    return 1;
                }
            } else {
                if (adModel.isPluginAd()) {
                    AdDeepLink deepLink = adModel.getDisplayConfig();
                    if (deepLink == null) {
                        return 0;
                    }
                    String packageName = deepLink.getPackageName();
                    boolean isPackageInstalled = AdJumpUtils.isPackageInstalled(AdManager2.getInstance().getContext(), packageName);
                    if (isPackageInstalled) {
                        return 2;
                    } else {
                        return 4;
                    }
                } else {
                    if (adModel.isTemplateAd()) {
                        return 0;
                    } else {
                        return 3;
                    }
                }
            }
        }
        return channelType;
    }

    /**
     * type1 is passed as the popup flag, and type2 and type3 as the fifth and sixth type strings;
     * status is 1 and all number values are -999.
     */
    public static void reportWithTitle(AdModel adModel, AdClickType adClickType, String type1, String type2, String type3, AdReportModel.AdFieldKey adFieldKey, String errorMsg) {
        doReport(adModel, adClickType, -999, -999, -999, -999, null, -999, -999, -999, -999, type1, 1, "", "", "", "", type2, type3, adFieldKey, errorMsg);
    }

    /**
     * type2 becomes the current status, so passing 2 for a click sends it without flagging it;
     * type1 is the popup flag, and type3 to type6 fill the first four type strings.
     */
    public static void reportWithCount(AdModel adModel, AdClickType adClickType, String type1, int type2, String type3, String type4, String type5, String type6, AdReportModel.AdFieldKey adFieldKey, String errorMsg) {
        doReport(adModel, adClickType, -999, -999, -999, -999, null, -999, -999, -999, -999, type1, type2, type3, type4, type5, type6, "", "", adFieldKey, errorMsg);
    }

}
