/*
 * Process-wide uncaught exception handler. On a crash it logs the throwable, deletes the
 * downloaded patch file and usually clears the stored patch version. It then appends a crash
 * report with device details to a log file and sends an analytics event. Finally it always
 * relaunches MainActivity and kills the current process. Because the patch file is gone before the
 * restart, PatchLoader finds nothing to apply on the next launch, so a patch that crashed the app
 * is not loaded again.
 */
package com.rentarix.appstore.global;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.baidu.mobstat.StatService;
import com.rentarix.appstore.ui.activity.MainActivity;
import com.rentarix.appstore.ui.base.ActivityStack;
import com.rentarix.appstore.utils.AppStorage;
import com.rentarix.appstore.utils.DateUtils;
import com.rentarix.appstore.utils.Logger2;
import com.rentarix.appstore.utils.SpConfigUtils;
import com.rentarix.appstore.utils.patch.PatchManager;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private final Context context;

    private CrashHandler(Context ctx) {
        // Registering in the constructor means the first getInstance call installs this as the
        // default handler, replacing whatever was set before.
        Thread.setDefaultUncaughtExceptionHandler(this);
        context = ctx;
    }

    private static CrashHandler instance;

    /**
     * Returns an {@link CrashHandler} instance.
     */
    public static synchronized CrashHandler getInstance(Context ctx) {
        // Later calls ignore ctx and return the instance bound to the first context.
        if (instance == null) {
            instance = new CrashHandler(ctx);
        }
        return instance;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        ex.printStackTrace();
        try {
            Logger2.logErrorWithTagAndThrowable("rentarix","caughtException", ex);
            //删除补丁文件
            PatchManager.getInstance().paths.getPatchFile().delete();

            // An IllegalAccessError keeps the stored patchVersion; every other throwable clears
            // it.
            if (!(ex instanceof IllegalAccessError)) {
                //清除补丁版本号
                SpConfigUtils.remove(AppContext.getInstance(), "patchVersion");
            }

            // Log exception to SD card
            saveCrashLog(ex);
            //log传到百度
            StatService.onEvent(context, "errordata", ex.toString(), 1);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs in finally, so the restart happens even when logging, file writing or analytics
            // throws.
            restartApp();
        }

    }

    public void restartApp() {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        ActivityStack.getInstance().finishAll();
        // Killing this pid ends the crashed process. The MainActivity started above comes up in a
        // fresh process.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    private void saveCrashLog(Throwable ex) throws Exception {
        File file = AppStorage.createFile(StoragePaths.folderName, "QuabevikAppStore.log");
        String DEFAULT_DATE_TEMPLATE = "yyyy-MM-dd-HH-mm-ss";
        long createTime = System.currentTimeMillis();
        long lastModifyTime = file.lastModified();
        boolean appendFile = false;
        // 日志文件超过 5 秒未修改时追加写入，否则覆盖
        if (createTime - lastModifyTime > 5000) {
            appendFile = true;
        } else {
            appendFile = false;
        }

        // The second FileWriter argument chooses append or overwrite. The buffered text reaches
        // the file when close is called at the end.
        PrintWriter printWriter = new PrintWriter(new BufferedWriter(new FileWriter(file, appendFile)));
        printWriter.println(DateUtils.getCurrentTime(DEFAULT_DATE_TEMPLATE));

        writeDeviceInfo(printWriter);

        printWriter.println();
        ex.printStackTrace(printWriter);

        printWriter.println();
        printWriter.close();
    }

    private void writeDeviceInfo(PrintWriter printWriter) throws PackageManager.NameNotFoundException {
        PackageManager pm = context.getPackageManager();
        // A NameNotFoundException propagates to uncaughtException's catch, which skips the
        // analytics event but still restarts.
        PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);

        printWriter.print("App Version: ");
        printWriter.print(pi.versionName);
        printWriter.print('_');
        printWriter.println(pi.versionCode);
        printWriter.println();

        printWriter.print("OS Version: ");
        printWriter.print(Build.VERSION.RELEASE);
        printWriter.print("_");
        printWriter.println(Build.VERSION.SDK_INT);
        printWriter.println();

        printWriter.print("Vendor: ");
        printWriter.println(Build.MANUFACTURER);
        printWriter.println();

        printWriter.print("Model: ");
        printWriter.println(Build.MODEL);
        printWriter.println();


        printWriter.print("CPU ABI: ");
        printWriter.println(Build.CPU_ABI);
        printWriter.println();
    }
}
