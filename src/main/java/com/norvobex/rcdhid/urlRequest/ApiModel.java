package com.norvobex.rcdhid.urlRequest;

import cn.norvobex.wggnlf.support.http.HttpRequestManager;
import cn.norvobex.wggnlf.util.StrUtil;

import com.norvobex.invqoh.module.CommonInterface;
import com.norvobex.rcdhid.utils.FLogger;
import com.norvobex.rcdhid.utils.GsonUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/** The layer's requests: a form POST that waits for the answer, so only off the main thread. */
public class ApiModel {

    /** The answer's body, or "" when the server cannot be reached. */
    public static String post(CommonInterface channel, String url, Map<String, String> params) {
        Map<String, String> form = new HashMap<>(params);
        if (channel != null) {
            form.put("channel_id", String.valueOf(channel.getChannelId()));
            form.put("channel_name", channel.getChannelName());
            form.put("channel_version", channel.getChannelVersion());
        }
        try {
            return HttpRequestManager.post(url, encodeForm(form));
        } catch (Exception e) {
            FLogger.Ex("ApiModel", e);
            return "";
        }
    }

    /** The answer parsed into {@code cls}; a server that cannot be reached reads as code -1. */
    public static <T> T post(CommonInterface channel, String url, Map<String, String> params, Class<T> cls) {
        String body = post(channel, url, params);
        return GsonUtil.GsonToBean(body.isEmpty() ? "{\"code\":-1}" : body, cls);
    }

    public static String encodeForm(Map<String, String> form) {
        StringBuilder body = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : form.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return body.toString();
    }

    /** The decryption key (the even characters of the doubled digest) followed by the request time. */
    public static String getEncKey(String doubledDigest, String time) {
        return StrUtil.getEvenStr(doubledDigest) + time;
    }
}
