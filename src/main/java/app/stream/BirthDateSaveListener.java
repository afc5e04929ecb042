package app.stream;

import com.garmin.fit.Decode;

import java.io.IOException;
import java.io.InputStream;

/**
 * The FIT decoder in the steps StreamDispatcher.parseStream takes: the SDK's Decode reads the file
 * header, the definitions and data messages, and checks the CRC; a broken or cut-off file throws
 * FitRuntimeException.
 */
public class BirthDateSaveListener extends Decode {
    /**
     * Whether the stream holds bytes not decoded yet, e.g. a further FIT file chained to this one.
     */
    public boolean hasMore(final InputStream in) throws IOException {
        // True for any bytes left, whether or not they form a FIT file.
        return bytesAvailable(in);
    }

    /**
     * Decodes one FIT file and hands each message and definition to the dispatcher.
     */
    public void readInto(final InputStream in, final StreamDispatcher dispatcher) {
        // Data messages go to dispatch, definitions to onEvent; a broken file throws
        // FitRuntimeException.
        read(in, mesg -> dispatcher.dispatch(new StreamRecord(mesg)),
                definition -> dispatcher.onEvent(new StreamItem(definition)));
    }

    /**
     * Makes ready for the next file of the stream.
     */
    public void reset() {
        // Call between chained files, before the next readInto.
        nextFile();
    }
}
