// Stand-in for the unserved LoggingInterceptor library: the log level (the app logs whole bodies).
package com.ihsanbal.logging;

public enum Level {
    BODY
}
