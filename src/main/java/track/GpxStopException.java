package track;

import org.xml.sax.SAXException;

/**
 * A local utility class used to cleanly terminate a GPX file parse when only the header is desired.
 */
class GpxStopException extends SAXException {
    GpxStopException(GpxReader reader) {
    }

    @Override
    public String toString() {
        // Callers log this text, so it appears on every successful header-only read.
        return "GPX Termination Exception";
    }
}
