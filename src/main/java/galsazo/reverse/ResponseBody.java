/*
 * Reads a response body either as a stream or as one whole string.
 */
package galsazo.reverse;

import java.io.IOException;
import java.io.InputStream;

public interface ResponseBody {
    InputStream stream();

    String string() throws IOException;
}
