/*
 * Concrete binding for the sign-up layout. The public constructor lets mapBindings collect 25
 * views: slots 2 to 24 by id through sViewsWithIds, and slots 0 and 1 by tag. It then marks
 * everything dirty so the first frame binds. setListener stores the listener and requests a
 * rebind, and executeBindings attaches one shared ListenerAdapter, or null, to every interactive
 * view. Each pass rebinds all views.
 */
package com.rentarix.appstore.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentarix.appstore.R;
import com.rentarix.appstore.ui.activity.RegisterActivity;

/**
 * Connects the sign-up form to RegisterActivity.RegisterListener: clicks, focus and text changes
 * of the form go to the listener, and the password-visibility box (the only tagged view,
 * binding_1) to its onCheckedChanged.
 */
public class RegisterActivityBinding extends FragRegistBinding {

    /**
     * Maps each view id to its slot in the bindings array; every slot number must match the index
     * the private constructor reads.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.status_bar_fix, 2);
        sViewsWithIds.put(R.id.ll_close, 3);
        sViewsWithIds.put(R.id.iv_back, 4);
        sViewsWithIds.put(R.id.phone_container, 5);
        sViewsWithIds.put(R.id.phone_label, 6);
        sViewsWithIds.put(R.id.et_phonenum, 7);
        sViewsWithIds.put(R.id.iv_tel_delete, 8);
        sViewsWithIds.put(R.id.phone_line, 9);
        sViewsWithIds.put(R.id.authcode_container, 10);
        sViewsWithIds.put(R.id.authcode_label, 11);
        sViewsWithIds.put(R.id.et_authcode, 12);
        sViewsWithIds.put(R.id.btn_getauthcode, 13);
        sViewsWithIds.put(R.id.authcode_line, 14);
        sViewsWithIds.put(R.id.pwd_container, 15);
        sViewsWithIds.put(R.id.pwd_label, 16);
        sViewsWithIds.put(R.id.et_pwd, 17);
        sViewsWithIds.put(R.id.iv_pwd_delete, 18);
        sViewsWithIds.put(R.id.pwd_line, 19);
        sViewsWithIds.put(R.id.cb_agree, 20);
        sViewsWithIds.put(R.id.tv_xieyi, 21);
        sViewsWithIds.put(R.id.tv_tiaokuan, 22);
        sViewsWithIds.put(R.id.btn_regist, 23);
        sViewsWithIds.put(R.id.tv_login, 24);
    }

    private final CheckBox showPwdBox;
    private ListenerAdapter listenerAdapter;
    /** Bit 1: the listener changed; bit 2: everything must be bound again. */
    private long mDirtyFlags = -1L;

    public RegisterActivityBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 25 slots are needed because indices 0 to 24 are used; slot 1 is the tagged checkbox.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, null, sViewsWithIds));
    }

    private RegisterActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (View) bindings[2], (LinearLayout) bindings[3], (ImageView) bindings[4],
                (RelativeLayout) bindings[5], (TextView) bindings[6], (EditText) bindings[7], (ImageView) bindings[8],
                (View) bindings[9], (RelativeLayout) bindings[10], (TextView) bindings[11], (EditText) bindings[12],
                (Button) bindings[13], (View) bindings[14], (RelativeLayout) bindings[15], (TextView) bindings[16],
                (EditText) bindings[17], (ImageView) bindings[18], (View) bindings[19], (CheckBox) bindings[20],
                (TextView) bindings[21], (TextView) bindings[22], (Button) bindings[23], (TextView) bindings[24]);
        this.showPwdBox = (CheckBox) bindings[1];
        // The tags only let mapBindings find these views, so they are cleared once the references
        // are held. setRootTag then lets the library find this binding from the root view.
        this.showPwdBox.setTag(null);
        ((View) bindings[0]).setTag(null);
        this.setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 marks a full rebind. Overwriting rather than OR-ing still leaves the flags
            // non-zero, which is all hasPendingBindings checks.
            this.mDirtyFlags = 2L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Variable id 1 is the form's only variable (see the app's DataBinderMapperImpl).
        if (1 == variableId) {
            this.setListener((RegisterActivity.RegisterListener) variable);
            return true;
        }
        // Any other id is not a variable of this layout; returning false tells the caller it was
        // not applied.
        return false;
    }

    @Override
    public void setListener(@Nullable RegisterActivity.RegisterListener listener) {
        this.listener = listener;
        synchronized (this) {
            // The bit is set under the same lock that executeBindings uses to clear it.
            // requestRebind schedules executeBindings instead of running it immediately.
            this.mDirtyFlags |= 1L;
        }
        this.notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The flags are cleared before listener is read, so a setListener call during this
            // pass sets bit 1 again and schedules another pass instead of being lost.
            this.mDirtyFlags = 0L;
        }
        ListenerAdapter adapter = null;
        if (listener != null) {
            // One adapter instance is reused across passes with only its target swapped, so the
            // views keep the same handler object.
            if (listenerAdapter == null) {
                listenerAdapter = new ListenerAdapter();
            }
            adapter = listenerAdapter.setValue(listener);
        }
        // A null listener removes the views' listeners.
        View[] clickable = {llClose, ivBack, ivTelDelete, ivPwdDelete, btnGetauthcode, btnRegist, tvXieyi, tvTiaokuan, tvLogin};
        for (View view : clickable) {
            view.setOnClickListener(adapter);
        }
        for (EditText input : new EditText[]{etPhonenum, etAuthcode, etPwd}) {
            input.setOnFocusChangeListener(adapter);
            // setTextWatcher replaces the watcher it installed on an earlier pass rather than
            // adding another; only the after-text callback is wired.
            TextViewBindingAdapter.setTextWatcher(input, null, null, adapter, null);
        }
        // With no attribute-change listener given, the adapter becomes the checkbox's
        // checked-change listener directly.
        CompoundButtonBindingAdapter.setListeners(showPwdBox, adapter, null);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false: the super constructor received localFieldCount 0, so no observable field
        // ever reports a change here.
        return false;
    }

    /** Hands each view event on to the RegisterListener it holds. */
    public static class ListenerAdapter implements View.OnClickListener, View.OnFocusChangeListener,
            TextViewBindingAdapter.AfterTextChanged, CompoundButton.OnCheckedChangeListener {
        /**
         * executeBindings calls setValue only with a non-null listener, so value is set whenever
         * these callbacks run. Text changes arrive at the listener's onTextChanged.
         */
        private RegisterActivity.RegisterListener value;

        public ListenerAdapter setValue(RegisterActivity.RegisterListener value) {
            this.value = value;
            return this;
        }

        @Override
        public void onClick(View view) {
            value.onClick(view);
        }

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            value.onFocusChange(view, hasFocus);
        }

        @Override
        public void afterTextChanged(Editable s) {
            value.onTextChanged(s);
        }

        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            value.onCheckedChanged(button, isChecked);
        }
    }
}
