package unnamed;

import java.io.IOException;

/** Reads a JSON number (or a string holding one) as a Number of the strategy's kind. */
public interface ToNumberStrategy {
    Number readNumber(JsonReader in) throws IOException;
}
