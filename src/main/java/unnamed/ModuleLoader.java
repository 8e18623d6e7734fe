/*
 * Contract for components that are initialized with a Context and return LoadedModule lists.
 */
package unnamed;

import android.content.Context;

import java.util.List;

public interface ModuleLoader
{
    public void initialize(Context context);

    public List<LoadedModule> loadModules(Context context);
}
