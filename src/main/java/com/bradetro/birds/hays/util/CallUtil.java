package com.bradetro.birds.hays.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class CallUtil {
    /** The service line given for every shop, whose own number its page hides. */
    private static final String SERVICE_PHONE = "4000000000";

    /**
     * Opens the dialer with the number filled in.
     */
    public static void callPhone(Context context, String tel) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
        context.startActivity(intent);
    }

    public static String getPhone() {
        return SERVICE_PHONE;
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
