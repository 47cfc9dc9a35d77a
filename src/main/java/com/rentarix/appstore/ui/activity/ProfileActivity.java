/*
 * Shows the signed-in user's profile and lets them change avatar, nickname, birthday and sex, or
 * bind a phone. Stored user data from UserManager fills the views. Birthday and sex edits are read
 * back from the on-screen text by validateProfileInput, which also writes the nickname, signature
 * and sex fields that updateUserInfo then posts, so validation must run before every update.
 * Avatar changes go from the photo popup through a permission check to an image picker; its result
 * reaches onActivityResult and then uploadAvatar, which posts the image as base64. Popups, the
 * date picker and the loading dialog are built on first use and reused.
 */
package com.rentarix.appstore.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.bigkoo.pickerview.TimePickerView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.rentarix.appstore.R;
import com.rentarix.appstore.domain.User;
import com.rentarix.appstore.global.PermissionLists;
import com.rentarix.appstore.http.ApiResponseCallback;
import com.rentarix.appstore.response.StringResponse;
import com.rentarix.appstore.service.UpdateUserInfoService;
import com.rentarix.appstore.ui.fragment.PopupFragment;
import com.rentarix.appstore.ui.view.LoadingDialog;
import com.rentarix.appstore.utils.ArrayUtils;
import com.rentarix.appstore.utils.ImageLoaderUtils;
import com.rentarix.appstore.utils.ImageUtils;
import com.rentarix.appstore.utils.NetworkUtils;
import com.rentarix.appstore.utils.StringUtils;
import com.rentarix.appstore.utils.TimeFormatter;
import com.rentarix.appstore.utils.ToastUtils;
import com.rentarix.appstore.utils.UserManager;
import com.rentarix.appstore.utils.tools.ImagePickerHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 个人资料
 */
public class ProfileActivity extends TemplateActivity implements PopupFragment.OnPopupClickListener {
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.ll_photo)
    LinearLayout llPhoto;

    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.ll_nickname)
    LinearLayout llNickname;

    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.ll_sex)
    LinearLayout llSex;

    @BindView(R.id.tv_age)
    TextView tvAge;
    @BindView(R.id.ll_age)
    LinearLayout llAge;

    @BindView(R.id.tv_signature)
    TextView tvSignature;
    @BindView(R.id.ll_signature)
    LinearLayout llSignature;

    @BindView(R.id.tv_pwd)
    TextView tvPwd;
    @BindView(R.id.ll_pwd)
    LinearLayout llPwd;

    @BindView(R.id.tv_user_id)
    TextView userIdTv;

    // 绑定手机号
    @BindView(R.id.ll_bound_phone)
    LinearLayout boundPhoneLl;
    @BindView(R.id.tv_bound_phone)
    TextView boundPhoneTv;

    // 个人信息
    private User user;
    // 昵称
    private String nickname;
    // 签名
    private String signatureText;
    // 头像
    private Bitmap avatarBitmap;
    // 照片文件
    private File photoFile;
    // 头像照片的 base64
    private String base64Avatar;
    // 头像
    private String photoPath;
    // 出生日期/年龄
    private String birthday;
    // 性别
    private String sex;

    /**
     * Icons inside the sex popup's layout, looked up in initSexPopup, so they stay null until that
     * popup is first built.
     */
    ImageView maleIcon;
    ImageView femaleIcon;

    // 日期选择器
    private TimePickerView datePicker;
    // 加载框
    private LoadingDialog loadingDialog;
    // 照片的 Popup
    private PopupFragment photoPopup;
    // 性别的 Popup
    private PopupFragment sexPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 启动用户信息更新服务
        startUpdateService();
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.aty_profile);
        // Must follow setContentView: every @BindView field stays null until this call, and
        // initData, initWidget and onResume all use them.
        ButterKnife.bind(this);
    }

    @Override
    public void initData() {
        super.initData();
        // When no user is stored, the views keep their layout text and birthday stays null.
        user = UserManager.getUser();
        if (user != null) {
            tvNickname.setText(user.getNick_name());
            userIdTv.setText(user.getUser_id());
            birthday = user.getBirthday();
            tvAge.setText(TimeFormatter.calculateAge(birthday));
            tvSignature.setText(user.getSignature());
            tvSex.setText(TimeFormatter.formatSex(user.getSex()));
            ImageLoaderUtils.displayLogo(user.getFace(), ivHead);
        }
    }

    @Override
    public void initWidget() {
        super.initWidget();
        titleText.setText("个人信息");
        // The activity itself is the click listener, and onClick routes each row by view id. The
        // avatar is opened from ivHead; llPhoto gets no listener.
        llNickname.setOnClickListener(this);
        ivHead.setOnClickListener(this);
        llAge.setOnClickListener(this);
        llSex.setOnClickListener(this);
        llSignature.setOnClickListener(this);
        llPwd.setOnClickListener(this);
        boundPhoneLl.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        Intent intent;
        switch (view.getId()) {
            // 昵称
            case R.id.ll_nickname:
                intent = new Intent(this, EditNicknameActivity.class);
                // Request code 10 is matched in onActivityResult, which only writes the returned
                // nickname into tvNickname. It reaches the server with the next birthday or sex
                // update, because validateProfileInput reads tvNickname.
                startActivityForResult(intent, 10);
                break;
            // 头像
            case R.id.iv_head:
                showPhotoPopup();
                break;
            // 生日
            case R.id.ll_age:
                showDatePicker();
                break;
            // 性别
            case R.id.ll_sex:
                showSexPopup();
                break;
            // 修改密码
            case R.id.ll_pwd:
                intent = new Intent(this, PwdSettingActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_bound_phone:
                // Binding is offered only when the stored user has no phone. Code 20 has no case
                // in onActivityResult; the new number is shown when onResume re-reads the user.
                if (user.getTel() == null || user.getTel().isEmpty()) {
                    intent = new Intent(this, BoundPhoneActivity.class);
                    startActivityForResult(intent, 20);
                } else {
                    ToastUtils.showShort("您已成功绑定过手机，无需再绑定");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        user = UserManager.getUser();
        // Runs on every resume, including return from the binding screen, so the phone row
        // reflects the latest stored user.
        if (user.getTel() == null || user.getTel().isEmpty()) {
            boundPhoneTv.setText(getResources().getText(R.string.profile_aty_no_bound));
        } else {
            // Masks the middle four digits of an eleven-digit run: 12345678901 becomes
            // 123****8901. A number without such a run is shown unchanged.
            String phone = user.getTel().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
            boundPhoneTv.setText(phone);
        }
    }

    /**
     * 更新用户信息
     */
    private void updateUserInfo() {
        // Sends the values that validateProfileInput just stored in the fields, not the stored
        // user's values, so call it only after validation returned true.
        RequestParams params = createParams("updateuserinfo1");
        params.addFormDataPart("user_id", user.getUser_id());
        params.addFormDataPart("nick_name", nickname);
        params.addFormDataPart("signature", signatureText);
        params.addFormDataPart("birthday", birthday);
        params.addFormDataPart("sex", sex);

        HttpRequest.post("http://backend.example/api//api/v1/member/updateuserinfo1", params,
                new ApiResponseCallback<StringResponse>() {
            @Override
            public void onStart() {
                super.onStart();
                // The dialog is built on first use and shared with the avatar upload.
                initLoadingDialog();
                loadingDialog.setMessage(getString(R.string.common_head_img_modifying));
                loadingDialog.show();
            }

            @Override
            public void onResponse(StringResponse response) {
                // The local user changes only after the server accepts the update and is then
                // saved. The next 'not changed' check in validateProfileInput therefore compares
                // against these new values.
                user.setNick_name(nickname);
                user.setSignature(signatureText);
                user.setBirthday(birthday);
                user.setSex(sex);
                UserManager.saveUser(user);
                ToastUtils.showShort(getString(R.string.modify_success));
            }

            @Override
            public void onErrorCode(int errorCode, String msg) {
                ToastUtils.showShort(msg);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                ToastUtils.showShort(getString(R.string.connect_failuer_toast));
            }

            @Override
            public void onFinish() {
                super.onFinish();
                loadingDialog.dismiss();
            }
        });
    }

    private void initLoadingDialog() {
        // Built once; later callers only change its message.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog.LoadingDialogBuilder(this)
                    .setMessage(getString(R.string.common_head_img_modifying))
                    .setCancelable(true)
                    .build();
        }
    }

    /**
     * 展示日期选择器
     */
    void showDatePicker() {
        if (datePicker == null) {
            datePicker = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
            Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            // Years run from 150 before the current year up to the current year, so no future
            // birth year can be picked.
            datePicker.setRange(year - 150, year);
            // The starting date comes from birthday only when the picker is first built; later
            // opens reuse this picker without setting the time again.
            datePicker.setTime(parseDate(birthday));
            datePicker.a(false);
            datePicker.b(true);
            datePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date) {
                    // birthday changes before validation, so the age label and the 'not changed'
                    // comparison both use the picked date. If validation fails, the new value
                    // stays in the field.
                    birthday = formatDate(date);
                    tvAge.setText(TimeFormatter.calculateAge(birthday));
                    if (validateProfileInput()) {
                        updateUserInfo();
                    }
                }
            });
        }
        datePicker.d();
    }

    public String formatDate(Date date) {
        // A new formatter is made on every call, so no SimpleDateFormat instance is shared. The
        // same pattern formats picked dates and parses the stored birthday.
        return createDateFormat().format(date);
    }

    @NonNull
    private SimpleDateFormat createDateFormat() {
        return new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
    }

    public Date parseDate(String date) {
        SimpleDateFormat dateFormat = createDateFormat();
        try {
            // A null birthday or one in another format ends up in the catch, and the picker then
            // starts at the current date.
            return dateFormat.parse(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new Date();
    }

    /**
     * 显示照片的 popup
     */
    private void showPhotoPopup() {
        initPhotoPopup();
        photoPopup.show();
    }

    /**
     * 初始化照片的 popup
     */
    private void initPhotoPopup() {
        if (photoPopup == null) {
            View contentView = View.inflate(this, R.layout.pop_photo_take, null);
            photoPopup = PopupFragment
                    .builder(this, getSupportFragmentManager())
                    .setCancelableOnTouchOutside(true)
                    .setPanelView(contentView)
                    .setClickableIds(new int[]{R.id.tvTakePhoto, R.id.tvPhotoes, R.id.llBgWhite})
                    .setClickListener(new PopupFragment.OnPopupClickListener() {
                        @Override
                        public void onClick(View view) {
                            switch (view.getId()) {
                                case R.id.tvPhotoes:
                                    // Below Android 6.0 permissions are granted at install, so the
                                    // picker opens directly. From 6.0 both storage permissions
                                    // must be held; otherwise they are requested under code 1, and
                                    // onRequestPermissionsResult opens the picker.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        if (ActivityCompat.checkSelfPermission(ProfileActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                                                || ActivityCompat.checkSelfPermission(ProfileActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                            requestPermissions(PermissionLists.storagePermissions, 1);
                                        } else {
                                            choosePhoto();
                                        }
                                    } else {
                                        choosePhoto();
                                    }
                                    break;
                                case R.id.tvTakePhoto:
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        if (ActivityCompat.checkSelfPermission(ProfileActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                                                || ActivityCompat.checkSelfPermission(ProfileActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                                                || ActivityCompat.checkSelfPermission(ProfileActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                            // Taking a photo needs the camera and both storage
                                            // permissions; a request under code 2 continues with
                                            // takePhoto once all of them are granted.
                                            requestPermissions(PermissionLists.cameraPermissions, 2);
                                        } else {
                                            takePhoto();
                                        }
                                    } else {
                                        takePhoto();
                                    }
                                    break;

                                default:
                                    break;
                            }
                        }
                    }).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Codes 1 and 2 match the requests made in initPhotoPopup. If any permission is denied,
        // nothing opens and the user has to tap again.
        switch (requestCode) {
            case 1:
                // 如果的回调结果全部为0，说明权限全部同意了。
                if (ArrayUtils.isAllZero(grantResults)) {
                    choosePhoto();
                }
                break;
            case 2:
                // 如果的回调结果全部为0，说明权限全部同意了。
                if (ArrayUtils.isAllZero(grantResults)) {
                    takePhoto();
                }
                break;
        }
    }

    /**
     * 调起相机
     */
    private void takePhoto() {
        // The picker's result comes back to onActivityResult, which handles request code 188 as an
        // image selection.
        ImagePickerHelper.openImagePicker(this, true);
    }

    /**
     * 从相册中选择照片
     */
    private void choosePhoto() {
        ImagePickerHelper.openCropImagePicker(this, true);
    }


    /**
     * 上传头像
     */
    public void uploadAvatar() {
        // Checked before the file is touched, so an offline tap only shows a toast.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showShort(getString(R.string.connect_failuer_toast));
            return;
        }

        // photoFile is built from photoPath in onActivityResult. An empty path is caught first, so
        // exists() is only reached for a non-empty path.
        if (StringUtils.isEmpty(photoPath) || !photoFile.exists()) {
            ToastUtils.showShort(getString(R.string.common_head_img_uploadfailed));
            return;
        }

        // 按一定的比例解码图片，对图片进行压缩
        avatarBitmap = ImageUtils.decodeScaledFile(photoPath, 200, 200);

        // If decoding returns null, the method ends with no message and no request.
        if (avatarBitmap != null) {
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // 以 100 的质量压缩成 JPEG 格式，输出到 ByteArrayOutputStream
                avatarBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                baos.flush();
                baos.close();

                // NO_WRAP keeps the base64 text on one line, with no line breaks inside the form
                // field.
                byte[] byteArray = baos.toByteArray();
                // 从 ByteArrayOutputStream 得到字节数据，然后再用 base64 编码一下
                base64Avatar = Base64.encodeToString(byteArray, Base64.NO_WRAP);

                RequestParams params = createParams("updateface");
                params.addFormDataPart("user_id", user.getUser_id());
                params.addFormDataPart("img", base64Avatar);

                HttpRequest.post("http://backend.example/api//api/v1/member/updateface", params,
                        new ApiResponseCallback<StringResponse>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        initLoadingDialog();
                        loadingDialog.setMessage(getString(R.string.common_head_img_modifying));
                        loadingDialog.show();
                    }

                    @Override
                    public void onResponse(StringResponse response) {
                        // The response data becomes the new face value. It is stored on a freshly
                        // loaded user rather than on the field, saved, and shown in ivHead.
                        String face = response.getData();
                        User user = UserManager.getUser();
                        user.setFace(face);
                        UserManager.saveUser(user);
                        ImageLoaderUtils.displayLogo(face, ivHead);
                        // The bitmap is recycled only after success; on an error it stays in
                        // avatarBitmap until the next upload replaces it.
                        avatarBitmap.recycle();
                        avatarBitmap = null;
                    }

                    @Override
                    public void onErrorCode(int errorCode, String msg) {
                        ToastUtils.showShort(msg);
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        super.onFailure(errorCode, msg);
                        ToastUtils.showLong(getString(R.string.common_head_img_change_failed));
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        loadingDialog.dismiss();
                    }
                });
            } catch (Exception e) {
                // Catches anything thrown while compressing, encoding or starting the request.
                ToastUtils.showLong(getString(R.string.common_head_img_change_failed));
                e.printStackTrace();
            }
        }
    }


    /**
     * 显示性别选择的 Popup
     */
    private void showSexPopup() {
        initSexPopup();
        sexPopup.show();
    }

    /**
     * 初始化性别选择的 Popup
     */
    private void initSexPopup() {
        if (sexPopup == null) {
            View contentView = View.inflate(this, R.layout.pop_sex, null);
            maleIcon = (ImageView) contentView.findViewById(R.id.ivMale);
            femaleIcon = (ImageView) contentView.findViewById(R.id.ivFemale);

            // The initial tick comes from tvSex when the popup is first built; after that,
            // selectMale and selectFemale keep it in step with the user's taps.
            if (getString(R.string.sex_male).equals(tvSex.getText().toString())) {
                sex = "1";
                selectMale();
            } else if (getString(R.string.sex_female).equals(tvSex.getText().toString())) {
                sex = "2";
                selectFemale();
            } else {
                // Neither icon shows when the sex text matches neither string.
                sex = "";
                maleIcon.setVisibility(View.GONE);
                femaleIcon.setVisibility(View.GONE);
            }

            sexPopup = PopupFragment
                    .builder(this, getSupportFragmentManager())
                    .setCancelableOnTouchOutside(true)
                    .setPanelView(contentView)
                    .setClickableIds(new int[]{R.id.vMale, R.id.vFemale})
                    .setClickListener(new PopupFragment.OnPopupClickListener() {
                        @Override
                        public void onClick(View view) {
                            switch (view.getId()) {
                                case R.id.vMale:
                                    tvSex.setText(getString(R.string.sex_male));
                                    selectMale();
                                    // tvSex is set first because validateProfileInput derives sex
                                    // from that text. A failed check leaves the new text and tick
                                    // in place.
                                    if (validateProfileInput()) {
                                        updateUserInfo();
                                    }
                                    break;
                                case R.id.vFemale:
                                    tvSex.setText(getString(R.string.sex_female));
                                    selectFemale();
                                    if (validateProfileInput()) {
                                        updateUserInfo();
                                    }
                                    break;

                                default:
                                    break;
                            }
                        }
                    }).show();
        }
    }

    /**
     * 选择女性
     */
    private void selectFemale() {
        // INVISIBLE rather than GONE keeps the hidden icon's space, so the rows do not shift.
        maleIcon.setVisibility(View.INVISIBLE);
        femaleIcon.setVisibility(View.VISIBLE);
    }

    /**
     * 选择男性
     */
    private void selectMale() {
        maleIcon.setVisibility(View.VISIBLE);
        femaleIcon.setVisibility(View.INVISIBLE);
    }

    /**
     * 检查输入是否为空、是否做了修改、是否有网络
     */
    private boolean validateProfileInput() {
        // The nickname is trimmed, and empty or one-character names are rejected with the same
        // message: 'A' fails, while 'Al' passes.
        nickname = tvNickname.getText().toString().trim();

        if (StringUtils.isEmpty(nickname)) {
            ToastUtils.showShort(getString(R.string.profile_aty_nick_limit));
            return false;
        } else if (nickname.length() < 2) {
            ToastUtils.showShort(getString(R.string.profile_aty_nick_limit));
            return false;
        }
        signatureText = tvSignature.getText().toString();
        // Maps the shown text to the code sent to the server: male text to "1", female text to
        // "2", anything else to "".
        if (getString(R.string.sex_male).equals(tvSex.getText().toString())) {
            sex = "1";
        } else if (getString(R.string.sex_female).equals(tvSex.getText().toString())) {
            sex = "2";
        } else {
            sex = "";
        }

        // When all four values equal the stored user's, nothing changed, so no request is made.
        if (nickname.equals(user.getNick_name())
                && sex.equals(user.getSex())
                && birthday.equals(user.getBirthday())
                && signatureText.equals(user.getSignature())) {
            ToastUtils.showShort(getString(R.string.profile_aty_not_change));
            return false;
        }
        // The network is checked last, so an offline user still sees the nickname and 'not
        // changed' messages first.
        return isNetworkAvailable();
    }

    private boolean isNetworkAvailable() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showShort(getString(R.string.connect_failuer_toast));
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 不是正常返回
        if (resultCode != RESULT_OK) {
            return;
        }

        // Cancelled or failed results return before this switch, including a cancelled nickname
        // edit.
        switch (requestCode) {
            case 188:
                // 图片选择结果回调
                List<LocalMedia> selectImages = PictureSelector.obtainMultipleResult(intent);
                // Only the first selected item is used. The string from its c() becomes photoPath
                // and photoFile, which uploadAvatar reads.
                LocalMedia uploadAvatar = selectImages.get(0);
                photoPath = uploadAvatar.c();
                photoFile = new File(photoPath);
                uploadAvatar();
                break;

            case 10: // 从编辑昵称页返回
                // A missing intent leaves the nickname text unchanged.
                if (intent != null) {
                    String data = intent.getStringExtra("StringContent");
                    tvNickname.setText(data);
                }
                break;

            default:
                break;
        }
    }

    // 开启更新用户信息的后台服务
    private void startUpdateService() {
        Intent updateIntent = new Intent(this, UpdateUserInfoService.class);
        // startService is called on every onCreate, including when the activity is recreated.
        startService(updateIntent);
    }

    @Override
    public void onBackPressed() {
        // Back closes only one open overlay per press, checked in the order date picker, photo
        // popup, sex popup. The default back handling runs only when none of them is open.
        if (datePicker != null && datePicker.e()) {
            datePicker.f();
        } else if (photoPopup != null && !photoPopup.isDismissed()) {
            photoPopup.dismiss();
        } else if (sexPopup != null && !sexPopup.isDismissed()) {
            sexPopup.dismiss();
        } else {
            super.onBackPressed();
        }
    }
}
