/*
 * Dialog that lets the user keep cached data either on primary external storage or on a secondary
 * SD card. onCreate binds the views and starts two background tasks. One fills the first row with
 * the primary storage's available and total space. The other probes the secondary card with a test
 * write, fills the second row, records whether the card is usable and reapplies the stored choice.
 * Tapping a row changes the selection only in memory. Confirm compares that selection with the
 * saved "isExternalSdCard" preference and, when they differ, has StoragePaths switch paths off the
 * UI thread and shows a toast with the outcome.
 */
package com.rentarix.appstore.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rentarix.appstore.R;
import com.rentarix.appstore.global.AppContext;
import com.rentarix.appstore.global.StoragePaths;
import com.rentarix.appstore.utils.FileUtils;
import com.rentarix.appstore.utils.SpConfigUtils;
import com.rentarix.appstore.utils.ToastUtils;

import java.io.File;
import java.lang.ref.WeakReference;

import org.xutils.common.util.LogUtil;

public class CachePathDialog extends Dialog implements View.OnClickListener {
    @BindView(R.id.tvCancel)
    TextView tvCancel;
    @BindView(R.id.tvConfirm)
    TextView tvConfirm;
    @BindView(R.id.ivSdcard)
    ImageView ivSdcard;
    @BindView(R.id.tv_cache_size)
    TextView tvCacheSize;
    @BindView(R.id.ivSdcard2)
    ImageView ivSdcard2;
    @BindView(R.id.tvSDpath2State)
    TextView tvSDpath2State;
    @BindView(R.id.tvSD2CacheSize)
    TextView tvSD2CacheSize;
    @BindView(R.id.tvExternalStorageState)
    TextView tvExternalStorageState;
    @BindView(R.id.llSDCache)
    LinearLayout llSDCache;
    @BindView(R.id.llSD2Cache)
    LinearLayout llSD2Cache;
    @BindView(R.id.pbChecking)
    ProgressBar pbChecking;

    /**
     * hasInternalSdcard is set in initViews. hasExternalSdcard stays false until SdcardCheckTask
     * finishes, so row taps are ignored while the probe runs. useExternalSdcard is the in-memory
     * choice: it is loaded from the preference and then changed by taps.
     */
    boolean hasInternalSdcard = false;
    boolean hasExternalSdcard = false;
    boolean useExternalSdcard = false;

    public CachePathDialog(Context context) {
        super(context, R.style.comment_dialog);
    }

    /**
     * ButterKnife.bind must run before setupWindow and initViews, because both of them use the
     * bound fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_cache_path);
        ButterKnife.bind(this);

        setupWindow();
        initViews();
    }

    /**
     * Centers the dialog and writes the window's current attributes back unchanged.
     */
    private void setupWindow() {
        Window window = getWindow();
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay();

        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        window.setAttributes(params);
    }

    /**
     * The second row shows a scanning text and the spinner until SdcardCheckTask replaces them.
     * The size task starts only when primary storage is mounted. The probe always starts.
     */
    private void initViews() {
        tvCancel.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        llSD2Cache.setOnClickListener(this);
        llSDCache.setOnClickListener(this);
        tvCacheSize.setText(null);
        tvSD2CacheSize.setText(null);
        tvSDpath2State.setText(R.string.cache_dialog_external_sdcard);
        tvSD2CacheSize.setText(R.string.cache_dialog_scanning);
        pbChecking.setVisibility(View.VISIBLE);
        hasInternalSdcard = FileUtils.isSdCardMounted();
        if (hasInternalSdcard) {
            tvExternalStorageState.setText(R.string.cache_dialog_internal_sdcard);
            new CacheSizeTask(tvCacheSize).execute();
        } else {
            // With no primary storage, its size text is hidden and its check mark becomes
            // invisible, and the mark keeps its space in the layout.
            tvExternalStorageState.setText(R.string.cache_dialog_no_in_sdcard);
            tvCacheSize.setVisibility(View.GONE);
            ivSdcard.setVisibility(View.INVISIBLE);
        }

        new SdcardCheckTask(this).execute();
    }

    /**
     * Reads the stored choice, defaulting to false, highlights the chosen row with color_666666,
     * makes the other row transparent and moves the check mark to the chosen row.
     */
    private void updateSdcardSelection() {
        useExternalSdcard = (boolean) SpConfigUtils.get(getContext(), "isExternalSdCard", false);
        if (useExternalSdcard) {
            // The getColor overload that takes a theme exists only from API 23, so older devices
            // use the one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                llSD2Cache.setBackgroundColor(getContext().getResources().getColor(R.color.color_666666, getContext().getTheme()));
            } else {
                llSD2Cache.setBackgroundColor(getContext().getResources().getColor(R.color.color_666666));
            }
            llSDCache.setBackgroundColor(Color.TRANSPARENT);

            ivSdcard.setVisibility(View.INVISIBLE);
            ivSdcard2.setVisibility(View.VISIBLE);
        } else {
            llSDCache.setBackgroundColor(getContext().getResources().getColor(R.color.color_666666));
            llSD2Cache.setBackgroundColor(Color.TRANSPARENT);

            ivSdcard2.setVisibility(View.INVISIBLE);
            ivSdcard.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Holds the TextView through a weak reference, so a finished task does not keep a closed
     * dialog's view alive. The two strings carry the results from the background thread to
     * onPostExecute.
     */
    static class CacheSizeTask extends AsyncTask<Void, Void, Void> {
        String usedSizeText;
        String totalSizeText;
        WeakReference<TextView> textRef;

        public CacheSizeTask(TextView textView) {
            this.textRef = new WeakReference<TextView>(textView);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The first figure is the available space, not the used space.
            usedSizeText = Formatter.formatFileSize(AppContext.getInstance(), FileUtils.getExternalAvailableSpace());
            totalSizeText = Formatter.formatFileSize(AppContext.getInstance(), FileUtils.getExternalTotalSpace());
            return null;
        }

        /**
         * Runs on the UI thread and writes text such as "3.50 GB/29.12 GB". It writes nothing if
         * the view has already been collected.
         */
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            TextView textView = textRef.get();
            if (textView != null) {
                textView.setText(String.format("%s/%s", usedSizeText, totalSizeText));
            }
        }
    }

    /**
     * Returns true only when a secondary card is detected, the app's external cache directory
     * exists, a test file can be written to the card, and the card reports a total size above
     * zero. Any failure along the way gives false.
     */
    static class SdcardCheckTask extends AsyncTask<Void, Void, Boolean> {
        WeakReference<CachePathDialog> dialogRef;
        String usedSizeText;
        String totalSizeText;

        public SdcardCheckTask(CachePathDialog dialog) {
            this.dialogRef = new WeakReference<CachePathDialog>(dialog);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Any exception from card detection counts the same as finding no card.
            boolean checkResult = false;
            try {
                checkResult = FileUtils.hasSecondarySdCard();

            } catch (Exception e) {
                e.printStackTrace();
                checkResult = false;
            }
            if (!checkResult) {
                return checkResult;
            }

            // getExternalCacheDir returns null when shared storage is not available, and that
            // counts as no usable card.
            File externalCacheDir = AppContext.getInstance().getExternalCacheDir();
            if (externalCacheDir == null) {
                return false;
            }
            String dirPath = externalCacheDir.getAbsolutePath();
            //去掉外部存储的根目录,得到应用缓存目录的相对路径
            dirPath = dirPath.replaceAll(FileUtils.getExternalStoragePath(), "");
            try {
                // Mirrors the app's relative cache path onto the card. For example, a cache
                // directory of "/storage/emulated/0/Android/data/app/cache" under the root
                // "/storage/emulated/0" leaves "/Android/data/app/cache", which gives "<card>/" +
                // that + "/quabevikTestWrite.tmp".
                String path = FileUtils.getSecondarySdCardPath() + File.separator + dirPath + File.separator + "quabevikTestWrite.tmp";
                LogUtil.e("path==" + path);
                // If the write throws, the delete is skipped and the card is treated as unusable.
                FileUtils.writeStringToFile(path, "write to external sdcard success");
                File file = new File(path);
                file.delete();

            } catch (Exception e) {
                LogUtil.e("failed to write to external sdcard ");
                checkResult = false;
                e.printStackTrace();
            }
            if (checkResult) {
                try {
                    long usedSize = FileUtils.getSecondaryAvailableSpace();
                    long totalSize = FileUtils.getSecondaryTotalSpace();
                    // A total of zero or less counts as no card, so the row never shows a size of
                    // 0 B as usable.
                    if (totalSize > 0) {
                        usedSizeText = Formatter.formatFileSize(AppContext.getInstance(), usedSize);
                        totalSizeText = Formatter.formatFileSize(AppContext.getInstance(), totalSize);
                    } else {
                        checkResult = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    checkResult = false;
                }
            }
            return checkResult;
        }

        /**
         * Does nothing if the dialog has already been collected. A null result counts as false.
         * The card flag is stored before updateSdcardSelection runs, so that pass and later taps
         * see the probe's result.
         */
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            CachePathDialog dialog = dialogRef.get();
            if (dialog == null) {
                return;
            }
            dialog.pbChecking.setVisibility(View.GONE);
            boolean hasExternalSdcard = aBoolean != null && aBoolean;
            if (!hasExternalSdcard) {
                dialog.tvSDpath2State.setText(R.string.cache_dialog_external_sdcard);
                dialog.tvSD2CacheSize.setText(R.string.cache_dialog_scan_no_result);
                dialog.ivSdcard2.setVisibility(View.INVISIBLE);

            } else {
                dialog.tvSDpath2State.setText(R.string.cache_dialog_external_sdcard);
                dialog.tvSD2CacheSize.setText(String.format("%s/%s", usedSizeText, totalSizeText));
                dialog.ivSdcard2.setVisibility(View.VISIBLE);
            }
            dialog.hasExternalSdcard = hasExternalSdcard;
            dialog.updateSdcardSelection();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvCancel:
                dismiss();
                break;

            // previousPath is the in-memory choice and currentPath is the stored preference. The
            // dialog is dismissed first, and a switch is requested only when the two differ.
            case R.id.tvConfirm:
                boolean previousPath = useExternalSdcard;
                boolean currentPath = (boolean) SpConfigUtils.get(getContext(), "isExternalSdCard", false);
                dismiss();
                if (previousPath != currentPath) {
                    new AsyncTask<Void, Void, Boolean>() {
                        @Override
                        protected Boolean doInBackground(Void... params) {
                            return changePath(params);
                        }

                        @Override
                        protected void onPostExecute(Boolean aBoolean) {
                            showChangeResult(aBoolean);
                        }

                        // Reads useExternalSdcard on the background thread and passes it on. The
                        // anonymous task keeps a strong reference to the dialog, so getContext
                        // still works after dismiss.
                        protected Boolean changePath(Void... params) {
                            return StoragePaths.changeSavePath(getContext(), useExternalSdcard);
                        }

                        // A true result shows the changed message, and anything else shows the
                        // failure message.
                        protected void showChangeResult(Boolean changeResult) {
                            super.onPostExecute(changeResult);
                            if (changeResult) {
                                ToastUtils.show(getContext().getString(R.string.cache_dialog_changed));

                            } else {
                                ToastUtils.show(getContext().getString(R.string.cache_dialog_change_failed));
                            }
                        }
                    }.execute();
                }
                break;

            // Acts only when both storages are present and the first row currently holds the check
            // mark. It then moves the mark, highlight and text colors to the second row and sets
            // the in-memory choice. Nothing is written to the preference here.
            case R.id.llSD2Cache:
                if (hasInternalSdcard && hasExternalSdcard) {
                    if (ivSdcard.getVisibility() == View.VISIBLE) {
                        ivSdcard2.setVisibility(View.VISIBLE);
                        ivSdcard.setVisibility(View.INVISIBLE);
                        llSD2Cache.setBackgroundColor(getContext().getResources().getColor(R.color.color_666666));
                        llSDCache.setBackgroundColor(Color.TRANSPARENT);
                        tvSDpath2State.setTextColor(getContext().getResources().getColor(R.color.white));
                        tvExternalStorageState.setTextColor(getContext().getResources().getColor(R.color.color_999999));
                        this.useExternalSdcard = true;
                    }
                }
                break;

            // Mirror of the second-row case: it acts only when both storages are present and the
            // second row holds the mark, and it moves the selection back to the first row.
            case R.id.llSDCache:
                if (hasInternalSdcard && hasExternalSdcard) {
                    if (ivSdcard2.getVisibility() == View.VISIBLE) {
                        ivSdcard.setVisibility(View.VISIBLE);
                        ivSdcard2.setVisibility(View.INVISIBLE);
                        llSDCache.setBackgroundColor(getContext().getResources().getColor(R.color.color_666666));
                        llSD2Cache.setBackgroundColor(Color.TRANSPARENT);
                        tvExternalStorageState.setTextColor(getContext().getResources().getColor(R.color.white));
                        tvSDpath2State.setTextColor(getContext().getResources().getColor(R.color.color_999999));
                        this.useExternalSdcard = false;
                    }
                }
                break;
        }
    }

    /**
     * Reapplies the stored choice each time the dialog starts, which drops any selection made by a
     * tap that was never confirmed.
     */
    @Override
    protected void onStart() {
        super.onStart();
        updateSdcardSelection();
    }
}
