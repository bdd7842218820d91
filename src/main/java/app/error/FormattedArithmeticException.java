package app.error;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import kotlinx.coroutines.a0_2;

import messages.ErrorContext;
import messages.ErrorFormats;

public final class FormattedArithmeticException extends ArithmeticException {
    public final ErrorContext formatter;

    /**
     * Wraps the varargs into one argument list paired with the ZERO_NORM pattern. The message text
     * is rendered from these on every call, not stored.
     */
    public FormattedArithmeticException(Object... objArr) {
        ErrorFormats format = ErrorFormats.ZERO_NORM;
        ErrorContext context = new ErrorContext();
        ArrayList arrayList = new ArrayList();
        context.patterns = arrayList;
        ArrayList arrayList2 = new ArrayList();
        context.arguments = arrayList2;
        new HashMap();
        this.formatter = context;
        arrayList.add(format);
        arrayList2.add(a0_2.g(objArr));
    }

    /**
     * Uses the device's default locale, so the text follows user settings.
     */
    @Override
    public final String getLocalizedMessage() {
        ErrorContext errorContext = this.formatter;
        errorContext.getClass();
        Locale locale = Locale.getDefault();
        return errorContext.getMessage(locale);
    }

    /**
     * Always renders in Locale.US, so this text does not change with device settings.
     */
    @Override
    public final String getMessage() {
        ErrorContext errorContext = this.formatter;
        errorContext.getClass();
        Locale locale = Locale.US;
        return errorContext.getMessage(locale);
    }
}
