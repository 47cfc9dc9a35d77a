/*
 * Text view that intercepts the share item of its text selection menu and shows a toast instead,
 * leaving every other menu item to the default handling.
 */
package com.rentarix.appstore.ui.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.ContextMenu;

import com.rentarix.appstore.utils.ToastUtils;

public class MyTextView extends AppCompatTextView {

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu) {
        super.onCreateContextMenu(menu);

    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        if (id == android.R.id.shareText) {
            ToastUtils.show("该系统暂不支持分享");
            // Returning true marks the item as handled, so the default share action does not run.
            return true;
        }
        return super.onTextContextMenuItem(id);
    }

    private String getSelectedText() {
        String selectedText = null;
        if (hasSelection()) {
            final int selectionStart = getSelectionStart();
            final int selectionEnd = getSelectionEnd();

            final CharSequence selectedCharSequence = (selectionStart > selectionEnd) ? getText().subSequence(selectionEnd, selectionStart)
                : getText().subSequence(selectionStart, selectionEnd);
            selectedText = String.valueOf(selectedCharSequence);
        }
        return selectedText;
    }
}
