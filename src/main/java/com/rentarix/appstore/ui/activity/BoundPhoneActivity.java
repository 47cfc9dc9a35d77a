/*
 * Lets the current user bind a phone number using a code sent by the server and a new password.
 * Tapping the code button validates the number, sends a code request and starts a countdown timer
 * tied to that button. Tapping the title bar's right text runs validateInput, which copies the
 * inputs into the telNumber, authCode and newPwd fields, and then bindPhone posts them. On success
 * the stored user gets the new number, is saved through UserManager and the screen closes. The
 * views must be bound in setRootView before initData builds the timer around the code button.
 */
package com.rentarix.appstore.ui.activity;

import android.app.ProgressDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.rentarix.appstore.R;
import com.rentarix.appstore.domain.User;
import com.rentarix.appstore.http.ApiResponseCallback;
import com.rentarix.appstore.response.StringResponse;
import com.rentarix.appstore.utils.ApiUtils;
import com.rentarix.appstore.utils.AuthCodeTimer;
import com.rentarix.appstore.utils.NetworkUtils;
import com.rentarix.appstore.utils.StringUtils;
import com.rentarix.appstore.utils.ToastUtils;
import com.rentarix.appstore.utils.UserManager;

/**
 * 描述：绑定手机
 */

public class BoundPhoneActivity extends TemplateActivity {
    @BindView( R.id.et_phonenum )
    EditText mPhoneNumEt ;
    @BindView( R.id.et_authcode )
    EditText mAuthCodeEt ;
    @BindView( R.id.et_newpwd )
    EditText mNewPwdEt ;
    @BindView( R.id.et_confirm_pwd )
    EditText newConfirmPwdEt ;
    @BindView( R.id.tv_getauthcode )
    TextView getAuthcodeBtn ;

    /**
     * Filled from the text boxes by onClick and validateInput; bindPhone reads them when it builds
     * its request, so validation has to refresh them first.
     */
    private  String telNumber , authCode , newPwd ;
    private AuthCodeTimer authCodeTimer ;
    private User user ;
    private ProgressDialog progressDialog ;

    @Override public void setRootView () {
        setContentView( R.layout.aty_bound_phone ) ;
        ButterKnife.bind( this ) ;
    }

    @Override public void initData () {
        super.initData( ) ;
        user = UserManager.getUser( ) ;
        // The timer is given the code button, which is only non-null after ButterKnife.bind in
        // setRootView.
        authCodeTimer = new AuthCodeTimer( getAuthcodeBtn , 90000L , 1000L ) ;
    }

    @Override public void initWidget () {
        super.initWidget( ) ;
        titleText.setText( R.string.profile_aty_bound_phone ) ;
        rightText.setText( R.string.profile_aty_bound ) ;
        rightText.setVisibility( View.VISIBLE ) ;

        // Both listeners route to onClick, which tells the two views apart by id.
        rightText.setOnClickListener( this ) ;
        getAuthcodeBtn.setOnClickListener( this ) ;
    }

    @Override public void onClick ( View v ) {
        switch ( v.getId() ) {
        case R.id.tv_getauthcode :
            telNumber = mPhoneNumEt.getText().toString() ;

            if ( TextUtils.isEmpty( telNumber ) ) {
                ToastUtils.show( getString( R.string.tel_must_not_empty ) ) ;
            } else if ( ! StringUtils.isPhoneNumber( telNumber ) ) {
                ToastUtils.show( getString( R.string.tel_number_illegal ) ) ;
            } else {
                requestAuthCode( telNumber ) ;
                // The countdown starts as soon as the request is sent, not when it succeeds; the
                // failure callback undoes it.
                authCodeTimer.start( ) ;
            }
            break ;
        case R.id.tv_right :
            if ( validateInput( ) ) {
                bindPhone( ) ;
            }
            break ;
        default :
            break ;
        }
    }

    /**
     * 请求验证码
     *
     * @param telNumber 电话号码
     */
    private void requestAuthCode ( String telNumber ) {
        RequestParams params = createRequestParams( "getauthcode" ) ;
        params.addFormDataPart( "tel" , telNumber ) ;
        params.addFormDataPart( "zone" , "86" ) ;
        HttpRequest.get( "https://api.appstore.example/api//api/v1/member/getauthcode" , params , new ApiResponseCallback< StringResponse >( ) {
            @Override public void onStart () {
                super.onStart( ) ;
            }

            // Server-side rejections show the server's message but leave the countdown running.
            @Override public void onErrorCode ( int errorCode , String msg ) {
                ToastUtils.show( msg ) ;
            }

            @Override public void onFailure ( int code , String msg ) {
                ToastUtils.show( getString( R.string.no_network ) ) ;
                // cancel stops the ticks, and onFinish is then called by hand so the timer's end
                // handling runs at once.
                authCodeTimer.cancel( ) ;
                authCodeTimer.onFinish( ) ;
            }

            @Override public void onFinish () {
                super.onFinish( ) ;
            }

            @Override public void onResponse ( StringResponse stringResponse ) {

            }
        } ) ;
    }

    private void initProgressDialog () {
        if ( progressDialog == null ) {
            progressDialog = new ProgressDialog( this ) ;
        }
    }

    /**
     * The checks run in a fixed order, and the first one that fails shows its toast and returns
     * false: network, phone number, new password, confirmation, code, password length, then match.
     */
    private boolean validateInput () {
        // 获取用户输入的信息
        telNumber = mPhoneNumEt.getText().toString() ;
        authCode = mAuthCodeEt.getText().toString() ;
        newPwd = mNewPwdEt.getText().toString() ;
        String newConfirmNwd = newConfirmPwdEt.getText().toString() ;

        if ( ! NetworkUtils.isNetworkAvailable( this ) ) {
            ToastUtils.show( getString( R.string.connect_failuer_toast ) ) ;
            return false ;
        }

        if ( StringUtils.isEmpty( telNumber ) ) {
            ToastUtils.show( getString( R.string.tel_must_not_empty ) ) ;
            return false ;
        }

        if ( StringUtils.isEmpty( newPwd ) ) {
            ToastUtils.show( getString( R.string.profile_aty_new_pwd_empty ) ) ;
            return false ;
        }

        if ( StringUtils.isEmpty( newConfirmNwd ) ) {
            ToastUtils.show( getString( R.string.profile_aty_confirm_pwd_empty ) ) ;
            return false ;
        }

        if ( StringUtils.isEmpty( authCode ) ) {
            ToastUtils.show( getString( R.string.auth_code_empty ) ) ;
            return false ;
        }

        // Length must be 6 to 18 inclusive: a 5-character password is rejected, while 6 or 18
        // characters pass.
        if ( newPwd.length( ) < 6 || newPwd.length( ) > 18 ) {
            ToastUtils.show( getString( R.string.password_limit_hint ) ) ;
            return false ;
        }

        // Compared only after both values are known to be non-empty and newPwd is within range.
        if ( ! newPwd.equals( newConfirmNwd ) ) {
            ToastUtils.show( getString( R.string.profile_aty_two_pwd_wrong ) ) ;
            return false ;
        }

        return true ;
    }

    /**
     * 请求数据去绑定电话
     */
    private void bindPhone () {
        // Validation runs again here, which also reloads the fields read below from the current
        // text.
        if ( ! validateInput( ) ) {
            return ;
        }

        RequestParams params = createRequestParams( "bindtel" ) ;
        // user was read once in initData; its id identifies the account being updated.
        params.addFormDataPart( "user_id" , user.getUser_id() ) ;
        params.addFormDataPart( "tel" , telNumber ) ;
        params.addFormDataPart( "code" , authCode ) ;
        // The password is sent only after it passes through ApiUtils.encryptPassword.
        params.addFormDataPart( "password" , ApiUtils.encryptPassword( newPwd ) ) ;

        // Request
        HttpRequest.post( "https://api.appstore.example/api//api/v1/member/bindtel" , params , new ApiResponseCallback< StringResponse >( ) {
            @Override public void onStart () {
                super.onStart( ) ;
                // The dialog is created lazily here, so onFinish can dismiss it only because
                // onStart has already run.
                initProgressDialog( ) ;
                progressDialog.show( ) ;
            }

            @Override public void onResponse ( StringResponse stringResponse ) {
                // The local user copy takes the new number and is persisted before the screen is
                // closed.
                user.setTel( telNumber ) ;
                UserManager.saveUser( user ) ;

                ToastUtils.show( getString( R.string.profile_aty_bind_tell ) ) ;
                finish( ) ;
            }

            @Override public void onErrorCode ( int errorCode , String msg ) {
                ToastUtils.show( msg ) ;
            }

            @Override public void onFailure ( int code , String msg ) {
                ToastUtils.show( getString( R.string.connect_failuer_toast ) ) ;
            }

            @Override public void onFinish () {
                super.onFinish( ) ;
                progressDialog.dismiss( ) ;
            }
        } ) ;
    }

}
