// Stand-in for the shortened ValueEventListener of the Firebase database.
package com.google.firebase.b;

public interface n {
    void a(a_2 snapshot);

    void a(b_2 error);
}
