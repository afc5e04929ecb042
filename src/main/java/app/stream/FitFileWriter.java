package app.stream;

import com.garmin.fit.FileEncoder;
import com.garmin.fit.Fit;
import com.garmin.fit.FitRuntimeException;
import com.garmin.fit.Mesg;

import java.io.File;

/**
 * Writes FIT messages to a file through the SDK's FileEncoder, which adds the file header, a
 * definition before each new message layout, and the CRC when the file is closed.
 */
public class FitFileWriter {
    private final FileEncoder encoder;

    /**
     * @param protocolVersion 1 or 2, the FIT protocol version of the file.
     */
    public FitFileWriter(final File file, final int protocolVersion) throws FitFileException {
        try {
            // Any value other than 1 selects protocol 2.0, e.g. 0 or 3.
            encoder = new FileEncoder(file, protocolVersion == 1 ? Fit.ProtocolVersion.V1_0 : Fit.ProtocolVersion.V2_0);
        } catch (FitRuntimeException ex) {
            // Turns the unchecked SDK error into a checked one that callers must handle.
            throw new FitFileException(ex);
        }
    }

    public void write(final Mesg mesg) {
        encoder.write(mesg);
    }

    public void close() {
        // The file is complete only after this call, which writes the CRC.
        encoder.close();
    }
}
