// Small working replacement for the xUtils 2 library (not served by any registry): the form
// fields of a HttpUtils request. Fields with a null value are left out.
package com.lidroid.xutils.http;

import org.apache.http.NameValuePair;

import java.util.ArrayList;
import java.util.List;

public class RequestParams {

    private List<NameValuePair> bodyParams = new ArrayList<NameValuePair>();

    public void addBodyParameter(NameValuePair nameValuePair) {
        if (nameValuePair.getValue() != null) {
            bodyParams.add(nameValuePair);
        }
    }

    public List<NameValuePair> getBodyParams() {
        return bodyParams;
    }
}
