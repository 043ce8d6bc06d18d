/*
 * Logs a throwable at error level with its stack trace; a null message prints as "null".
 */
package logging;

import android.util.Log;

public class ErrorLogger {

    private static final String TAG = "ErrorLogger";

    public static void log(Throwable error) {
        Log.e(TAG, String.valueOf(error.getMessage()), error);
    }
}
