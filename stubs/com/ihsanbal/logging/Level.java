// Stand-in for the unserved LoggingInterceptor library: how much of each call is logged.
package com.ihsanbal.logging;

public enum Level {
    /** Nothing. */
    NONE,
    /** Request line and response status line. */
    BASIC,
    /** BASIC plus headers. */
    HEADERS,
    /** HEADERS plus bodies. */
    BODY
}
