/*
 * Keeps two pieces of state, the listener and the searching flag, and wires the search_edit child
 * once inflation finishes. A text watcher reports every change after it is applied. An
 * editor-action listener turns the search action or an Enter key-down into a submit. The screen
 * has to set searching back to false afterwards, or typed text stays unreported.
 */
package com.rentarix.appstore.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentarix.appstore.R;

/**
 * Search bar around the search box (search_edit). Typing reports each new query to the listener;
 * the keyboard's search key submits. While a search is running (setSearchState(true)), text put
 * into the box by the screen itself is not reported as a new query.
 */
public class SearchView extends LinearLayout {

    public interface SearchViewListener {
        void onQueryChanged(String query);

        void onSearchSubmitted(View view, String query);
    }

    private SearchViewListener listener;
    /**
     * Mutes only onQueryChanged; submits are reported either way.
     */
    private boolean searching;

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Looked up here rather than in the constructor, because children inflated from XML exist
        // only once inflation has finished. Without the box, nothing is wired.
        final EditText input = (EditText) findViewById(R.id.search_edit);
        if (input == null) {
            return;
        }
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener != null && !searching) {
                    listener.onQueryChanged(s.toString());
                }
            }
        });
        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A hardware Enter arrives with a KeyEvent. Only its down event counts, so one
                // press submits once.
                boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN;
                if (actionId == EditorInfo.IME_ACTION_SEARCH || enter) {
                    if (listener != null) {
                        listener.onSearchSubmitted(v, v.getText().toString());
                    }
                    // Returning true marks the action handled, so its default processing does not
                    // run. Other actions are left to the default.
                    return true;
                }
                return false;
            }
        });
    }

    public void setSearchViewListener(SearchViewListener listener) {
        this.listener = listener;
    }

    public void setSearchState(boolean searching) {
        this.searching = searching;
    }
}
