// Stand-in for the maker's SDK utility s: a(context, text, longTime) shows the text as a toast.
package com.jiubang.commerce.utils;

import android.content.Context;
import android.widget.Toast;

public class s {

    public static void a(Context context, String text, boolean longTime) {
        Toast.makeText(context, text, longTime ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
