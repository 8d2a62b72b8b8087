package com.ixneria.task.sdk.ui.widgets.marquee;

import android.content.Context;

/**
 * Items of a {@link MarqueeView} that keep their colour spans.
 */
public class SpannableSimpleMF<E extends CharSequence> extends SimpleMF<E> {

    public SpannableSimpleMF(Context context) {
        super(context);
    }
}
