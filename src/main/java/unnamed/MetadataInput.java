package unnamed;

/** A metadata sample that a decoder is given beside its bytes. */
public class MetadataInput {
}
