/*
 * Parses the FIT file at a stored path by wiring one FitRecordListener into a StreamDispatcher.
 * The listener calls back into the subclass through the abstract onMessage, onPoint, onHeader and
 * onLap methods as messages arrive. Failures are not thrown: decode() stores the exception text,
 * so callers check getError() after it returns.
 */
package track;

import android.location.Location;

import java.io.FileInputStream;

import app.stream.BirthDateSaveListener;
import app.stream.StreamDispatcher;

public abstract class FitReader {

    String path;
    /**
     * Stays null unless decode() catches an exception, then holds that exception's toString()
     * text.
     */
    String error = null;

    public FitReader(String path) {
        this.path = path;
    }

    public String getError() {
        return error;
    }
    /**
     * Parse the FIT file, passing its messages to a FitRecordListener.
     * Any exception is kept as the error returned by getError().
     */
    public void decode() {
        BirthDateSaveListener listener = new BirthDateSaveListener();
        FitRecordListener recordListener = new FitRecordListener(this);
        StreamDispatcher dispatcher = new StreamDispatcher(listener);
        // A single listener instance is registered for every handler type, so its message, point
        // and lap counters are shared across all message kinds in one parse.
        dispatcher.registerTrackStatsHandler(recordListener);
        dispatcher.registerRadiusSeekListener(recordListener);
        dispatcher.registerZeroEventHandler(recordListener);
        dispatcher.registerDistanceHandler(recordListener);
        dispatcher.registerLayoutToggleHandler(recordListener);
        dispatcher.registerTrainingHandler(recordListener);
        dispatcher.registerPanHandler(recordListener);
        try {
            FileInputStream fin = new FileInputStream(path);
            dispatcher.parseStream(fin);
            fin.close();
        } catch (Exception ex) {
            // Any failure ends here, including an unopenable path or a parse error, so decode()
            // itself never throws.
            error = ex.toString();
        }
    }
    public abstract void onMessage(int mCount);
    public abstract void onPoint(int ptCount, Location point,
                                double dist, int hr, int power);
    public abstract void onHeader(int lapCount, String dateTime);
    public abstract void onLap();
}
