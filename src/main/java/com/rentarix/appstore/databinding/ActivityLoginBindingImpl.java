/*
 * Connects the login form's views to one presenter object, which is supplied through setPresenter
 * or setVariable. The constructor looks up the views from the root into a bindings array, passes
 * them to the superclass fields, and calls invalidateAll to schedule the first executeBindings.
 * Dirty flags guarded by synchronized(this) decide whether executeBindings attaches listeners. On
 * each such pass, one click listener, one focus listener, one text watcher and one checked-change
 * listener, each created once and reused, forward events to the current presenter. With a null
 * presenter the next pass attaches null listeners, detaching them all.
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
import com.rentarix.appstore.ui.activity.LoginActivity;

public class ActivityLoginBindingImpl extends ActivityLoginBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.status_bar_fix, 15);
        sViewsWithIds.put(R.id.iv_close, 16);
        sViewsWithIds.put(R.id.rl_phone, 17);
        sViewsWithIds.put(R.id.tv_phone, 18);
        sViewsWithIds.put(R.id.v_phone, 19);
        sViewsWithIds.put(R.id.rl_password, 20);
        sViewsWithIds.put(R.id.tv_password, 21);
        sViewsWithIds.put(R.id.v_password, 22);
        sViewsWithIds.put(R.id.pwd_wrong_tv, 23);
    }

    @NonNull
    private final LinearLayout rootLayout;
    /**
     * Created lazily on the first pass with a presenter and kept afterwards; later passes only
     * replace the presenter they forward to.
     */
    private LoginClickListener mOnClickListener;
    private LoginAfterTextChangedListener mTextWatcher;
    private LoginCheckedChangeListener mOnCheckedChangeListener;
    private LoginFocusChangeListener mOnFocusChangeListener;
    /**
     * Bit 1 flags a new presenter and bit 2 a full rebind. -1 starts with every bit set, and the
     * constructor's invalidateAll then sets it to 2.
     */
    private long mDirtyFlags = -1L;

    public ActivityLoginBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 24 is the length of the bindings array, so slots 0 to 23 exist.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }

    private ActivityLoginBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each slot is cast to the type of the superclass field in the same parameter position, so
        // slot order and casts must stay in step. The 0 means no observable fields are watched.
        super(bindingComponent, root, 0, (TextView) bindings[13], (Button) bindings[14], (TextView) bindings[12], (CheckBox) bindings[11], (EditText) bindings[9], (EditText) bindings[7], (ImageView) bindings[16], (ImageView) bindings[10], (ImageView) bindings[3], (ImageView) bindings[8], (ImageView) bindings[2], (ImageView) bindings[4], (LinearLayout) bindings[1], (TextView) bindings[23], (RelativeLayout) bindings[20], (RelativeLayout) bindings[17], (View) bindings[15], (TextView) bindings[21], (TextView) bindings[18], (TextView) bindings[6], (TextView) bindings[5], (View) bindings[22], (View) bindings[19]);
        // These tags were only needed so mapBindings could locate the bound views; clearing them
        // frees the tag for other uses.
        this.fourthLink.setTag(null);
        this.btnLogin.setTag(null);
        this.thirdLink.setTag(null);
        this.checkBox.setTag(null);
        this.etPwd.setTag(null);
        this.etUsername.setTag(null);
        this.ivPwdDelete.setTag(null);
        this.secondIcon.setTag(null);
        this.ivTelDelete.setTag(null);
        this.firstIcon.setTag(null);
        this.thirdIcon.setTag(null);
        this.topLayout.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.secondLink.setTag(null);
        this.firstLink.setTag(null);
        // Records this binding on the root so it can be retrieved from the view.
        this.setRootTag(root);
        // Schedules the first pass, so listeners are in place even before a presenter arrives.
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
            this.setPresenter((LoginActivity.LoginEventHandler) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setPresenter(@Nullable LoginActivity.LoginEventHandler presenter) {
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
        // A single read keeps all four forwarders pointing at the same presenter for this pass.
        LoginActivity.LoginEventHandler presenter = this.presenter;
        LoginClickListener presenterEventHandlerOnClickInputCodeAndroidViewViewOnClickListener = null;
        LoginAfterTextChangedListener presenterOnTextChangedAfterTextChangedComAndroidDatabindingAdapterTextViewBindingAdapterAfterTextChanged = null;
        LoginCheckedChangeListener presenterEventHandlerOnCheckedChangedCompoundButtonBoolean = null;
        LoginFocusChangeListener presenterEventHandlerOnFocusChangeViewBooleanOnFocusChangeListener = null;
        // Passes when either bit is set. Example: flags 1 after setPresenter gives 1 & 3 = 1, so
        // the listeners are rebuilt.
        if ((mDirtyFlags & 3L) != 0L) {
            if ((mDirtyFlags & 3L) != 0L) {
                // If the presenter is null, all four locals remain null and the views below are
                // left without listeners.
                if (presenter != null) {
                    LoginClickListener oldPresenterOnClickInputCodeAndroidViewViewOnClickListener = this.mOnClickListener;
                    if (oldPresenterOnClickInputCodeAndroidViewViewOnClickListener == null) {
                        this.mOnClickListener = oldPresenterOnClickInputCodeAndroidViewViewOnClickListener = new LoginClickListener();
                    }
                    // A non-null presenter makes setPresenter return the same reused object.
                    presenterEventHandlerOnClickInputCodeAndroidViewViewOnClickListener = oldPresenterOnClickInputCodeAndroidViewViewOnClickListener.setPresenter(presenter);
                    LoginAfterTextChangedListener mTextWatcher = this.mTextWatcher;
                    if (mTextWatcher == null) {
                        this.mTextWatcher = mTextWatcher = new LoginAfterTextChangedListener();
                    }
                    presenterOnTextChangedAfterTextChangedComAndroidDatabindingAdapterTextViewBindingAdapterAfterTextChanged = mTextWatcher.setPresenter(presenter);
                    LoginCheckedChangeListener oldPresenterOnCheckedChangedCompoundButtonBoolean = this.mOnCheckedChangeListener;
                    if (oldPresenterOnCheckedChangedCompoundButtonBoolean == null) {
                        this.mOnCheckedChangeListener = oldPresenterOnCheckedChangedCompoundButtonBoolean = new LoginCheckedChangeListener();
                    }
                    presenterEventHandlerOnCheckedChangedCompoundButtonBoolean = oldPresenterOnCheckedChangedCompoundButtonBoolean.setPresenter(presenter);
                    LoginFocusChangeListener mOnFocusChangeListener = this.mOnFocusChangeListener;
                    if (mOnFocusChangeListener == null) {
                        this.mOnFocusChangeListener = mOnFocusChangeListener = new LoginFocusChangeListener();
                    }
                    presenterEventHandlerOnFocusChangeViewBooleanOnFocusChangeListener = mOnFocusChangeListener.setPresenter(presenter);
                }
            }
        }
        if ((mDirtyFlags & 3L) != 0L) {
            // The eleven clickable views share this one listener, so the presenter tells them
            // apart only by the View it receives.
            this.fourthLink.setOnClickListener(presenterEventHandlerOnClickInputCodeAndroidViewViewOnClickListener);
            this.btnLogin.setOnClickListener(presenterEventHandlerOnClickInputCodeAndroidViewViewOnClickListener);
            this.thirdLink.setOnClickListener(presenterEventHandlerOnClickInputCodeAndroidViewViewOnClickListener);
            // Null for the last argument leaves the check box without a two-way binding listener.
            CompoundButtonBindingAdapter.setListeners(this.checkBox, presenterEventHandlerOnCheckedChangedCompoundButtonBoolean, null);
            this.etPwd.setOnFocusChangeListener(presenterEventHandlerOnFocusChangeViewBooleanOnFocusChangeListener);
            // The username and password fields share one watcher, and only the after-change hook
            // is set. The presenter receives the Editable without knowing which field it came
            // from. The adapter removes its earlier watcher before adding this one.
            TextViewBindingAdapter.setTextWatcher(this.etPwd, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, presenterOnTextChangedAfterTextChangedComAndroidDatabindingAdapterTextViewBindingAdapterAfterTextChanged, null);
            this.etUsername.setOnFocusChangeListener(presenterEventHandlerOnFocusChangeViewBooleanOnFocusChangeListener);
            TextViewBindingAdapter.setTextWatcher(this.etUsername, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, presenterOnTextChangedAfterTextChangedComAndroidDatabindingAdapterTextViewBindingAdapterAfterTextChanged, null);
            this.ivPwdDelete.setOnClickListener(presenterEventHandlerOnClickInputCodeAndroidViewViewOnClickListener);
            this.secondIcon.setOnClickListener(presenterEventHandlerOnClickInputCodeAndroidViewViewOnClickListener);
            this.ivTelDelete.setOnClickListener(presenterEventHandlerOnClickInputCodeAndroidViewViewOnClickListener);
            this.firstIcon.setOnClickListener(presenterEventHandlerOnClickInputCodeAndroidViewViewOnClickListener);
            this.thirdIcon.setOnClickListener(presenterEventHandlerOnClickInputCodeAndroidViewViewOnClickListener);
            this.topLayout.setOnClickListener(presenterEventHandlerOnClickInputCodeAndroidViewViewOnClickListener);
            this.secondLink.setOnClickListener(presenterEventHandlerOnClickInputCodeAndroidViewViewOnClickListener);
            this.firstLink.setOnClickListener(presenterEventHandlerOnClickInputCodeAndroidViewViewOnClickListener);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Each forwarding class below stores the presenter and passes one callback on to it.
     * setPresenter answers null for a null presenter so that nothing is attached. The callbacks
     * use the presenter without a null check, so they must be attached only after setPresenter
     * returned the object.
     */
    public static class LoginAfterTextChangedListener implements TextViewBindingAdapter.AfterTextChanged {
        private LoginActivity.LoginEventHandler value;

        public LoginAfterTextChangedListener setPresenter(LoginActivity.LoginEventHandler value) {
            this.value = value;
            return this.value == null ? null : this;
        }

        @Override
        public void afterTextChanged(Editable arg0) {
            // The after-change event reaches the presenter through its onTextChanged method.
            this.value.onTextChanged(arg0);
        }
    }

    public static class LoginCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
        private LoginActivity.LoginEventHandler value;

        public LoginCheckedChangeListener setPresenter(LoginActivity.LoginEventHandler value) {
            this.value = value;
            return this.value == null ? null : this;
        }

        @Override
        public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
            this.value.onCheckedChanged(arg0, arg1);
        }
    }

    public static class LoginClickListener implements View.OnClickListener {
        private LoginActivity.LoginEventHandler value;

        public LoginClickListener setPresenter(LoginActivity.LoginEventHandler value) {
            this.value = value;
            return this.value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.value.onClick(arg0);
        }
    }

    public static class LoginFocusChangeListener implements View.OnFocusChangeListener {
        private LoginActivity.LoginEventHandler value;

        public LoginFocusChangeListener setPresenter(LoginActivity.LoginEventHandler value) {
            this.value = value;
            return this.value == null ? null : this;
        }

        @Override
        public void onFocusChange(View arg0, boolean arg1) {
            this.value.onFocusChange(arg0, arg1);
        }
    }

}
