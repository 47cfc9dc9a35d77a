/*
 * Lets a logged-in user write text, optionally attach one photo from the camera or gallery, and
 * submit it. It is sent as a new article when no article id came in the intent, or as a comment on
 * that article otherwise. initData reads the intent and builds the OSS client and the loading
 * dialog, and initWidget wires the submit text and the image views. A picked image goes through
 * the popup, onActivityResult and loadSelectedImage, which records the path of a compressed copy.
 * uploadAndSubmit runs on a new thread and posts at once when no image was picked. With an image,
 * it uploads to OSS first and posts from the upload success callback, using the object key as the
 * picture value.
 */
package com.rentarix.appstore.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bumptech.glide.Glide;
import com.rentarix.appstore.R;
import com.rentarix.appstore.domain.User;
import com.rentarix.appstore.global.AppContext;
import com.rentarix.appstore.global.StoragePaths;
import com.rentarix.appstore.http.ApiResponseCallback;
import com.rentarix.appstore.response.StringResponse;
import com.rentarix.appstore.ui.fragment.PopupFragment;
import com.rentarix.appstore.ui.view.LoadingDialog;
import com.rentarix.appstore.utils.ActivityUtils;
import com.rentarix.appstore.utils.ApiUtils;
import com.rentarix.appstore.utils.AppInfo;
import com.rentarix.appstore.utils.ImageUtils;
import com.rentarix.appstore.utils.NetworkUtils;
import com.rentarix.appstore.utils.PropertiesUtils;
import com.rentarix.appstore.utils.SpUtils;
import com.rentarix.appstore.utils.StringUtils;
import com.rentarix.appstore.utils.ToastUtils;
import com.rentarix.appstore.utils.UserManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

public class AddArticleActivity extends TemplateActivity {

    /**
     * Created once in initData and used only by uploadAndSubmit for the asynchronous put.
     */
    private OSS ossClient;
    /**
     * Static, so these values are shared by all instances and overwritten each time initData runs.
     */
    private static String apiKeyId;
    private static String apiKeySecret;

    @BindView(R.id.img)
    ImageView movieBg;

    @BindView(R.id.select_img)
    ImageView selectBg;

    /**
     * 内容输入
     */
    @BindView(R.id.et_comment)
    EditText mContent;
    /**
     * 匿名CheckBox
     */
    @BindView(R.id.cb_anonymous)
    CheckBox mCBcontent;

    private PopupFragment popupFragment;
    /**
     * The file the camera is asked to write into. It is deleted after a successful upload.
     */
    private File photoFile;
    private Uri photoUri;
    private File compressedFile;
    /**
     * Stays null until an image is picked, which makes uploadAndSubmit skip the upload and post
     * directly.
     */
    private String compressedPath;

    /**
     * 0 means a new article. Any other value is the id of the article being commented on, and it
     * also selects the submit label, the form fields and the endpoint.
     */
    private int articleId = 0;
    private Dialog loadingDialog;



    @Override
    public void setRootView() {
        setContentView(R.layout.news_anonymous_comment_layout);
    }

    /**
     * Optional text passed in the intent. When present, initWidget places it in the editor and
     * opens the keyboard.
     */
    private String replyContent;
    @Override
    public void initData() {
        super.initData();

        articleId = getIntent().getIntExtra("article_id",0);
        replyContent = getIntent().getStringExtra("replyContent");
        // keyId and keySecret come from the raw api properties resource and feed the plain-text
        // credential provider below.
        Properties properties = PropertiesUtils.loadProperties(AppContext.getInstance(), R.raw.api);
        apiKeyId = properties.getProperty("keyId");
        apiKeySecret = properties.getProperty("keySecret");
        OSSPlainTextAKSKCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(apiKeyId, apiKeySecret);
        ClientConfiguration conf = new ClientConfiguration();
        // The values are in milliseconds, so both timeouts are 15 seconds.
        conf.setConnectionTimeout(15 * 1000); // 连接超时
        conf.setSocketTimeout(15 * 1000); // socket超时
        conf.setMaxConcurrentRequest(5); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数
        OSSLog.enableLog();



        ossClient = new OSSClient(getApplicationContext(), "http://oss-cn-beijing.aliyuncs.com", credentialProvider, conf);



        // Built cancelable here, but showLoading switches it to non-cancelable before every show.
        loadingDialog = new LoadingDialog.LoadingDialogBuilder(this)
                .setMessage("提交中...")
                .setCancelable(true).build();
    }

    @Override
    public void initWidget() {
        super.initWidget();
        movieBg.setOnClickListener(this);
        selectBg.setOnClickListener(this);
        mCBcontent.setChecked(false);
        // The same button reads "publish" for a new article and "comment" when an article id was
        // given.
        if (articleId == 0){
            rightText.setText("发表");
        }else {
            rightText.setText("评论");
        }
        movieBg.setVisibility(View.VISIBLE);
        selectBg.setVisibility(View.GONE);

        // Checks run on the UI thread in order: login, empty text, special characters. Only when
        // all pass is the dialog shown and the worker thread started.
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Kept in a field because uploadAndSubmit and the upload callback read it later,
                // after this listener has returned.
                content = mContent.getText().toString().trim();
                User user = UserManager.getCurrentUser();
                if (!UserManager.isLoggedIn() || user == null) {
                    ToastUtils.showToast(AddArticleActivity.this,R.string.please_login);
                    //跳转
                    ActivityUtils.startActivity(AddArticleActivity.this, LoginActivity.class, 0);
                } else {
                    if (content.isEmpty()) {
                        ToastUtils.show(AddArticleActivity.this, "内容为空");
                    } else if (AppInfo.containsSpecialChar(content)){
                        ToastUtils.show(AddArticleActivity.this, "输入的内容中不能包含了特殊符号");
                    } else {
                        //显示加载对话框
                        showLoading();
                        // A new thread is started on each accepted click. The dialog stays up
                        // until one of the request callbacks calls dismissLoading.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                uploadAndSubmit();
                            }
                        }).start();


                    }
                }

            }
        });
        // Prefilled text also gets the cursor placed after it by showKeyboard.
        if (replyContent != null){
            mContent.setText(replyContent);
            showKeyboard(this, mContent);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // Both the placeholder image and the preview open the same popup, so a chosen image can be
        // replaced.
        switch (v.getId()) {
            case R.id.img:
            case R.id.select_img:
                showPhotoPopup();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    private void showPhotoPopup() {
        createPhotoPopup();
        popupFragment.show();
    }

    private void createPhotoPopup() {
        // The popup is built once and cached in popupFragment; later calls only show it again.
        if (popupFragment == null) {
            View rootView = View.inflate(this, R.layout.pop_photo_take, null);
            popupFragment = PopupFragment.builder(this, getSupportFragmentManager())
                    .setCancelableOnTouchOutside(true)
                    .setPanelView(rootView)
                    .setClickableIds(new int[]{R.id.tvTakePhoto, R.id.tvPhotoes, R.id.llBgWhite})
                    .setOnPopupClickListener(new PopupFragment.OnPopupClickListener() {
                        @Override
                        public void onClick(View view) {
                            // llBgWhite is clickable but has no case here, so tapping it runs no
                            // action from this listener.
                            switch (view.getId()) {
                                case R.id.tvTakePhoto:
                                    startTakePhoto(view);
                                    break;
                                case R.id.tvPhotoes:
                                    startImagePick(view);
                                    break;
                            }
                        }
                    }).show();
        }
    }


    /**
     * 从相册选择图片
     */
    public void startImagePick(View mView) {
        // Below KitKat a generic GET_CONTENT chooser is used. From KitKat on, ACTION_PICK on
        // external images is used. Both send request code 2, which onActivityResult treats as the
        // gallery case.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, getString(R.string.profile_aty_select_pic)), 2);
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, getString(R.string.profile_aty_select_pic)), 2);
        }
    }

    /**
     * 相机拍照
     */
    public void startTakePhoto(View mView) {
        // The directory is created only when external storage is mounted. An empty rootPath then
        // aborts with a toast, whatever the storage state.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File destDir = new File(StoragePaths.rootPath);
            if (!destDir.exists()) {
                destDir.mkdirs();
            }
        }
        if (StringUtils.isEmpty(StoragePaths.rootPath)) {
            ToastUtils.showToast(getString(R.string.common_can_not_save_img));
            return;
        }
        // 照片文件名
        Date date = new Date();
        // The file name is "capture_" plus the date and time down to the second, then ".jpg". Two
        // shots in the same second get the same name.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        String currentDate = format.format(date);
        String photoPath = "capture" + "_" + currentDate + ".jpg";
        photoFile = new File(StoragePaths.rootPath, photoPath);
        // Saved in a field because the camera writes to this uri, and onActivityResult case 1
        // reads it from here, not from the result intent.
        photoUri = Uri.fromFile(photoFile);
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        // Request code 1 marks a camera result in onActivityResult.
        startActivityForResult(openCameraIntent, 1);
    }

    /**
     * Finds a displayable path by trying ImageUtils.uriToSdcardPath, then getRealPathFromUri, then
     * the raw uri path, each only if the previous one came back empty. For a camera shot, the uri
     * path of the written file overrides all of them.
     */
    private void loadSelectedImage(Uri uri, boolean popCamera) throws Exception {
        String localSelectPath;
        localSelectPath = ImageUtils.uriToSdcardPath(uri);
        if (StringUtils.isEmpty(localSelectPath)) {
            localSelectPath = ImageUtils.getRealPathFromUri(this, uri);

        }
        if (StringUtils.isEmpty(localSelectPath)) {
            localSelectPath = uri.getPath();
        }
        if (popCamera) {
            localSelectPath = uri.getPath();
        }
        // Swaps the placeholder for the preview before loading. A Glide failure is only printed,
        // so the compression step still runs.
        movieBg.setVisibility(View.GONE);
        selectBg.setVisibility(View.VISIBLE);
        try {
            Glide.with(this).load(localSelectPath).into(selectBg);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The returned path is what uploadAndSubmit later uploads.
        compressedPath = ApiUtils.saveCompressedImage(localSelectPath, 90);

        compressedFile = new File(compressedPath);
        // If no compressed file exists at the returned path, the uri path is uploaded instead.
        // compressedFile still points at the missing file.
        if (!compressedFile.exists()) {
            compressedPath = uri.getPath();

        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick returns early, so the previous preview and paths stay as they
        // were.
        if (resultCode != Activity.RESULT_OK)
            return;
        switch (requestCode) {
            case 1:
                try {
                    loadSelectedImage(photoUri, true);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToast("相机未知错误");
                }
                break;
            case 2:
                try {
                    // Any exception here, including one from a missing data intent, is caught and
                    // shown as a toast.
                    Uri selectedImage = data.getData();
                    loadSelectedImage(selectedImage, false);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToast("相机未知错误");
                }
                break;
            default:
                break;
        }
    }
    private String content;
    private String objectKey;
    /**
     * 上传图片并提交社区文章或评论
     */
    private void uploadAndSubmit(){

        // Builds the object key as "article/", the current day as yyyyMMdd, a slash, the user id
        // followed directly by the value of ApiUtils.syncServerTime(), then ".png". When logged
        // out, the user id is left out.
        if (UserManager.isLoggedIn() && UserManager.getCurrentUser() != null){
            objectKey = "article/" + new SimpleDateFormat("yyyyMMdd").format(new Date()) +
                    "/" + UserManager.getCurrentUser().getUser_id() + ApiUtils.syncServerTime() + ".png";
        }else {
            objectKey = "article/" + new SimpleDateFormat("yyyyMMdd").format(new Date()) +
                     "/"  + ApiUtils.syncServerTime() + ".png";
        }

        // No image was picked: the text is posted at once with an empty picture field, and OSS is
        // not used.
        if (compressedPath == null){
            if (articleId == 0){
                submitArticle(content,false);
            }else {
                submitComment(content,false);
            }
            return;
        }


        // Uploads the file at compressedPath under objectKey into a fixed bucket.
        PutObjectRequest put = new PutObjectRequest("newvr-img", objectKey, compressedPath);

        // 异步上传
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                // Progress is only logged; nothing on screen shows it.
                Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });

        // The post is sent only from the success callback, so the picture field always names an
        // object that was already stored.
        ossClient.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.d("PutObject", "UploadSuccess");
                Log.d("ETag", result.getETag());
                Log.d("RequestId", result.getRequestId());
                //提交内容
                if (articleId == 0){
                    submitArticle(content,true);
                }else {
                    submitComment(content,true);
                }
                // Local files are deleted right after the submit call. photoFile stays null for a
                // gallery pick unless an earlier camera shot set it.
                if (compressedFile != null ){
                    compressedFile.delete();
                }
                if (photoFile != null ){
                    photoFile.delete();
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常，如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
                // A failed upload only logs and closes the dialog. The text and image stay, so the
                // user can submit again.
                dismissLoading();
            }
        });

    }
    /**
     * 提交社区文章
     */
    private void submitArticle(String content, boolean isUpload) {
        // The first step of the article post, reached either from the worker thread or from the
        // upload success callback.
        hideKeyboard(mContent.getWindowToken());
           RequestParams params = createRequestParams("addArticle");
        // Sends the object key as picture_url only when the upload succeeded; otherwise it sends
        // an empty string.
        if(isUpload){
            params.addFormDataPart("picture_url", objectKey);
        }else {
            params.addFormDataPart("picture_url", "");
        }
        // When the anonymous box is checked, 2 is sent; when unchecked, 1.
        params.addFormDataPart("is_anonymity",mCBcontent.isChecked()? 2 : 1);

        // Login is checked again because this method can run well after the click check.
        if (!UserManager.isLoggedIn() || UserManager.getCurrentUser() == null) {
            ToastUtils.showToast(this,R.string.please_login);
            //跳转
            ActivityUtils.startActivity(this, LoginActivity.class, 0);
        } else {
            // 发表社区内容
                params.addFormDataPart("user_id",UserManager.getCurrentUser().getUser_id());
            // Article text is cut to 300 characters; for example, a 350-character text sends only
            // its first 300 characters.
            content = content.length() > 300 ? content.substring(0, 300) : content;
            params.addFormDataPart("content", content);
            HttpRequest.post("http://api.media-hub.example/api//api/v1/article/addArticle", params, new ApiResponseCallback<StringResponse>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onResponse(StringResponse bean) {
                        // The placeholder is restored on any response, whatever the code.
                        movieBg.setVisibility(View.VISIBLE);
                        selectBg.setVisibility(View.GONE);
                        // Code 2000 counts as success: the newreply flag is set in the app_article
                        // preferences and the screen closes. Code 0 shows nothing, and any other
                        // code shows the server message.
                        if (bean.getCode() == 2000) {
                            ToastUtils.showToast("发表成功");
                            SpUtils.putBoolean(AppContext.getAppContext(), "app_article", "newreply", true);
                            finish();
                        } else if (bean.getCode() != 0) {
                            ToastUtils.showToast(bean.getMsg());
                        }
                        dismissLoading();
                    }

                    @Override
                    public void onErrorCode(int errorCode, String msg) {
                        ToastUtils.showToast(msg);
                        dismissLoading();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        ToastUtils.showToast(msg);
                        dismissLoading();
                    }

                    @Override
                    public void onFinish() {
                        // dismissLoading can run twice for one request, once from the response and
                        // once here. Dismissing a dialog that is already hidden has no effect.
                        super.onFinish();
                        dismissLoading();
                    }
                });
        }
    }

    /**
     * 提交社区评论
     */
    private void submitComment(String content, boolean isUpload) {
        hideKeyboard(mContent.getWindowToken());

        // The comment form sends a fixed type of 8 and the article id as mid.
        RequestParams params = createRequestParams("addcomment");
        params.addFormDataPart("type", 8);
        params.addFormDataPart("mid", articleId);
        if (UserManager.isLoggedIn() && UserManager.getCurrentUser() != null) {
            params.addFormDataPart("uid", UserManager.getCurrentUser().getUser_id());
            // Comment text is capped at 255 characters before NetworkUtils.removeWhitespace runs
            // on it, so the text sent can be shorter still.
            if (content.length() > 255){
                content = content.substring(0, 255);
            }
            // The same anonymous mapping as for articles: 2 when checked, 1 when not.
            params.addFormDataPart("isAnonymity", mCBcontent.isChecked() ? 2 : 1);
            if(isUpload){
                params.addFormDataPart("pic_url", objectKey);
            }else {
                params.addFormDataPart("pic_url", "");

            }
            params.addFormDataPart("contents", NetworkUtils.removeWhitespace(content));
                HttpRequest.post("http://api.media-hub.example/api//api/v1/comment/addcomment", params, new ApiResponseCallback<StringResponse>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onResponse(StringResponse bean) {
                        // Code 2000 counts as success: the comment mission is marked seen, the
                        // newreply flag is set, and the screen closes.
                        if (bean.getCode() == 2000) {
                            MyMissionActivity.markSeen("comment");
                            SpUtils.putBoolean(AppContext.getAppContext(), "app_article", "newreply", true);
                            ToastUtils.showToast("评论成功");
                            finish();
                        } else if (bean.getCode() == 3017) {
                            ToastUtils.showToast("网络异常:3017");
                        } else if (bean.getCode() != 0) {
                            ToastUtils.showToast(bean.getMsg());
                        }
                        dismissLoading();
                    }

                    @Override
                    public void onErrorCode(int errorCode, String msg) {
                        ToastUtils.showToast(msg);
                        dismissLoading();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        ToastUtils.showToast(msg);
                        dismissLoading();
                        // Unlike submitArticle, a failure here also closes the screen.
                        finish();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissLoading();
                    }
                });

        } else {
            ToastUtils.showToast(this,R.string.please_login);
            //跳转
            ActivityUtils.startActivity(this, LoginActivity.class, 0);
        }
    }

    private void hideKeyboard(IBinder token) {
        // The token is null when the view is not attached to a window, and then nothing is done.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Makes the field focusable, focuses it, opens the keyboard and puts the cursor after any
     * existing text.
     */
    public static void showKeyboard(Activity aty, EditText mEditText) {
        mEditText.setFocusable(true);
        mEditText.setFocusableInTouchMode(true);
        mEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) aty.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the current state, so it opens the keyboard only when the keyboard
        // is hidden.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        mEditText.setSelection(mEditText.getText().length());
    }

    /**
     * 显示加载对话框
     */
    private void showLoading() {
        // Both dialog helpers skip the call when the dialog was never built, for example if
        // initData did not run.
        if (loadingDialog != null) {
            loadingDialog.setCancelable(false); // 禁止用户取消
            loadingDialog.show();
        }
    }

    /**
     * 隐藏加载对话框
     */
    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
