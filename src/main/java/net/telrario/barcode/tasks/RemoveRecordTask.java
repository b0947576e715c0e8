/*
 * Background task that runs with high queue and thread priority, and whose background step does
 * nothing and returns null.
 */
package net.telrario.barcode.tasks;

import net.telrario.advancedasynctask.AdvancedAsyncTask;
import net.telrario.advancedasynctask.QueuePriority;
import net.telrario.advancedasynctask.ThreadPriority;

public class RemoveRecordTask extends AdvancedAsyncTask<String, String, String> {

    public RemoveRecordTask() {
        super(QueuePriority.HIGH, ThreadPriority.HIGH);
    }

    @Override
    protected String doInBackground(String... values) {
        return null;
    }
}
