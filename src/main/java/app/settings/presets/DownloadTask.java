/*
 * Wraps a FileDownloader download of one URL into one file path and forwards its completion, error
 * and progress events to a DownloadListener. startDownload builds and starts the library task and
 * stores the id it returns in taskId. cancelDownload later passes that id, with the same path, to
 * clear. A successful download reports the path given at construction.
 */
package app.settings.presets;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;

public class DownloadTask {
    private String url;
    private String path;
    private DownloadListener listener;
    private int taskId;

    public DownloadTask(String url, String path, DownloadListener listener) {
        this.url = url;
        this.path = path;
        this.listener = listener;
        // All three arguments are required, and a null one raises IllegalArgumentException, even
        // though the fields have already been assigned by that point.
        if (null == url || null == path || null == listener) {
            throw new IllegalArgumentException();
        }
    }

    public void cancelDownload() {
        FileDownloader.getImpl().clear(taskId, path);
    }

    public void startDownload() {
        taskId = FileDownloader.getImpl().create(url).setPath(path).setListener(new FileDownloadSampleListener() {
            @Override
            protected void completed(BaseDownloadTask task) {
                listener.onDownloadSuccess(path);
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                listener.onDownloadFailed();
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                // progress reported as a percentage, 0 while the total is unknown
                listener.onDownloadProgress(totalBytes > 0 ? (int) (soFarBytes *1.0F/totalBytes * 100) : 0);
            }
        }).start();
    }

    public interface DownloadListener {
        void onDownloadProgress(int progress);

        void onDownloadFailed();

        void onDownloadSuccess(String savedFilePath);
    }
}
