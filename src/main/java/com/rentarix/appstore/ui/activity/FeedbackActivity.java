/*
 * Collects a feedback message and an optional contact number, can attach one picked image, and
 * submits them as a form post. Tapping submit checks the text and the network, shows the loading
 * dialog and starts a worker thread that runs uploadImageThenFeedback. With no image that goes
 * straight to uploadFeedback; otherwise the image is first put to OSS under a generated key, and
 * uploadFeedback runs from the success callback. The picked path, its File and the remote key are
 * fields shared by onActivityResult, the upload step and the form post.
 */
package com.rentarix.appstore.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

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
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.rentarix.appstore.R;
import com.rentarix.appstore.domain.User;
import com.rentarix.appstore.global.AppContext;
import com.rentarix.appstore.global.PermissionLists;
import com.rentarix.appstore.global.StoragePaths;
import com.rentarix.appstore.http.ApiResponseCallback;
import com.rentarix.appstore.response.StringResponse;
import com.rentarix.appstore.ui.fragment.PopupFragment;
import com.rentarix.appstore.ui.view.LoadingDialog;
import com.rentarix.appstore.utils.ArrayUtils;
import com.rentarix.appstore.utils.ApiUtils;
import com.rentarix.appstore.utils.AppInfo;
import com.rentarix.appstore.utils.NetworkUtils2;
import com.rentarix.appstore.utils.PropertiesUtils;
import com.rentarix.appstore.utils.SpUtils;
import com.rentarix.appstore.utils.StringUtils;
import com.rentarix.appstore.utils.ToastUtils;
import com.rentarix.appstore.utils.UserManager;
import com.rentarix.appstore.utils.tools.ImagePickerHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Properties;

public class FeedbackActivity extends TemplateActivity {
	private PopupFragment popupFragment;

	private Dialog progressDialog;
	private Uri photoUri;
	private File photoFile;
	private String remoteImageKey;// 图片的远程key
	private String selectedImagePath;// 选中的图片路径
	private File selectedFile;

	/**
	 * Static, so every instance shares them; initWidget reloads them from the raw properties
	 * resource each time it runs.
	 */
	private static String accessKeyId;
	private static String accessKeySecret;

	/**
	 * Built in initWidget and used only by uploadImageThenFeedback, so that upload step must not
	 * run before initWidget.
	 */
	private OSS ossClient;

	@BindView(R.id.etPhone) EditText etPhone;
	@BindView(R.id.etContent) EditText etContent;

	@BindView(R.id.img)
	ImageView movieBg;

	@BindView(R.id.select_img)
	ImageView selectBg;

	/**
	 * content输入框的监听
	 */
	private TextWatcher contentWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		// Only the length is checked, so whitespace-only text still enables submit; widgetClick's
		// trim check rejects that case.
		@Override
		public void afterTextChanged(Editable s) {
			if (s.length() == 0) {
				rightText.setTextColor(Color.parseColor("#CCCCCC"));

				rightText.setEnabled(false);
			}else {
				rightText.setTextColor(Color.parseColor("#00B0FF"));

				rightText.setEnabled(true);
			}
		}
	};

	@Override
	public void setRootView() {
		setContentView(R.layout.aty_my_feedback);
		titleText.setText(R.string.feedbackactivity_user_feedback);
		// Submit starts disabled to match the empty content box; contentWatcher toggles it from
		// then on.
		rightText.setTextColor(Color.parseColor("#CCCCCC"));
		rightText.setText(R.string.aty_my_feedback_submit);
		rightText.setEnabled(false);
		rightText.setVisibility(View.VISIBLE);
		rightText.setOnClickListener(this);
	}

	@Override
	public void initWidget() {

		// Credentials come from the keys keyId and keySecret; a missing key makes getProperty
		// return null.
		Properties properties = PropertiesUtils.loadProperties(AppContext.getInstance(), R.raw.api);
		accessKeyId = properties.getProperty("keyId");
		accessKeySecret = properties.getProperty("keySecret");

		OSSPlainTextAKSKCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(accessKeyId, accessKeySecret);
		ClientConfiguration conf = new ClientConfiguration();
		conf.setConnectionTimeout(15 * 1000); // 连接超时，15秒
		conf.setSocketTimeout(15 * 1000); // socket超时，15秒
		conf.setMaxConcurrentRequest(5); // 最大并发请求数，5个
		conf.setMaxErrorRetry(2); // 失败后最大重试次数，2次
		OSSLog.enableLog();
		ossClient = new OSSClient(getApplicationContext(), "http://oss-cn-beijing.aliyuncs.com", credentialProvider, conf);


		progressDialog = new LoadingDialog.LoadingDialogBuilder(this)
				.setMessage("提交中...")
				.setCancelable(true)
				.build();
		movieBg.setOnClickListener(this);

		etContent.addTextChangedListener(contentWatcher);
		// Pre-fills only a non-empty number, which uploadFeedback saved under the same preference
		// file and key on an earlier submit.
		if (null != SpUtils.getString2(this, "feedback", "tel", "") && SpUtils.getString2(this, "feedback", "tel", "").length() > 0) {
			etPhone.setText(SpUtils.getString2(this, "feedback", "tel", ""));
		}
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {

		case R.id.tv_right://点击提交按钮
			// Trimming rejects content made only of spaces, which the watcher still lets through.
			if(etContent.getText().toString().trim().isEmpty()) {
				ToastUtils.showToast(FeedbackActivity.this, R.string.feedbacknull);
			}else {
				if (NetworkUtils2.isNetworkConnected()) {
					// The dialog is shown on the calling thread before the hand-off. The worker
					// thread keeps the key lookup and the form post off it, and later callbacks
					// hide the dialog.
					showProgress();
					//若选择了图片,先上传照片再统一上传
					new Thread(new Runnable() {

						@Override
						public void run() {
							uploadImageThenFeedback();
						}
					}).start();
				} else {
					ToastUtils.showToast(FeedbackActivity.this, R.string.connect_failuer_toast);
				}

			}
			break;

		case R.id.img:
			showPhotoPopup();
			break;
		}
	}

	/**
	 * Builds the form from the inputs, device details and user, then posts it. Reads
	 * remoteImageKey and selectedImagePath, which uploadImageThenFeedback and onActivityResult set
	 * beforehand.
	 */
	void uploadFeedback() {
		RequestParams reqParams = createParams("addfeedbacknew");

		reqParams.addFormDataPart("tel",etPhone.getText().toString().trim());

		// Saving the number lets initWidget pre-fill it next time; the saved text is untrimmed
		// while the form field above is trimmed.
		if(etPhone.getText()!=null){
			SpUtils.putString(this, "feedback", "tel", etPhone.getText().toString());
		}

		String manufacturer = Build.MODEL;  //获取手机型号 ：
		String version = Build.VERSION.RELEASE; //获取手机系统版本号：
		// Concatenated with no separators beyond those in the string resources. For example,
		// version name 2.1, model Pixel 5 and release 11 give version label + "2.1" + model label
		// + "Pixel 5" + Android label + "11".
		reqParams.addFormDataPart("phone_info", getString(R.string.feedbackactivity_app_version) + AppInfo.getVersionName() + getString(R.string.feedbackactivity_phone_model) + manufacturer
				+ getString(R.string.feedbackactivity_android_version) + version);
		reqParams.addFormDataPart("content", etContent.getText().toString());
		reqParams.addFormDataPart("version", AppInfo.getVersionName());
		// Sent only when an image was picked. Failure of the OSS put never reaches this method, so
		// the key here always names an uploaded object.
		if (null != selectedImagePath) {
			reqParams.addFormDataPart("picture_url", remoteImageKey);
		}
		// Feedback from a user who is not signed in is tagged with user id 0.
		User user = UserManager.getUser();
		if (user != null) {
			reqParams.addFormDataPart("user_id", user.getUser_id());
		} else {
			reqParams.addFormDataPart("user_id", 0);
		}
		reqParams.addFormDataPart("phone_imei", ApiUtils.getDeviceId());

		HttpRequest.post("https://api.appstore.example/api//api/v1/member/addfeedbacknew", reqParams, new ApiResponseCallback<StringResponse>() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onResponse(StringResponse resp) {
				ToastUtils.showToast(FeedbackActivity.this, R.string.feedbacksuccessful);
				// Closes the screen on success; the dialog is still dismissed afterwards.
				finish();
				hideProgress();
			}

			@Override
			public void onErrorCode(int errorCode, String msg) {
				super.onErrorCode(errorCode, msg);
				ToastUtils.showToast(msg);
				hideProgress();
			}


			@Override
			public void onFinish() {
				super.onFinish();
				// Also hides the dialog after success or error, so hideProgress may run more than
				// once per request.
				hideProgress();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ButterKnife.bind(this);
	}

	private void showPhotoPopup() {
		initPhotoPopup();
		popupFragment.show();
	}

	/**
	 * Built only on the first call and kept in popupFragment for reuse.
	 */
	private void initPhotoPopup() {
		if (popupFragment == null) {
			View panelView = View.inflate(this, R.layout.pop_photo_take, null);
			popupFragment = PopupFragment.builder(this, getSupportFragmentManager())
					.setCancelableOnTouchOutside(true)
					.setPanelView(panelView)
					.setClickedIds(new int[]{R.id.tvTakePhoto, R.id.tvPhotoes, R.id.llBgWhite})
					.setClickListener(new PopupFragment.OnPopupClickListener() {
						@Override
						public void onClick(View view) {
							switch (view.getId()) {
								case R.id.tvTakePhoto:
									// Runtime checks apply only from Android M. A missing
									// permission triggers a request with code 2 for the camera or
									// 1 for the gallery, and onRequestPermissionsResult resumes
									// the action.
									if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
										if (ActivityCompat.checkSelfPermission(FeedbackActivity.this,
												Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
												ActivityCompat.checkSelfPermission(FeedbackActivity.this,
														Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
												ActivityCompat.checkSelfPermission(FeedbackActivity.this,
														Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
											requestPermissions(PermissionLists.cameraPermissions, 2);
											return;
										}
									}
									openCamera();
									break;
								case R.id.tvPhotoes:
									if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
										if (ActivityCompat.checkSelfPermission(FeedbackActivity.this,
												Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
												ActivityCompat.checkSelfPermission(FeedbackActivity.this,
														Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
											requestPermissions(PermissionLists.storagePermissions, 1);
											return;
										}
									}
									openGallery();
									break;
							}
						}
					})
					.show();
		}
	}

	private void openCamera() {
		//调用照相
		ImagePickerHelper.openImagePickerSimple(this);
	}

	private void openGallery() {
		ImagePickerHelper.openCropImagePickerSimple(this);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
	                                       @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// PERMISSION_GRANTED is 0, so an all-zero array means every requested permission was
		// granted. If any was denied, nothing opens and the user has to tap again.
		if (ArrayUtils.isAllZero(grantResults)) {
			if (requestCode == 1) {
				openGallery();
			} else if (requestCode == 2) {
				openCamera();
			}
		}
	}

	public void startImagePick(View view) {
		// Below KitKat a GET_CONTENT chooser is used, otherwise a PICK on external images; both
		// use request code 2.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			Intent intent = new Intent();
			/* 开启Pictures画面Type设定为image */
			intent.setType("image/*");
			/* 使用Intent.ACTION_GET_CONTENT这个Action */
			intent.setAction(Intent.ACTION_GET_CONTENT);
			/* 取得相片后返回本画面 */
			startActivityForResult(Intent.createChooser(intent,
					getString(R.string.profile_aty_select_pic)), 2);
		} else {
			Intent intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setType("image/*");
			startActivityForResult(Intent.createChooser(intent, getString(R.string.profile_aty_select_pic)),
					2);
		}
	}

	public void startTakePhoto(View view) {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File file = new File(StoragePaths.rootPath);
			if (!file.exists()) {
				file.mkdirs();
			}
		}
		// Checked after the mounted test because a blank root path cannot hold the photo.
		if (StringUtils.isEmpty(StoragePaths.rootPath)) {
			ToastUtils.showToast(getString(R.string.common_can_not_save_img));
			return;
		}
		// Gives names like photo_ plus a 14-digit yyyyMMddHHmmss timestamp plus .jpg, so two shots
		// within the same second share a name.
		String fileName = "photo_"
				+ new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
				+ ".jpg";
		photoFile = new File(StoragePaths.rootPath, fileName);
		photoUri = Uri.fromFile(photoFile);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes the full image to photoFile instead of returning a thumbnail;
		// photoFile is deleted after a successful OSS upload.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK)
			return;
		// Only request code 188 is acted on here. The first item's path becomes the attachment,
		// and its preview is loaded into selectBg with Glide.
		if (requestCode == 188) {
			List<LocalMedia> imagePickerImages = PictureSelector.obtainMultipleResult(data);
			selectedImagePath = imagePickerImages.get(0).c();
			selectedFile = new File(selectedImagePath);
			Glide.with(FeedbackActivity.this).load(selectedImagePath).into(selectBg);
		}
	}

	// 上传图片后再反馈
	private void uploadImageThenFeedback() {
		// The key has the form reportimg/yyyyMMdd/<server time>.png. It is built even when no
		// image is picked, but uploadFeedback then leaves it out.
		remoteImageKey = "reportimg/" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + "/" + ApiUtils.syncServerTime() + ".png";
		// Without an image there is nothing to put, so the form post runs on its own thread and
		// the OSS client is never used.
		if (null == selectedImagePath) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					uploadFeedback();
				}
			}).start();
			return;
		}
		// Uploads the picked file from its local path into the named bucket under remoteImageKey.
		PutObjectRequest put = new PutObjectRequest("panoramic-vr-img", remoteImageKey, selectedFile.getPath());

		put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
			@Override
			public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
			}
		});

		// asyncPutObject returns at once, and the outcome arrives through one of the two callbacks
		// below.
		ossClient.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
			@Override
			public void onSuccess(PutObjectRequest request, PutObjectResult result) {
				// The form is posted first, and then the local picked and captured files are
				// removed, since the OSS copy now stands in for them.
				uploadFeedback();
				if (selectedFile != null) {
					selectedFile.delete();
				}
				if (photoFile != null) {
					photoFile.delete();
				}
			}

			// No feedback is posted on failure. selectedImagePath stays set, so submitting again
			// retries with the same image.
			@Override
			public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
				if (clientExcepion != null) {
					// 本地异常如网络异常等
					clientExcepion.printStackTrace();
				}
				if (serviceException != null) {
					// 服务异常
					Log.e("ErrorCode", serviceException.getErrorCode());
					Log.e("RequestId", serviceException.getRequestId());
					Log.e("HostId", serviceException.getHostId());
					Log.e("RawMessage", serviceException.getRawMessage());
				}
				ToastUtils.showToast(FeedbackActivity.this, R.string.connect_failuer_toast);
				hideProgress();
			}
		});
	}

	/**
	 * Shows the dialog built in initWidget.
	 */
	private void showProgress() {
		if (progressDialog == null) {
			progressDialog.setCancelable(false);
		}
		progressDialog.show();
	}

	/**
	 * Null-guarded so it can be called from every callback path.
	 */
	private void hideProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}
}
