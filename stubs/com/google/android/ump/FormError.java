package com.google.android.ump;

/** Stand-in (see {@link UserMessagingPlatform}): a consent error. */
public class FormError {
    private final String message;

    public FormError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
