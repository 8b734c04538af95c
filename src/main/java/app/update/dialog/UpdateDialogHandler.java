package app.update.dialog;

import app.config.remote.AppConfig;
import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;
import app.ui.widget.LayoutUtils;
import app.util.MainThreadUtils;
import app.util.PrefsStore;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.milevio.StatsReporter;
import com.xd.xxshsj.vivo.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UpdateDialogHandler implements Runnable {
    public final UpdateDialogHelper helper;
    public final boolean immediate;
    public final Activity activity;
    public final RemoteConfig config;

    public UpdateDialogHandler(UpdateDialogHelper updateDialogHelper, boolean value, Activity activity, RemoteConfig info) {
        this.helper = updateDialogHelper;
        this.immediate = value;
        this.activity = activity;
        this.config = info;
    }

    @Override
    public void run() {
        if (!this.immediate) {
            MainThreadUtils.postDelayed2(new DialogRunner(this), 2000L);
            return;
        }
        if (UpdateDialogHelper.getInfo(this.helper) != null && UpdateDialogHelper.getInfo(this.helper).getRegion() != null) {
            int custom = Integer.parseInt(UpdateDialogHelper.getInfo(this.helper).getRegion());
            if (custom == 0) {
                AppConfig.getInstance().setDialogShown(true);
                return;
            }
            int layoutId = this.activity.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 45), StringDecoder.decode(new byte[]{}, 186), this.activity.getPackageName());
            if (layoutId > 0) {
                UpdateDialogHelper.showLayoutDialogFrom(this.helper, this.activity, layoutId, this.config, custom);
                return;
            }
            LinearLayout rootView = (LinearLayout) LayoutInflater.from(this.activity).inflate(R.layout.k03, null);
            ImageView ivIcon = rootView.findViewById(R.id.to_);
            TextView tvTitle = rootView.findViewById(R.id.tv_tittle);
            TextView tvDesc = rootView.findViewById(R.id.tv_desc);
            TextView tvLeftBtn = rootView.findViewById(R.id.tv_left_btn);
            TextView tvRightBtn = rootView.findViewById(R.id.tv_right_btn);
            ProgressBar progress = rootView.findViewById(R.id.tv_bar);

            Dialog dialog = new Dialog(this.activity, R.style.fj9);
            dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            int dialogWidth = LayoutUtils.dpToPx(activity, 300f);
            if (dialog.getWindow() != null) {
                DisplayMetrics dm = new DisplayMetrics();
                dialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
                if (dialogWidth > dm.widthPixels) {
                    dialogWidth = (dm.widthPixels * 9) / 10;
                }
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dialogWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = android.view.Gravity.CENTER;
            dialog.setContentView(rootView, params);

            ivIcon.setImageDrawable(this.activity.getPackageManager().getApplicationIcon(this.activity.getApplicationInfo()));
            tvTitle.setText(TextDecoding.decode(new byte[]{}, 48));
            tvDesc.setMovementMethod(ScrollingMovementMethod.getInstance());
            tvDesc.setText(UpdateDialogHelper.getInfo(this.helper).getSecret());

            View.OnClickListener listener;
            if (custom == 1) {
                String token = this.config.getToken();
                String cached = PrefsStore.getString(StringDecoder.decode(new byte[]{}, 98), token, "");
                if (!TextUtils.isEmpty(cached) && new File(cached).exists()) {
                    this.config.setVerbose(true);
                    tvLeftBtn.setText(TextDecoding.decode(new byte[]{}, 94));
                    tvLeftBtn.setTag(cached);
                    progress.setProgress(100);
                } else {
                    String label;
                    if (this.config.getEnabled()) {
                        this.config.setVerbose(false);
                        label = StringDecoder.decode(new byte[]{}, 127);
                    } else {
                        this.config.setVerbose(false);
                        label = TextDecoding.decode(new byte[]{}, 226);
                    }
                    tvLeftBtn.setText(label);
                }
                tvLeftBtn.setOnClickListener(new DownloadClickListener(this, tvLeftBtn, tvTitle, progress, custom));
                tvRightBtn.setText(TextDecoding.decode(new byte[]{}, 37));
                listener = new ExitClickListener(this, custom);
            } else if (custom == 2) {
                String token2 = this.config.getToken();
                String cached2 = PrefsStore.getString(TextDecoding.decode(new byte[]{}, 102), token2, "");
                if (!TextUtils.isEmpty(cached2) && new File(cached2).exists()) {
                    progress.setProgress(100);
                    tvLeftBtn.setText(StringDecoder.decode(new byte[]{}, 181));
                    this.config.setVerbose(true);
                    tvLeftBtn.setTag(cached2);
                } else {
                    tvLeftBtn.setText(this.config.getEnabled() ? StringDecoder.decode(new byte[]{}, 55) : StringDecoder.decode(new byte[]{}, 181));
                    this.config.setVerbose(false);
                }
                tvLeftBtn.setOnClickListener(new InstallClickListener(this, dialog, tvLeftBtn, progress, custom));
                tvRightBtn.setText(TextDecoding.decode(new byte[]{}, 254));
                listener = new DismissClickListener(this, custom, dialog);
            } else {
                return;
            }
            tvRightBtn.setOnClickListener(listener);

            Map<String, Object> props = new HashMap<>();
            props.put(StringDecoder.decode(new byte[]{}, 35), custom);
            StatsReporter.report(TextDecoding.decode(new byte[]{}, 148), props);

            dialog.show();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog2) {
                    AppConfig.getInstance().setDialogShown(true);
                }
            });
        }
    }
}
