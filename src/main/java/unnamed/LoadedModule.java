package unnamed;

// A module that a ModuleLoader hands back; the loaders' own types extend it.
public class LoadedModule {
}
