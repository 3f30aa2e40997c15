// Stand-in for the context menu library's item-tap listener.
package com.c.a.a.a;

import android.view.View;

public interface c_2 {
    void a(View view, int position);
}
