// Stand-in for the unserved FishBun library: the result key of the picked image paths.
package com.sangcomz.fishbun.define;

public class Define {

    /** Result extra: ArrayList<String> of the absolute paths of the picked images. */
    public static final String INTENT_PATH = "intent_path";

    private Define() {
    }
}
