package unnamed;

/** What a model is created from. */
public interface CreationArgs {
}
