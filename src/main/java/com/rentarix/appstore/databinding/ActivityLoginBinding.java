/*
 * Abstract data-binding base for the login form. The concrete binding resolves the views and
 * passes them up through the constructor, and the activity then uses the public final fields
 * directly. The LoginEventHandler is kept in presenter but reaches the views only through the
 * subclass's setPresenter, so this class never attaches any listener itself.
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

import com.rentarix.appstore.ui.activity.LoginActivity;

/**
 * Views of the login form (R.layout.frag_login) and its presenter variable. The constructor takes
 * the views in the order ActivityLoginBindingImpl passes them.
 */
public abstract class ActivityLoginBinding extends ViewDataBinding {
    public final TextView fourthLink;
    public final Button btnLogin;
    public final TextView thirdLink;
    public final CheckBox checkBox;
    public final EditText etPwd;
    public final EditText etUsername;
    public final ImageView ivPwdDelete;
    public final ImageView secondIcon;
    public final ImageView ivTelDelete;
    public final ImageView firstIcon;
    public final ImageView thirdIcon;
    public final LinearLayout topLayout;
    public final RelativeLayout llPwd;
    public final RelativeLayout llTel;
    public final View titleBar;
    public final TextView tvPwdLabel;
    public final TextView tvTelLabel;
    public final TextView secondLink;
    public final TextView firstLink;
    public final View linePwd;
    public final View lineTel;

    /**
     * Null until setPresenter runs in the subclass; nothing in this class reads or writes it.
     */
    protected LoginActivity.LoginEventHandler presenter;

    /**
     * Adjacent parameters often share a type, for example etPwd and etUsername as EditText, and
     * ivPwdDelete through thirdIcon as ImageView. A reordered call still compiles but swaps the
     * views, so the caller must follow this exact sequence.
     */
    protected ActivityLoginBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
                                   TextView fourthLink, Button btnLogin, TextView thirdLink, CheckBox checkBox,
                                   EditText etPwd, EditText etUsername, ImageView ivClose, ImageView ivPwdDelete,
                                   ImageView secondIcon, ImageView ivTelDelete, ImageView firstIcon, ImageView thirdIcon,
                                   LinearLayout topLayout, TextView pwdWrongTv, RelativeLayout llPwd, RelativeLayout llTel,
                                   View titleBar, TextView tvPwdLabel, TextView tvTelLabel, TextView secondLink,
                                   TextView firstLink, View linePwd, View lineTel) {
        // The count passed up sizes ViewDataBinding's slots for observable fields the subclass
        // watches.
        super(bindingComponent, root, localFieldCount);
        this.fourthLink = fourthLink;
        this.btnLogin = btnLogin;
        this.thirdLink = thirdLink;
        this.checkBox = checkBox;
        this.etPwd = etPwd;
        this.etUsername = etUsername;
        this.ivPwdDelete = ivPwdDelete;
        this.secondIcon = secondIcon;
        this.ivTelDelete = ivTelDelete;
        this.firstIcon = firstIcon;
        this.thirdIcon = thirdIcon;
        this.topLayout = topLayout;
        this.llPwd = llPwd;
        this.llTel = llTel;
        this.titleBar = titleBar;
        this.tvPwdLabel = tvPwdLabel;
        this.tvTelLabel = tvTelLabel;
        this.secondLink = secondLink;
        this.firstLink = firstLink;
        this.linePwd = linePwd;
        this.lineTel = lineTel;
    }

    /**
     * Abstract so the concrete binding decides how the handler is attached to the views; this
     * class only holds the field.
     */
    public abstract void setPresenter(LoginActivity.LoginEventHandler presenter);
}
