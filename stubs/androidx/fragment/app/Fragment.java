package androidx.fragment.app;

import java.util.UUID;

/** Stand-in for AndroidX's Fragment: its unique id {@code mWho}, which retained state is kept under. */
public class Fragment {
    public String mWho = UUID.randomUUID().toString();
}
