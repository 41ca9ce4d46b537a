/*
 * Lets fatal errors (VirtualMachineError, LinkageError, ...) through at once, with RxJava.
 */
package com.lorveno.openapi.union;

import io.reactivex.rxjava3.exceptions.Exceptions;

public final class ErrorChecks {
    private ErrorChecks() {
    }

    public static void rethrowIfFatal(Throwable t) {
        Exceptions.throwIfFatal(t);
    }
}
