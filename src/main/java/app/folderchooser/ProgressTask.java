/*
 * Runs a callback's doWork on the UI thread behind an optional "Please wait" dialog, then
 * dismisses the dialog and calls onDone.
 */
package app.folderchooser;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

public class ProgressTask extends AsyncTask<Void, Void, Void> {
    /**
     * When false, no dialog is created, so progressDialog can stay null.
     */
    public boolean showProgress = true;
    public ProgressDialog progressDialog;
    public Context context;
    public Callback callback;

    public interface Callback {
        void onDone();
        void doWork();
    }

    public ProgressTask(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void onPreExecute() {
        super.onPreExecute();
        if (this.showProgress) {
            this.progressDialog = new ProgressDialog(this.context);
            if (this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
            this.progressDialog.setMessage("Please wait");
            this.progressDialog.show();
        }
    }

    /**
     * context must be an Activity or this cast throws; a single run calls doWork, then onDone.
     */
    public Void doInBackground(Void... params) {
        ((Activity) this.context).runOnUiThread(new ProgressRunnable(this));
        return null;
    }

    public void onPostExecute(Void result) {
        super.onPostExecute(result);
        // showProgress is checked first, so a null dialog is never touched when progress is off.
        if (this.showProgress && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
        this.callback.onDone();
    }
}
