package apkmanager.stringen.v1;

/** Another name of {@link XorStringDecoder}. */
public class StringDecoder extends XorStringDecoder {
}
