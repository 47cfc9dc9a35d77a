/*
 * Abstract data-binding base for the reset-password form. A generated subclass finds the views,
 * hands them to this constructor, and implements setPresenter to store and bind the FormListener.
 * Screen code reads the public final view fields directly, and each one points at the same view
 * for the whole life of the binding.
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

import com.rentarix.appstore.ui.activity.GetbackPwdActivity;

/**
 * Views of the reset-password form (R.layout.frag_getbackpwd) and its presenter variable. The
 * constructor takes the views in the order ActivityGetbackPwdBindingImpl passes them.
 */
public abstract class ActivityGetbackPwdBinding extends ViewDataBinding {
    public final TextView btnGetauthcode;
    public final Button btnSubmit;
    public final CheckBox checkBox;
    public final EditText etAuthcode;
    public final EditText etPhonenum;
    public final EditText etPwd;
    public final EditText etPwd2;
    public final ImageView thirdIcon;
    public final ImageView ivPwdDelete;
    public final ImageView ivTelDelete;
    public final LinearLayout topLayout;
    public final RelativeLayout layoutAuthcode;
    public final RelativeLayout layoutPwd;
    public final RelativeLayout layoutPhonenum;
    public final View statusBarView;
    public final TextView tvAuthcodeLabel;
    public final TextView tvPwdLabel;
    public final TextView tvPhonenumLabel;
    public final View lineAuthcode;
    public final View linePwd;
    public final View linePhonenum;

    /**
     * Stays null until the subclass's setPresenter stores a value; this class never writes it.
     */
    protected GetbackPwdActivity.FormListener presenter;

    /**
     * Many parameters share a type, such as the four EditText arguments in a row and the runs of
     * TextView and ImageView. Swapping two of them in the subclass's call still compiles but wires
     * the wrong views, so the order here and in that call must change together.
     */
    protected ActivityGetbackPwdBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
                                        TextView btnGetauthcode, Button btnSubmit, CheckBox checkBox, TextView codeWrongTv,
                                        EditText etAuthcode, EditText etPhonenum, EditText etPwd, EditText etPwd2,
                                        ImageView ivBack, ImageView ivClose, ImageView thirdIcon, ImageView ivPwdDelete,
                                        ImageView ivTelDelete, LinearLayout topLayout, RelativeLayout layoutAuthcode,
                                        RelativeLayout layoutPwd, RelativeLayout layoutPhonenum, View statusBarView,
                                        TextView tvAuthcodeLabel, TextView tvPwdLabel, TextView tvPhonenumLabel,
                                        View lineAuthcode, View linePwd, View linePhonenum) {
        // localFieldCount tells ViewDataBinding how many observable fields the subclass tracks,
        // which sizes its change-listener slots.
        super(bindingComponent, root, localFieldCount);
        this.btnGetauthcode = btnGetauthcode;
        this.btnSubmit = btnSubmit;
        this.checkBox = checkBox;
        this.etAuthcode = etAuthcode;
        this.etPhonenum = etPhonenum;
        this.etPwd = etPwd;
        this.etPwd2 = etPwd2;
        this.thirdIcon = thirdIcon;
        this.ivPwdDelete = ivPwdDelete;
        this.ivTelDelete = ivTelDelete;
        this.topLayout = topLayout;
        this.layoutAuthcode = layoutAuthcode;
        this.layoutPwd = layoutPwd;
        this.layoutPhonenum = layoutPhonenum;
        this.statusBarView = statusBarView;
        this.tvAuthcodeLabel = tvAuthcodeLabel;
        this.tvPwdLabel = tvPwdLabel;
        this.tvPhonenumLabel = tvPhonenumLabel;
        this.lineAuthcode = lineAuthcode;
        this.linePwd = linePwd;
        this.linePhonenum = linePhonenum;
    }

    public abstract void setPresenter(GetbackPwdActivity.FormListener presenter);
}
