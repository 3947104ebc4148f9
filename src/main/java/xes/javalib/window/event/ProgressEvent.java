package xes.javalib.window.event;

import java.util.EventObject;

/**
 * Reports progress made on a file, as an increment to add to a progress bar.
 */
public class ProgressEvent extends EventObject {

    private int fileProgress;

    public ProgressEvent( Object source, int fileProgress ) {
        super( source );
        this.fileProgress = fileProgress;
    }

    public int getFileProgress() {
        return fileProgress;
    }
}
