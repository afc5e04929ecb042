package app.stream;

/**
 * A FIT file could not be opened for writing.
 */
public class FitFileException extends Exception {
    public FitFileException(final Throwable cause) {
        // Wraps the SDK error raised when the file could not be opened.
        super(cause);
    }
}
