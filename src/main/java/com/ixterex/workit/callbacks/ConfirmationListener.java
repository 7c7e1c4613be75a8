/*
 * Two callbacks with no arguments: one to confirm, one for dismissal.
 */
package com.ixterex.workit.callbacks;

public interface ConfirmationListener {
    void onConfirm();
    void onDismiss();
}
