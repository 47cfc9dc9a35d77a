/*
 * Abstract holder for the sign-up form's views. RegisterActivityBinding maps the layout, passes
 * the views here as bindings[2] to bindings[24] in parameter order, and implements setListener,
 * which stores listener and rebinds the views' handlers. Screen code can then read any view
 * through its public final field.
 */
package com.rentarix.appstore.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentarix.appstore.ui.activity.RegisterActivity;

/**
 * Views of the sign-up form (R.layout.frag_regist) and its listener variable; RegisterActivityBinding
 * binds them.
 */
public abstract class FragRegistBinding extends ViewDataBinding {
    public final View titleBar;
    public final LinearLayout llClose;
    public final ImageView ivBack;
    public final RelativeLayout phoneContainer;
    public final TextView phoneLabel;
    public final EditText etPhonenum;
    public final ImageView ivTelDelete;
    public final View phoneLine;
    public final RelativeLayout authcodeContainer;
    public final TextView authcodeLabel;
    public final EditText etAuthcode;
    public final Button btnGetauthcode;
    public final View authcodeLine;
    public final RelativeLayout pwdContainer;
    public final TextView pwdLabel;
    public final EditText etPwd;
    public final ImageView ivPwdDelete;
    public final View pwdLine;
    public final CheckBox cbAgree;
    public final TextView tvXieyi;
    public final TextView tvTiaokuan;
    public final Button btnRegist;
    public final TextView tvLogin;

    /**
     * Read by RegisterActivityBinding.executeBindings; when it is null, that pass removes the
     * handlers from every form view.
     */
    protected RegisterActivity.RegisterListener listener;

    /**
     * The parameter order mirrors the array slots in RegisterActivityBinding: titleBar is
     * bindings[2], the view with id status_bar_fix, and etPhonenum is bindings[7], id et_phonenum.
     * Adding a view means shifting the slot numbers and this list together.
     */
    protected FragRegistBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, View titleBar,
                                LinearLayout llClose, ImageView ivBack, RelativeLayout phoneContainer, TextView phoneLabel,
                                EditText etPhonenum, ImageView ivTelDelete, View phoneLine, RelativeLayout authcodeContainer,
                                TextView authcodeLabel, EditText etAuthcode, Button btnGetauthcode, View authcodeLine,
                                RelativeLayout pwdContainer, TextView pwdLabel, EditText etPwd, ImageView ivPwdDelete,
                                View pwdLine, CheckBox cbAgree, TextView tvXieyi, TextView tvTiaokuan, Button btnRegist,
                                TextView tvLogin) {
        // The only subclass passes localFieldCount 0 because it tracks no observable fields.
        super(bindingComponent, root, localFieldCount);
        this.titleBar = titleBar;
        this.llClose = llClose;
        this.ivBack = ivBack;
        this.phoneContainer = phoneContainer;
        this.phoneLabel = phoneLabel;
        this.etPhonenum = etPhonenum;
        this.ivTelDelete = ivTelDelete;
        this.phoneLine = phoneLine;
        this.authcodeContainer = authcodeContainer;
        this.authcodeLabel = authcodeLabel;
        this.etAuthcode = etAuthcode;
        this.btnGetauthcode = btnGetauthcode;
        this.authcodeLine = authcodeLine;
        this.pwdContainer = pwdContainer;
        this.pwdLabel = pwdLabel;
        this.etPwd = etPwd;
        this.ivPwdDelete = ivPwdDelete;
        this.pwdLine = pwdLine;
        this.cbAgree = cbAgree;
        this.tvXieyi = tvXieyi;
        this.tvTiaokuan = tvTiaokuan;
        this.btnRegist = btnRegist;
        this.tvLogin = tvLogin;
    }

    public abstract void setListener(RegisterActivity.RegisterListener listener);
}
