/*
 * Dispatches task messages on the handler's looper thread: what 1 passes the first payload value
 * to finish, what 2 passes the whole payload to onProgressUpdate, and other codes do nothing.
 */
package app.asynctask;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class MainThreadHandler extends Handler {

    public MainThreadHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        @SuppressWarnings("unchecked")
        AsyncTaskMessage taskMessage = (AsyncTaskMessage) msg.obj;
        switch (msg.what) {
            case 1: // result
                taskMessage.task.finish(taskMessage.data[0]);
                break;
            case 2: // progress
                taskMessage.task.onProgressUpdate(taskMessage.data);
                break;
            default:
        }
    }
}
