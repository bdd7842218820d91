/*
 * Receives the result of the authorization request. On code 0 with an AuthToken whose id is not
 * null, it saves that id and launches a coroutine on the host's activity that runs
 * welcomeCodeSelector with the id and host. Any other code, any other data type or a null id is
 * ignored.
 */
package app.ui;

import app.storage.AppStorage;
import app.util.AppUtils;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class WeightDownloadCallback implements Function2 {
    public final AuthHelper host;

    public WeightDownloadCallback(AuthHelper host) {
        this.host = host;
    }

    @Override
    public final Object invoke(Object code, Object data) {
        int intCode = ((Number) code).intValue();
        Intrinsics.checkNotNullParameter(data, "data");
        if (intCode == 0 && data instanceof AuthToken) {
            String openId = ((AuthToken) data).id;
            if (openId != null) {
                // The id is saved before the coroutine starts, so it stays stored even if the
                // coroutine fails.
                AppStorage.saveUserId(openId);
                AppUtils.launchCoroutine(host.activity, EmptyCoroutineContext.INSTANCE, (scope, continuation) -> WelcomeCodeSelectorKt.welcomeCodeSelector(openId, host, continuation));
            }
        }
        return Unit.INSTANCE;
    }
}
