package app.settings.presets;

import com.liulishuo.filedownloader.a_2;
import com.liulishuo.filedownloader.m_2;
import com.liulishuo.filedownloader.q_2;

public class DownloadTask {
    private String url;
    private String path;
    private DownloadListener listener;
    private int taskId;

    public DownloadTask(String url, String path, DownloadListener listener) {
        this.url = url;
        this.path = path;
        this.listener = listener;
        // All three arguments are required. A null throws even though the fields were already
        // assigned, so no half-built task is returned.
        if (null == url || null == path || null == listener) {
            throw new IllegalArgumentException();
        }
    }

    static DownloadListener getListener(DownloadTask task) {
        return task.listener;
    }

    static String getPath(DownloadTask task) {
        return task.path;
    }

    /**
     * taskId is 0 until startDownload has run.
     */
    public void cancelDownload() {
        q_2.c().a(taskId, path);
    }

    public void startDownload() {
        taskId = q_2.c().b(url).h(path).K(new m_2() {
            @Override
            protected void b(a_2 task) {
                getListener(DownloadTask.this).onDownloadSuccess(getPath(DownloadTask.this));
            }

            @Override
            protected void d(a_2 task, Throwable e) {
                getListener(DownloadTask.this).onDownloadFailed();
            }

            @Override
            protected void h(a_2 task, int soFarBytes, int totalBytes) {
                // progress reported as a percentage
                getListener(DownloadTask.this).onDownloadProgress((int) (soFarBytes *1.0F/totalBytes * 100));
            }
        }).start();
    }

    public interface DownloadListener {
        void onDownloadProgress(int progress);

        void onDownloadFailed();

        void onDownloadSuccess(String savedFilePath);
    }
}
