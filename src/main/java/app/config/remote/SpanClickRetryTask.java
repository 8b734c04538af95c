package app.config.remote;

import app.launch.AdManager;

public class SpanClickRetryTask implements Runnable {
    public final ClickableLinkSpan span;

    public SpanClickRetryTask(ClickableLinkSpan clickableLinkSpan) {
        this.span = clickableLinkSpan;
    }

    @Override
    public void run() {
        AppConfig.openLink(AdManager.getInstance().getCurrentActivity(), this.span.url);
    }
}
