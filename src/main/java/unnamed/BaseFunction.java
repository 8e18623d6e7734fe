package unnamed;

/** The common type of the function interfaces, whatever their number of arguments. */
public interface BaseFunction<R> {
}
