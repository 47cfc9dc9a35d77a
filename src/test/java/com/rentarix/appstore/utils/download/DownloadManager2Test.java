/*
 * Checks what DownloadManager2 does with DownloadTask rows already in its xUtils database. task()
 * writes a row directly through the manager's DbManager, bypassing any download. Clearing the
 * static instance field forces getInstance() to build a new manager, which is expected to reload
 * the rows, turning an unfinished task into STOPPED while a finished one stays FINISHED. markError
 * is checked by reading the row back from the database rather than trusting the task object.
 */
package com.rentarix.appstore.utils.download;

import static org.junit.Assert.assertEquals;

import com.rentarix.appstore.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.xutils.DbManager;

/** Download records survive a restart: unfinished ones come back stopped, and a tiny finished file is an error. */
@RunWith(RobolectricTestRunner.class)
public class DownloadManager2Test extends AppHost {

    /**
     * Builds a task named by label for an apk under /sdcard; saveBindingId inserts the row and
     * writes the generated id back into the object, so the returned task can later be updated in
     * place.
     */
    private static DownloadTask task(String label, DownloadState state, long length) throws Exception {
        DownloadTask task = new DownloadTask();
        task.setLabel(label);
        task.setFileName(label);
        task.setFileType("apk");
        task.setFileSavePath("/sdcard/" + label + ".apk");
        task.setState(state);
        task.setFileLength(length);
        DownloadManager2.getDbManager().saveBindingId(task);
        return task;
    }

    @Test
    public void restartStopsUnfinishedAndKeepsFinished() throws Exception {
        task("running", DownloadState.STARTED, 0);
        // 5L << 20 is 5 × 1,048,576 = 5,242,880 bytes, well above one megabyte, so this finished
        // file stays finished.
        task("done", DownloadState.FINISHED, 5L << 20);

        // a new process: the manager reloads the stored tasks
        ReflectionHelpers.setStaticField(DownloadManager2.class, "instance", null);
        DownloadManager2 manager = DownloadManager2.getInstance();

        assertEquals(DownloadState.STOPPED, manager.findByFileName("running").getState());
        assertEquals(DownloadState.FINISHED, manager.findByFileName("done").getState());
    }

    @Test
    public void finishedFileUnderOneMegabyteIsMarkedError() throws Exception {
        // 1000 bytes is under one megabyte (1,048,576 bytes), so markError is expected to store
        // ERROR for this finished task.
        DownloadTask small = task("small", DownloadState.FINISHED, 1000);
        DownloadManager2.getInstance().markError(small);
        DbManager db = DownloadManager2.getDbManager();
        assertEquals(DownloadState.ERROR, db.selector(DownloadTask.class).where("label", "=", "small").findFirst().getState());
    }
}
