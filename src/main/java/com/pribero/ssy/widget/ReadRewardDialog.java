/*
 * Fills dialog_read_reward from its arguments: the title depends on showType and the body text is
 * rewardTxt. The arguments Bundle must be set before the dialog is shown.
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
 * Reward popup: "rewardTxt" under the title of "showType" (1 阅读奖励, 2 恭喜获得奖励).
 */
public class ReadRewardDialog extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_read_reward, container, false);
        Bundle args = getArguments();
        ((TextView) view.findViewById(R.id.dialog_reward_title)).setText(args.getInt("showType") == 1 ? "阅读奖励" : "恭喜获得奖励");
        ((TextView) view.findViewById(R.id.dialog_reward_text)).setText(args.getString("rewardTxt"));
        return view;
    }
}
