/*
 * Connects the password-recovery form's views to one presenter object, which is supplied through
 * setPresenter or setVariable. The constructor looks up every view from the root into a bindings
 * array, hands them to the superclass fields, and calls invalidateAll to schedule the first
 * executeBindings. The dirty flags, read and written under synchronized(this), decide whether
 * executeBindings reattaches listeners. On each such pass it routes clicks, focus changes, text
 * edits and check box toggles to the presenter through four small forwarding classes that are
 * created once and repointed at each new presenter. A null presenter detaches all of these
 * listeners on the next pass.
 */
package com.rentarix.appstore.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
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
import com.rentarix.appstore.ui.activity.GetbackPwdActivity;

public class ActivityGetbackPwdBindingImpl extends ActivityGetbackPwdBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.status_bar_fix, 12);
        sViewsWithIds.put(R.id.iv_close, 13);
        sViewsWithIds.put(R.id.iv_back, 14);
        sViewsWithIds.put(R.id.rl_phone, 15);
        sViewsWithIds.put(R.id.tv_phone, 16);
        sViewsWithIds.put(R.id.v_phone, 17);
        sViewsWithIds.put(R.id.rl_code, 18);
        sViewsWithIds.put(R.id.tv_code, 19);
        sViewsWithIds.put(R.id.v_code, 20);
        sViewsWithIds.put(R.id.rl_password, 21);
        sViewsWithIds.put(R.id.tv_password, 22);
        sViewsWithIds.put(R.id.v_password, 23);
        sViewsWithIds.put(R.id.code_wrong_tv, 24);
    }

    @NonNull
    private final LinearLayout rootLayout;
    /**
     * These forwarding objects are created on the first pass with a presenter and then reused;
     * later passes only swap the presenter inside them.
     */
    private GetbackPwdClickListener mOnClickListener;
    private GetbackPwdAfterTextChangedListener mTextWatcher;
    private GetbackPwdCheckedChangeListener mOnCheckedChangeListener;
    private GetbackPwdFocusChangeListener mOnFocusChangeListener;
    /**
     * Bit 1 means the presenter changed and bit 2 means everything must be rebound. Starting at -1
     * marks every bit dirty, though invalidateAll in the constructor replaces it with 2.
     */
    private long mDirtyFlags = -1L;

    public ActivityGetbackPwdBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 25 is the bindings array length, covering slots 0 to 24 that the next constructor reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }

    private ActivityGetbackPwdBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass constructor's parameter order, so each slot's cast must
        // match the field it fills. The 0 says no observable fields are tracked, which is why
        // onFieldChange never reports anything.
        super(bindingComponent, root, 0, (TextView) bindings[5], (Button) bindings[11], (CheckBox) bindings[8], (TextView) bindings[24], (EditText) bindings[4], (EditText) bindings[2], (EditText) bindings[6], (EditText) bindings[9], (ImageView) bindings[14], (ImageView) bindings[13], (ImageView) bindings[10], (ImageView) bindings[7], (ImageView) bindings[3], (LinearLayout) bindings[1], (RelativeLayout) bindings[18], (RelativeLayout) bindings[21], (RelativeLayout) bindings[15], (View) bindings[12], (TextView) bindings[19], (TextView) bindings[22], (TextView) bindings[16], (View) bindings[20], (View) bindings[23], (View) bindings[17]);
        // Clearing the tags that let mapBindings find the bound views leaves each view's tag free
        // for other code.
        this.btnGetauthcode.setTag(null);
        this.btnSubmit.setTag(null);
        this.checkBox.setTag(null);
        this.etAuthcode.setTag(null);
        this.etPhonenum.setTag(null);
        this.etPwd.setTag(null);
        this.etPwd2.setTag(null);
        this.thirdIcon.setTag(null);
        this.ivPwdDelete.setTag(null);
        this.ivTelDelete.setTag(null);
        this.topLayout.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Stores this binding on the root view so it can be found from that view later.
        this.setRootTag(root);
        // Without this, no listeners would be attached until a presenter is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
        boolean variableSet = true;
        if (1 == variableId) {
            this.setPresenter((GetbackPwdActivity.FormListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setPresenter(@Nullable GetbackPwdActivity.FormListener presenter) {
        this.presenter = presenter;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        this.notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long mDirtyFlags = 0L;
        synchronized (this) {
            mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // Read once so every listener in this pass forwards to the same presenter.
        GetbackPwdActivity.FormListener presenter = this.presenter;
        GetbackPwdClickListener presenterEventHandlerOnClickInputCodeAndroidViewViewOnClickListener = null;
        GetbackPwdAfterTextChangedListener presenterOnTextChangedAfterTextChangedComAndroidDatabindingAdapterTextViewBindingAdapterAfterTextChanged = null;
        GetbackPwdCheckedChangeListener presenterEventHandlerOnCheckedChangedCompoundButtonBoolean = null;
        GetbackPwdFocusChangeListener presenterEventHandlerOnFocusChangeViewBooleanOnFocusChangeListener = null;
        // 3 is bit 1 plus bit 2, so either a presenter change or a full invalidation qualifies.
        // After construction the flags are 2, and 2 & 3 = 2 passes the test.
        if ((mDirtyFlags & 3L) != 0L) {
            if ((mDirtyFlags & 3L) != 0L) {
                // With a null presenter the four locals stay null, and the attach step below
                // removes the listeners.
                if (presenter != null) {
                    GetbackPwdClickListener oldPresenterOnClickInputCodeAndroidViewViewOnClickListener = this.mOnClickListener;
                    if (oldPresenterOnClickInputCodeAndroidViewViewOnClickListener == null) {
                        this.mOnClickListener = oldPresenterOnClickInputCodeAndroidViewViewOnClickListener = new GetbackPwdClickListener();
                    }
                    // setPresenter returns the object itself for a non-null presenter, so the
                    // local becomes the reused listener.
                    presenterEventHandlerOnClickInputCodeAndroidViewViewOnClickListener = oldPresenterOnClickInputCodeAndroidViewViewOnClickListener.setPresenter(presenter);
                    GetbackPwdAfterTextChangedListener mOldTextWatcher = this.mTextWatcher;
                    if (mOldTextWatcher == null) {
                        this.mTextWatcher = mOldTextWatcher = new GetbackPwdAfterTextChangedListener();
                    }
                    presenterOnTextChangedAfterTextChangedComAndroidDatabindingAdapterTextViewBindingAdapterAfterTextChanged = mOldTextWatcher.setPresenter(presenter);
                    GetbackPwdCheckedChangeListener oldPresenterOnCheckedChangedCompoundButtonBoolean = this.mOnCheckedChangeListener;
                    if (oldPresenterOnCheckedChangedCompoundButtonBoolean == null) {
                        this.mOnCheckedChangeListener = oldPresenterOnCheckedChangedCompoundButtonBoolean = new GetbackPwdCheckedChangeListener();
                    }
                    presenterEventHandlerOnCheckedChangedCompoundButtonBoolean = oldPresenterOnCheckedChangedCompoundButtonBoolean.setPresenter(presenter);
                    GetbackPwdFocusChangeListener mOldOnFocusChangeListener = this.mOnFocusChangeListener;
                    if (mOldOnFocusChangeListener == null) {
                        this.mOnFocusChangeListener = mOldOnFocusChangeListener = new GetbackPwdFocusChangeListener();
                    }
                    presenterEventHandlerOnFocusChangeViewBooleanOnFocusChangeListener = mOldOnFocusChangeListener.setPresenter(presenter);
                }
            }
        }
        if ((mDirtyFlags & 3L) != 0L) {
            // One click listener serves every clickable view, so the presenter receives all clicks
            // and only the View argument shows where each came from.
            this.btnGetauthcode.setOnClickListener(presenterEventHandlerOnClickInputCodeAndroidViewViewOnClickListener);
            this.btnSubmit.setOnClickListener(presenterEventHandlerOnClickInputCodeAndroidViewViewOnClickListener);
            // The null last argument means no two-way binding listener is attached to the check
            // box.
            CompoundButtonBindingAdapter.setListeners(this.checkBox, presenterEventHandlerOnCheckedChangedCompoundButtonBoolean, null);
            this.etAuthcode.setOnFocusChangeListener(presenterEventHandlerOnFocusChangeViewBooleanOnFocusChangeListener);
            // The same watcher goes on all four edit fields, and afterTextChanged passes only the
            // Editable, not which field changed. The before and during hooks are left null. The
            // adapter replaces the watcher it installed on the previous pass rather than adding
            // another.
            TextViewBindingAdapter.setTextWatcher(this.etAuthcode, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, presenterOnTextChangedAfterTextChangedComAndroidDatabindingAdapterTextViewBindingAdapterAfterTextChanged, null);
            this.etPhonenum.setOnFocusChangeListener(presenterEventHandlerOnFocusChangeViewBooleanOnFocusChangeListener);
            TextViewBindingAdapter.setTextWatcher(this.etPhonenum, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, presenterOnTextChangedAfterTextChangedComAndroidDatabindingAdapterTextViewBindingAdapterAfterTextChanged, null);
            this.etPwd.setOnFocusChangeListener(presenterEventHandlerOnFocusChangeViewBooleanOnFocusChangeListener);
            TextViewBindingAdapter.setTextWatcher(this.etPwd, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, presenterOnTextChangedAfterTextChangedComAndroidDatabindingAdapterTextViewBindingAdapterAfterTextChanged, null);
            this.etPwd2.setOnFocusChangeListener(presenterEventHandlerOnFocusChangeViewBooleanOnFocusChangeListener);
            TextViewBindingAdapter.setTextWatcher(this.etPwd2, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, presenterOnTextChangedAfterTextChangedComAndroidDatabindingAdapterTextViewBindingAdapterAfterTextChanged, null);
            this.thirdIcon.setOnClickListener(presenterEventHandlerOnClickInputCodeAndroidViewViewOnClickListener);
            this.ivPwdDelete.setOnClickListener(presenterEventHandlerOnClickInputCodeAndroidViewViewOnClickListener);
            this.ivTelDelete.setOnClickListener(presenterEventHandlerOnClickInputCodeAndroidViewViewOnClickListener);
            this.topLayout.setOnClickListener(presenterEventHandlerOnClickInputCodeAndroidViewViewOnClickListener);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * The four classes below share one pattern: each holds the presenter and forwards one callback
     * to it. setPresenter returns null for a null presenter, so nothing gets attached. The
     * callbacks do not check for null, so they must only be attached when setPresenter returned
     * the object.
     */
    public static class GetbackPwdAfterTextChangedListener implements TextViewBindingAdapter.AfterTextChanged {
        private GetbackPwdActivity.FormListener value;

        public GetbackPwdAfterTextChangedListener setPresenter(GetbackPwdActivity.FormListener value) {
            this.value = value;
            return this.value == null ? null : this;
        }

        @Override
        public void afterTextChanged(Editable arg0) {
            this.value.afterTextChanged(arg0);
        }
    }

    public static class GetbackPwdClickListener implements View.OnClickListener {
        private GetbackPwdActivity.FormListener value;

        public GetbackPwdClickListener setPresenter(GetbackPwdActivity.FormListener value) {
            this.value = value;
            return this.value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.value.onClick(arg0);
        }
    }

    public static class GetbackPwdFocusChangeListener implements View.OnFocusChangeListener {
        private GetbackPwdActivity.FormListener value;

        public GetbackPwdFocusChangeListener setPresenter(GetbackPwdActivity.FormListener value) {
            this.value = value;
            return this.value == null ? null : this;
        }

        @Override
        public void onFocusChange(View arg0, boolean arg1) {
            this.value.onFocusChange(arg0, arg1);
        }
    }

    public static class GetbackPwdCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
        private GetbackPwdActivity.FormListener value;

        public GetbackPwdCheckedChangeListener setPresenter(GetbackPwdActivity.FormListener value) {
            this.value = value;
            return this.value == null ? null : this;
        }

        @Override
        public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
            this.value.onCheckedChanged(arg0, arg1);
        }
    }

}
