// Stand-in for the unserved LoggingInterceptor library: adds fixed headers and logs calls with android.util.Log.
package com.ihsanbal.logging;

import android.util.Log;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

/**
 * Adds the builder's headers to every request. When loggable, logs the request under the
 * request tag and the response under the response tag, in the detail of the level; response
 * bodies are read with peekBody (at most 1 MiB) so the caller still gets the whole body.
 */
public class LoggingInterceptor implements Interceptor {

    private static final long MAX_LOGGED_BODY = 1024 * 1024;
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final boolean loggable;
    private final Level level;
    private final String requestTag;
    private final String responseTag;
    private final Headers headers;

    private LoggingInterceptor(Builder builder) {
        this.loggable = builder.loggable;
        this.level = builder.level;
        this.requestTag = builder.requestTag;
        this.responseTag = builder.responseTag;
        this.headers = builder.headers.build();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder withHeaders = chain.request().newBuilder();
        for (int i = 0; i < headers.size(); i++) {
            withHeaders.addHeader(headers.name(i), headers.value(i));
        }
        Request request = withHeaders.build();
        if (!loggable || level == Level.NONE) {
            return chain.proceed(request);
        }
        Log.i(requestTag, describeRequest(request));
        long start = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            Log.e(responseTag, "<-- HTTP FAILED " + request.url() + ": " + e);
            throw e;
        }
        long tookMs = (System.nanoTime() - start) / 1000000L;
        Log.i(responseTag, describeResponse(response, tookMs));
        return response;
    }

    private String describeRequest(Request request) throws IOException {
        StringBuilder out = new StringBuilder("--> ").append(request.method()).append(' ').append(request.url());
        if (level.compareTo(Level.HEADERS) >= 0) {
            out.append('\n').append(request.headers());
        }
        RequestBody body = request.body();
        if (level == Level.BODY && body != null) {
            if (body.isDuplex() || body.isOneShot()) {
                out.append("\n(one-shot body not logged)");
            } else if (!isText(body.contentType())) {
                out.append("\n(binary body not logged)");
            } else {
                Buffer buffer = new Buffer();
                body.writeTo(buffer);
                out.append('\n').append(buffer.readString(charsetOf(body.contentType())));
            }
        }
        return out.toString();
    }

    private String describeResponse(Response response, long tookMs) throws IOException {
        StringBuilder out = new StringBuilder("<-- ").append(response.code()).append(' ')
                .append(response.message()).append(' ').append(response.request().url())
                .append(" (").append(tookMs).append(" ms)");
        if (level.compareTo(Level.HEADERS) >= 0) {
            out.append('\n').append(response.headers());
        }
        ResponseBody body = response.body();
        if (level == Level.BODY && body != null) {
            if (!isText(body.contentType())) {
                out.append("\n(binary body not logged)");
            } else {
                ResponseBody peeked = response.peekBody(MAX_LOGGED_BODY);
                out.append('\n').append(new String(peeked.bytes(), charsetOf(body.contentType())));
            }
        }
        return out.toString();
    }

    private static boolean isText(MediaType type) {
        if (type == null) {
            return true;
        }
        String subtype = type.subtype();
        return "text".equalsIgnoreCase(type.type()) || subtype.contains("json") || subtype.contains("xml")
                || subtype.contains("x-www-form-urlencoded") || subtype.contains("html");
    }

    private static Charset charsetOf(MediaType type) {
        return type == null ? UTF_8 : type.charset(UTF_8);
    }

    public static class Builder {
        private boolean loggable;
        private Level level = Level.BASIC;
        private String requestTag = "LoggingI";
        private String responseTag = "LoggingI";
        private final Headers.Builder headers = new Headers.Builder();

        public Builder loggable(boolean loggable) {
            this.loggable = loggable;
            return this;
        }

        public Builder setLevel(Level level) {
            this.level = level == null ? Level.NONE : level;
            return this;
        }

        public Builder request(String tag) {
            this.requestTag = tag;
            return this;
        }

        public Builder response(String tag) {
            this.responseTag = tag;
            return this;
        }

        public Builder addHeader(String name, String value) {
            headers.add(name, value);
            return this;
        }

        public LoggingInterceptor build() {
            return new LoggingInterceptor(this);
        }
    }
}
