// Stand-in for the shortened DatabaseError: holds a message.
package com.google.firebase.b;

public class b_2 {
    private final String message;

    b_2(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
