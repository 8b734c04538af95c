package com.vivo.mobilead.unified.base.template;

import com.vivo.ad.model.AdTemplate;
import com.vivo.advv.vaf.virtualview.core.ViewBase;

/** What a reward video's template reports to its view: taps on its parts (with where they fell) and taps on a template. */
public interface RewardVideoController {

    void onTapReport(ViewBase viewBase, boolean auto, String action, int rawX, int rawY, int x, int y);

    void onTapReportWithRatio(ViewBase viewBase, boolean auto, String action, int type, double ratio, int rawX, int rawY, int x, int y);

    void onTemplateTap(ViewBase view, AdTemplate template, boolean auto);
}
