/*
 * A FrameLayout that also implements S14View and holds three decoded string fields; it adds no
 * layout or touch behavior of its own, so it acts exactly like a plain FrameLayout.
 */
package com.vivo.mobilead.unified.base.view.click;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.content.Context;
import android.widget.FrameLayout;

import com.vivo.mobilead.nnative.viewcallback.S14View;
import androidx.annotation.NonNull;

public class AdFrameView extends FrameLayout implements S14View {

    private String label1 = StringDecoder.decode(new byte[]{89}, 104);
    private String label2 = StringDecoder.decode(new byte[]{-74}, 133);
    private String label3 = TextDecoding.decode(new byte[]{}, 104);

    public AdFrameView(@NonNull Context context) {
        super(context);
    }
}
