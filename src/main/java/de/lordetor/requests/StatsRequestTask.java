/*
 * Calls StatsRequest.retrieveStats with argument 1 off the main thread, ignores params, and always
 * returns TRUE.
 */
package de.lordetor.requests;

import android.os.AsyncTask;

public class StatsRequestTask extends AsyncTask<String, Void, Boolean> {

    public StatsRequestTask() {
    }

    @Override
    public Boolean doInBackground(String... params) {
        StatsRequest.retrieveStats(1);
        return Boolean.TRUE;
    }
}
