/*
 * Shows the server's update message in a dialog. The now button hands the APK address to
 * DownloadHelper, with a file name guessed from that address, and the later button dismisses the
 * dialog. When the force flag is on, back-key cancelling and the later button are both removed,
 * and tapping now leaves the dialog open.
 */
package com.pribero.ssy.widget;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.TextView;

import com.pribero.ssy.R;
import com.pribero.ssy.jsbridge.DownloadHelper;

/**
 * New version notice: "updateMsg", 立即更新 downloads "updateNewApkPath"; with "updateForce" 1
 * the dialog cannot be put off.
 */
public class UpdateAppDialog extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_update_app, container, false);
        final Bundle args = getArguments();
        // Only the exact string "1" forces the update; a missing or other value leaves the dialog
        // optional.
        boolean force = "1".equals(args.getString("updateForce"));
        setCancelable(!force);
        ((TextView) view.findViewById(R.id.dialog_update_msg)).setText(args.getString("updateMsg"));
        View later = view.findViewById(R.id.dialog_update_later);
        later.setVisibility(force ? View.GONE : View.VISIBLE);
        later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        view.findViewById(R.id.dialog_update_now).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = args.getString("updateNewApkPath");
                new DownloadHelper(getContext()).download(url, URLUtil.guessFileName(url, null, null));
                // isCancelable mirrors the force flag set above, so a forced dialog stays up after
                // the download starts.
                if (isCancelable()) {
                    dismissAllowingStateLoss();
                }
            }
        });
        return view;
    }
}
