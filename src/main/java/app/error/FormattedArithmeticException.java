/*
 * An ArithmeticException whose text comes from a Commons Math ExceptionContext. The constructor
 * stores the caller's arguments against the ZERO_NORM pattern, and both message getters render
 * that same pattern, differing only in locale.
 */
package app.error;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;


import org.apache.commons.math3.exception.util.ExceptionContext;
import org.apache.commons.math3.exception.util.LocalizedFormats;

public final class FormattedArithmeticException extends ArithmeticException {
    /**
     * Created in the constructor with this exception as its owner, and holds the pattern plus the
     * arguments.
     */
    public final ExceptionContext formatter;

    public FormattedArithmeticException(Object... objArr) {
        // Every instance uses this one pattern, whatever arguments are passed.
        LocalizedFormats format = LocalizedFormats.ZERO_NORM;
        ExceptionContext context = new ExceptionContext(this);
        this.formatter = context;
        context.addMessage(format, objArr);
    }

    @Override
    public final String getLocalizedMessage() {
        ExceptionContext errorContext = this.formatter;
        // The getClass() call throws NullPointerException if the context is null, before any
        // formatting happens.
        errorContext.getClass();
        Locale locale = Locale.getDefault();
        return errorContext.getMessage(locale);
    }

    @Override
    public final String getMessage() {
        ExceptionContext errorContext = this.formatter;
        errorContext.getClass();
        Locale locale = Locale.US;
        return errorContext.getMessage(locale);
    }
}
