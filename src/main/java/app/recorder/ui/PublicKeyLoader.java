/*
 * Supplies the RSA public key text for RequestCrypto.publicKey by decrypting an embedded string
 * with AppGlobals.decryptString.
 */
package app.recorder.ui;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import security.AppGlobals;

public final class PublicKeyLoader extends Lambda implements Function0 {
    /**
     * Shared zero-argument instance that RequestCrypto.publicKey is built from.
     */
    public static final PublicKeyLoader instance = new PublicKeyLoader(0);

    public PublicKeyLoader(int arity) {
        super(arity);
    }

    @Override
    public final Object invoke() {
        // rsaEncrypt expects the result to be Base64 key data, optionally between PEM marker
        // lines.
        String key = "S9S5JUsEM5oJXSHOKgi/6pzIvtczroizhxC3Kkd3cJmLefsTITPFTQA9BvoRSXaSjulUi3Q/7+E2/bR7FDyb0yYpBgJaaISk4XI7yzFfnjvSNtg80WukBEa0Ri/bPfBlKJE0rV1wm8GtRv9c2swuImE7kzLaL+n3kmV/5tIIUJ8aZX3QbvUg4CWr4XxUEptUL+4FQezjqN3bSs8gPukXiG1n8x6a6CLURmTOTGtmxCmOwy1/aaXInc8T/8CEHpvhptEN8c4t190l2fOl/bxc/CnLYTtVB7xECuFD+NLPVQy7/wLTCqv85xPVtIeN/dhvLPdt5lPL6fyzSyF3kbkj972TI2lxdPfrhC99oXpTPd9dCUvw+dQpOnJDJGx12bEF";
        return AppGlobals.decryptString(key);
    }
}
