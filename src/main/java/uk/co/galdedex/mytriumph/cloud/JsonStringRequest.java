/*
 * A Volley request that sends a JSONObject as a UTF-8 JSON body and delivers the raw response text
 * as a String, without parsing it. The text is decoded with the charset from the response headers,
 * and the response is cached according to its cache headers. Headers come from the constructor, or
 * an empty map when null is passed, unless a subclass overrides getHeaders.
 */
package uk.co.galdedex.mytriumph.cloud;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class JsonStringRequest extends Request<String> {

    private JSONObject requestBody;
    private static final String CONTENT_TYPE = String.format("application/json; charset=%s", "utf-8");
    private Response.Listener<String> responseListener;
    private Map<String, String> headers;


    public JsonStringRequest(int method, String url, JSONObject jsonRequest, Map<String, String> headers,
                             Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        Map<String, String> headers2 = new HashMap<String, String>();
        this.responseListener = listener;
        this.requestBody = jsonRequest;
        // Replacing a null argument with an empty map keeps getHeaders from ever returning null to
        // Volley.
        this.headers = headers != null ? headers : headers2;
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    protected void deliverResponse(String response) {
        responseListener.onResponse(response);
    }

    @Override
    public byte[] getBody() {

        byte[] body = null;
        try {
            // A null JSON body sends no body at all; otherwise the object's JSON text is encoded
            // as UTF-8, matching CONTENT_TYPE.
            body = requestBody == null ? null : requestBody.toString().getBytes("utf-8");
        } catch (UnsupportedEncodingException uee) {
            VolleyLog.e("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody.toString(), "utf-8");
            return null;
        }
        return body;
    }


    @Override
    public String getBodyContentType() {
        return CONTENT_TYPE;
    }


    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        return super.parseNetworkError(volleyError);
    }


    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            String jsonString =
                    new String(response.data,
                            HttpHeaderParser.parseCharset(response.headers));
            // The decoded text is returned as it is, and parseCacheHeaders lets Volley store it
            // per the server's cache headers.
            return Response.success(jsonString, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        }
    }

}
