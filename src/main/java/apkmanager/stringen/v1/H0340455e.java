package apkmanager.stringen.v1;

/** Another name of {@link XorStringDecoder}. */
public class H0340455e extends XorStringDecoder {
}
