/*
 * An Android service that cannot be bound, since onBind always throws, plus a constant and a fixed
 * 512 limit.
 */
package app.work;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public final class AppService extends Service {

    public static final int PLAIN = 0;

	public static final class Limits {
        public static int getMaxSize() {
            return 512;
        }
    }

	@Override
	public final IBinder onBind(Intent intent) {
		throw new UnsupportedOperationException();
	}

}
