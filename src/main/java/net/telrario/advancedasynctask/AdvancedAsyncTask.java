package net.telrario.advancedasynctask;

import android.os.AsyncTask;

/**
 * Base of the app's background tasks: doInBackground runs on a worker thread, onPreExecute,
 * onPostExecute and onCancelled on the main thread. Start one with AdvancedAsyncTaskCompat.
 */
public abstract class AdvancedAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
