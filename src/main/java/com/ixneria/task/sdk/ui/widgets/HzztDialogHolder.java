/*
 * Builds a title-less Dialog from a layout and keeps its standard views as package fields, which
 * the small dialog classes fill. A view missing from the layout stays null. text() tolerates that,
 * but icon() and direct use of ok or cancel assume the view exists. When a cancel button exists it
 * dismisses by default, and a caller's own listener replaces that.
 */
package com.ixneria.task.sdk.ui.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixneria.task.sdk.R;

/**
 * The plain dialog behind the SDK's small dialogs: a title, an icon, two lines of text and up to
 * two buttons (whichever of them the layout has). Showing and dismissing may be repeated.
 */
final class HzztDialogHolder {
    final Dialog dialog;
    final TextView title;
    final ImageView icon;
    final TextView desc;
    final TextView extra;
    final TextView cancel;
    final TextView ok;

    HzztDialogHolder(Context context, int layoutId) {
        dialog = new Dialog(context);
        // Must come before setContentView, since requesting a window feature after the content is
        // set throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layoutId);
        title = dialog.findViewById(R.id.dlg_title);
        icon = dialog.findViewById(R.id.dlg_icon);
        desc = dialog.findViewById(R.id.dlg_desc);
        extra = dialog.findViewById(R.id.dlg_extra);
        cancel = dialog.findViewById(R.id.dlg_cancel);
        ok = dialog.findViewById(R.id.dlg_ok);
        if (cancel != null) {
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    /**
     * Sets a line; an empty one is hidden.
     */
    static void text(TextView view, CharSequence text) {
        if (view != null) {
            view.setText(text);
            // TextUtils.isEmpty treats null and "" alike, so text(extra, "") hides the extra line.
            view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
    }

    void icon(String url) {
        // Shown even for an empty address; the load is then skipped and the view keeps what the
        // layout gives it.
        icon.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(url)) {
            Glide.with(dialog.getContext()).load(url).into(icon);
        }
    }

    void show() {
        Context context = dialog.getContext();
        // A dialog's context is often a wrapper such as a theme wrapper, so the loop unwraps until
        // it reaches an Activity or a non-wrapper.
        while (context instanceof android.content.ContextWrapper && !(context instanceof Activity)) {
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        // A finishing activity can no longer host a window, so showing is skipped; a non-activity
        // context is shown without this check.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
