// Small working replacement for the xUtils 2 library (not served by any registry): the request
// methods HttpUtils.send accepts.
package com.lidroid.xutils.http.client;

public class HttpRequest {

    public enum HttpMethod {
        POST
    }
}
