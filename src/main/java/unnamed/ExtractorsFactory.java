/*
 * Each call returns an array of Extractor objects.
 */
package unnamed;

/** Makes extractors. */
public interface ExtractorsFactory {
    Extractor[] createExtractors();
}
