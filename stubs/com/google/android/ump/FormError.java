// Stand-in for Google's User Messaging Platform (com.google.android.ump:user-messaging-platform),
// which no registry here serves: FormError. The stand-in never makes one.
package com.google.android.ump;

/**
 * Why a consent update or form failed.
 */
public class FormError {

    private final String message;

    private FormError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
