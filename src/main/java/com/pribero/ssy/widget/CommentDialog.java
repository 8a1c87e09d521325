/*
 * Shows the dialog_comment layout with the given hint. On send, it trims the text, rejects empty
 * input with a toast and keeps the dialog open; otherwise it passes the level and text to the
 * listener and closes itself. The level given at construction is returned unchanged, so the caller
 * decides what 1 and 2 mean.
 */
package com.pribero.ssy.widget;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.pribero.ssy.R;
import com.pribero.ssy.jsbridge.AppUtil;

/**
 * Box for writing a comment (level 1) or a reply (level 2); 发送 hands the text to the listener.
 */
public class CommentDialog extends DialogFragment {

    public interface SendListener {
        void sendComment(int level, String content);
    }

    private final int level;
    private final String hint;
    private final SendListener listener;

    public CommentDialog(int level, String hint, SendListener listener) {
        this.level = level;
        this.hint = hint;
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_comment, container, false);
        final EditText input = (EditText) view.findViewById(R.id.dialog_comment_input);
        input.setHint(hint);
        view.findViewById(R.id.dialog_comment_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means input of spaces only counts as empty.
                String content = input.getText().toString().trim();
                if (content.length() == 0) {
                    AppUtil.showToast("评论内容不能为空");
                    // Returns without dismissing, so the user can keep typing.
                    return;
                }
                // The listener is called before the dialog closes and must be non-null.
                listener.sendComment(level, content);
                // dismissAllowingStateLoss doesn't throw if the host's state has already been
                // saved.
                dismissAllowingStateLoss();
            }
        });
        return view;
    }
}
