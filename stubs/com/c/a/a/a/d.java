// Stand-in for the context menu library's item long-tap listener.
package com.c.a.a.a;

import android.view.View;

public interface d {
    void b(View view, int position);
}
