package com.dorvono.merchant.net;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.android.volley.toolbox.StringRequest;
import com.dorvono.merchant.constant.ConstantValue;
import com.dorvono.merchant.constant.SpKeys;
import com.dorvono.merchant.util.LoadingWindow;
import com.dorvono.merchant.util.SPUtils;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求：以表单 POST 发送参数和登录 token，把服务器返回的 JSON 解析成 T 交给监听。
 * doRequest shows the loading window while the request runs, doRequest1 sends it without one,
 * and doRequest2 shows it and sends the request only once (no retry after a timeout), for the
 * order actions that must not reach the server twice. The listener runs on the main thread.
 */
public class VolleyOperater<T> {

    public interface ResponseListener {
        /**
         * isSucceed true with the answer parsed into T; false with a message String when the
         * request failed or the answer did not fit T.
         */
        void onRsp(boolean isSucceed, Object obj);
    }

    private static RequestQueue mQueue;
    private Context mContext;

    public VolleyOperater(Context context) {
        mContext = context;
    }

    public void doRequest(String url, Map<String, Object> params, ResponseListener listener, Class<T> clazz) {
        send(url, params, listener, clazz, true, DefaultRetryPolicy.DEFAULT_MAX_RETRIES);
    }

    public void doRequest1(String url, Map<String, Object> params, ResponseListener listener, Class<T> clazz) {
        send(url, params, listener, clazz, false, DefaultRetryPolicy.DEFAULT_MAX_RETRIES);
    }

    public void doRequest2(String url, Map<String, Object> params, ResponseListener listener, Class<T> clazz) {
        send(url, params, listener, clazz, true, 0);
    }

    private void send(String url, Map<String, Object> params, final ResponseListener listener,
                      final Class<T> clazz, boolean showLoading, int retries) {
        final Map<String, String> form = new HashMap<String, String>();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    form.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        form.put("token", SPUtils.getString(SpKeys.MERCHANT_TOKEN, ""));
        // The server picked in LoginActivity takes the place of the online one.
        String server = SPUtils.getString(SpKeys.SELECT_TEST_URL, "");
        if (!TextUtils.isEmpty(server) && url.startsWith(ConstantValue.ONLINE_URL)) {
            url = server + url.substring(ConstantValue.ONLINE_URL.length());
        }
        final LoadingWindow loading = showLoading ? new LoadingWindow(mContext) : null;
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dismiss(loading);
                T model;
                try {
                    model = JSON.parseObject(response, clazz);
                } catch (RuntimeException e) {
                    listener.onRsp(false, messageOf(response));
                    return;
                }
                listener.onRsp(true, model);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismiss(loading);
                listener.onRsp(false, messageOf(error.networkResponse == null ? null
                        : new String(error.networkResponse.data, Charset.forName("UTF-8"))));
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return form;
            }
        };
        request.setShouldCache(false);
        request.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, retries,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        if (loading != null) {
            loading.show();
        }
        if (mQueue == null) {
            // Built by hand: Volley.newRequestQueue also names Apache's HttpClient, which hosts
            // without the legacy Apache classes (Robolectric) lack. Answers are never cached.
            mQueue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
            mQueue.start();
        }
        mQueue.add(request);
    }

    private static void dismiss(LoadingWindow loading) {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }

    /**
     * The server's own message when the body carries one, else a general one.
     */
    private static String messageOf(String body) {
        try {
            String message = JSON.parseObject(body).getString("message");
            if (!TextUtils.isEmpty(message)) {
                return message;
            }
        } catch (RuntimeException e) {
            // not a JSON object
        }
        return "网络请求失败";
    }
}
