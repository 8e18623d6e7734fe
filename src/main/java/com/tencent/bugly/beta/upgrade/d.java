package com.tencent.bugly.beta.upgrade;

public class d {

    public static class a_4 {
        /** The app's own handler of the upgrade UI; while there is none, the upgrade dialog follows the download. */
        public static UpgradeListener e_3;
    }
}
