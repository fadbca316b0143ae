// Stand-in for the unserved LoggingInterceptor library: adds fixed headers and logs calls with android.util.Log.
package com.ihsanbal.logging;

import android.util.Log;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;

/**
 * Adds the builder's headers to every request. When loggable, logs each request and its response
 * with their bodies under the request and response tags; the response body is only peeked, so the
 * caller still reads all of it.
 */
public class LoggingInterceptor implements Interceptor {

    private final Builder builder;

    private LoggingInterceptor(Builder builder) {
        this.builder = builder;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request().newBuilder().headers(chain.request().headers().newBuilder()
                .addAll(builder.headers.build()).build()).build();
        if (!builder.loggable) {
            return chain.proceed(request);
        }
        Buffer body = new Buffer();
        if (request.body() != null) {
            request.body().writeTo(body);
        }
        Log.i(builder.requestTag, request.method() + " " + request.url() + "\n" + request.headers() + body.readUtf8());
        Response response = chain.proceed(request);
        Log.i(builder.responseTag, response.code() + " " + request.url() + "\n" + response.peekBody(1024 * 1024).string());
        return response;
    }

    public static class Builder {
        private boolean loggable;
        private Level level = Level.BODY;
        private String requestTag = "Request";
        private String responseTag = "Response";
        private final Headers.Builder headers = new Headers.Builder();

        public Builder loggable(boolean loggable) {
            this.loggable = loggable;
            return this;
        }

        public Builder setLevel(Level level) {
            this.level = level;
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
