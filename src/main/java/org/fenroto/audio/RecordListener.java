package org.fenroto.audio;

import java.io.File;

/**
 * Receives AudioRecorder events. onProgress fires once per second from a Handler made on the
 * thread that called start.
 */
public interface RecordListener {
    /**
     * Called when this audio recorder has started the recording process
     */
    void onRecordStart();
    /**
     * Called whenever a new second is added to the recording elapsed time process
     * @requires a value range from 1 to 60
     * @param elapsed the elapsed time in seconds
     */
    void onProgress(int elapsed);
    /**
     * Called whenever this audio recorder has finished the recording process
     * @param output the output path
     */
    void onRecordFinished(File output);
    /**
     * Called whenever something went wrong during the executing of the audio recorder
     * @param message a custom error message
     */
    void onError(String message);
}
