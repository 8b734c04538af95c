package app.config.remote;

import app.launch.AdManager;
import app.text.codec.StringDecoder;
import app.util.Logger;
import app.util.MainThreadUtils;

import android.app.Activity;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

public class ClickableLinkSpan extends ClickableSpan {
    public final String url;
    public final int color;

    public ClickableLinkSpan(AppConfig appConfig, String url, int color) {
        this.url = url;
        this.color = color;
    }

    @Override
    public void onClick(View view) {
        Activity activity = AdManager.getInstance().getCurrentActivity();
        Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 187), StringDecoder.decode(new byte[]{}, 173) + this.url + StringDecoder.decode(new byte[]{}, 97) + activity);
        if (activity != null) {
            AppConfig.openLink(activity, this.url);
        } else {
            MainThreadUtils.postDelayed2(new SpanClickRetryTask(this), 500L);
        }
    }

    @Override // android.text.style.ClickableSpan, android.text.style.CharacterStyle
    public void updateDrawState(@NonNull TextPaint textPaint) {
        super.updateDrawState(textPaint);
        textPaint.setColor(this.color);
        textPaint.setUnderlineText(true);
    }
}
