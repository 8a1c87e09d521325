/*
 * Inflates dialog_share_bottom, shows the "shareText" argument and wires four target buttons to
 * this dialog. A tap passes the tapped view and its tag string to the listener, then closes the
 * dialog. The tag strings are the same ones ShareActivity takes as its target.
 */
package com.pribero.ssy.widget;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pribero.ssy.R;

/**
 * Share sheet: the "shareText" argument and one button per target; a tap reports the target
 * tag (weixin, weixintmline, qq, qzone) to the listener.
 */
public class ShareBottomDialog extends DialogFragment implements View.OnClickListener {

    public interface OnShareBoardClickListener {
        void onShareTargetClick(View v, String shareMedia);
    }

    private OnShareBoardClickListener listener;

    public void setOnShareBoardClickListener(OnShareBoardClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_share_bottom, container, false);
        ((TextView) view.findViewById(R.id.dialog_share_text)).setText(getArguments().getString("shareText"));
        // Only these four ids get click handlers; any other view in the layout does nothing.
        int[] targets = {R.id.dialog_share_weixin, R.id.dialog_share_weixintmline, R.id.dialog_share_qq, R.id.dialog_share_qzone};
        for (int id : targets) {
            view.findViewById(id).setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // The tag is cast to String, so each target button must carry a String tag.
            listener.onShareTargetClick(v, (String) v.getTag());
        }
        // Closes the dialog even when no listener is set.
        dismissAllowingStateLoss();
    }
}
