package unnamed;

/** The JSON codec that asks adapter factories for adapters. */
public final class Gson {
}
