// Stand-in for okhttpfinal (cn.finalteam.okhttpfinal), which no registry serves: the callback of
// HttpRequest.download, called on the main thread.
package cn.finalteam.okhttpfinal;

public class FileDownloadCallback {
    public void onStart() {
    }

    /** progress in percent (0..100), networkSpeed in bytes per second. */
    public void onProgress(int progress, long networkSpeed) {
    }

    public void onFailure() {
    }

    public void onDone() {
    }
}
