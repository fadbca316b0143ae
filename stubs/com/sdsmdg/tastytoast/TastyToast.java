// Stand-in for the unserved TastyToast library: shows a plain android.widget.Toast with the text.
package com.sdsmdg.tastytoast;

import android.content.Context;
import android.widget.Toast;

public class TastyToast {

    public static final int LENGTH_LONG = 1;

    public static final int SUCCESS = 1;
    public static final int ERROR = 2;

    private TastyToast() {
    }

    /** Shows the text as a plain Toast; the type (success/error) does not change its look. */
    public static Toast makeText(Context context, String msg, int length, int type) {
        int duration = length == LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        Toast toast = Toast.makeText(context, msg, duration);
        toast.show();
        return toast;
    }
}
