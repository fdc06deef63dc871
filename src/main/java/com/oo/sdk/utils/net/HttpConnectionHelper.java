/*
 * Sends blocking HTTP GET and POST requests with HttpURLConnection and wraps the status and body
 * in a ConnectResult. Both methods build a parameter string through RequestParamsBuilder. GET
 * appends it to the URL after '?', and POST writes it as the request body; both set any custom
 * headers and 5 s connect and 8 s read timeouts. A 200 reply has its body read by StreamParser,
 * any other status gives an empty result with that code, and a malformed URL or I/O failure gives
 * code -1. The calls block the caller, and WebAccessThread runs them on a worker thread.
 */
package com.oo.sdk.utils.net;

import com.oo.sdk.utils.LogUtil;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

/**
 * <h3>
 * @category 网络访问辅助类，用以封装访问网络的常用方法
 * </h3>
 * @权限 <uses-permission android:name="android.permission.INTERNET" />
 */
public final class HttpConnectionHelper
{
    private static class RequestParamsBuilder
    {
        /**
         * Returns null for a null or empty map. Only values are URL-encoded in the given charset,
         * keys are appended unchanged, and a null value becomes an empty string. For example, {q:
         * "a b", n: null} gives "q=a+b&n=", with pairs in the map's iteration order. If the
         * charset is unsupported, that pair keeps only "key=".
         */
        private static String buildRequestParams(Map<String, Object> requestParams, String charset)
        {
            if (requestParams == null || requestParams.size() <= 0)
            {
                return null;
            }

            StringBuilder stringBuilder = new StringBuilder("");
            Iterator<Map.Entry<String, Object>> it = requestParams.entrySet().iterator();
            while (it.hasNext())
            {
                Map.Entry<String, Object> en = it.next();
                stringBuilder.append(en.getKey());
                stringBuilder.append("=");
                try
                {
                    Object value = en.getValue();
                    String valueString = "";
                    if (value != null)
                    {
                        valueString = value.toString();
                    }
                    stringBuilder.append(URLEncoder.encode(valueString, charset));
                }
                catch (UnsupportedEncodingException e)
                {
                    e.printStackTrace();
                }
                stringBuilder.append("&");
            }
            // Drops the '&' left after the last pair; the map is non-empty here, so there is
            // always one to remove.
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            return stringBuilder.toString();
        }
    }

    /**
     * <h3>
     * @category 网络访问返回结果
     * </h3>
     */
    public static class ConnectResult
    {
        /**
         * HTTP status of the reply, or -1 when a malformed URL or I/O error stopped the request,
         * including a body that could not be read.
         */
        private int responseCode;
        /**
         * Body text for a 200 reply, otherwise an empty string; never null when built by this
         * class.
         */
        private String result;

        public int getResponseCode()
        {
            return responseCode;
        }

        public String getResult()
        {
            return result;
        }

        public ConnectResult(int responseCode, String result)
        {
            this.responseCode = responseCode;
            this.result = result;
        }

    }

    /**
     * <h3>
     * @category post方式提交请求
     * </h3>
     * @param requestUrl
     * @param requestParams
     * @param customerHeaders
     * @param charset 请求参数的字符编码
     * @return 请求结果，非200的请求返回的结果均为空
     */
    public static ConnectResult post(String requestUrl, Map<String, Object> requestParams, Map<String, String> customerHeaders, String charset)
    {
        HttpURLConnection connection = null;
        // Built before the connection opens; null when there are no parameters, in which case an
        // empty body is sent.
        String requestParamsString = RequestParamsBuilder.buildRequestParams(requestParams, charset);
        DataOutputStream postWriter = null;
        try
        {
            URL url = new URL(requestUrl);
            connection = (HttpURLConnection) url.openConnection();

            // Custom headers go on before the output stream is opened, since request properties
            // can no longer be set once the connection is connected.
            if (customerHeaders != null && customerHeaders.size() > 0)
            {
                for (Map.Entry<String, String> customerHeader : customerHeaders.entrySet())
                {
                    connection.setRequestProperty(customerHeader.getKey().toString(), customerHeader.getValue().toString());
                }
            }

            LogUtil.v(String.format("请求地址 %s ? %s", requestUrl, requestParamsString));
            // setDoOutput must come before getOutputStream, which connects and sends the request
            // headers.
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setRequestMethod("POST");
            // The same timeouts as get: 5 s to connect and 8 s to read.
            connection.setConnectTimeout(5 * 1000);
            connection.setReadTimeout(8 * 1000);
            postWriter = new DataOutputStream(connection.getOutputStream());
            if (requestParamsString != null)
            {
                postWriter.writeBytes(requestParamsString);
            }
            postWriter.flush();
            // Completes the exchange; a 404 or 500, for instance, returns a ConnectResult with
            // that code and an empty body without reading the error stream.
            int code = connection.getResponseCode();
            if (code == 200)
            {
                String inputStreamString = StreamParser.parseStringFromInputStream(connection.getInputStream());
                // A body that breaks off while being read fails the request like any other I/O error.
                if (inputStreamString == null)
                {
                    throw new IOException("response body not read");
                }
                LogUtil.v("响应数据：" + inputStreamString);
                return new ConnectResult(code, inputStreamString);
            }
            else
            {
                return new ConnectResult(code, "");
            }
        }
        catch (MalformedURLException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            // Runs on every path, the early returns included, so the connection is released and
            // the writer closed whether or not the request succeeded.
            if (connection != null)
            {
                connection.disconnect();
            }
            if (postWriter != null)
            {
                try
                {
                    postWriter.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        // Reached only after a MalformedURLException or IOException, a broken body included.
        return new ConnectResult(-1, "");
    }

    /**
     * Shorthand with no custom headers and UTF-8 parameter encoding.
     */
    public static ConnectResult post(String requestUrl, Map<String, Object> requestParams)
    {
        return post(requestUrl, requestParams, null, "UTF-8");
    }

    public static ConnectResult post(String requestUrl, Map<String, Object> requestParams, Map<String, String> customerHeaders)
    {
        return post(requestUrl, requestParams, customerHeaders, "UTF-8");
    }

    /**
     * <h3>
     * @category get方式提交请求
     * </h3>
     * @param requestUrl
     * @param requestParams
     * @param customerHeaders
     * @param charset 请求参数的字符编码
     * @return 请求结果，非200的请求返回的结果均为空
     */
    public static ConnectResult get(String requestUrl, Map<String, Object> requestParams, Map<String, String> customerHeaders, String charset)
    {
        // GET carries parameters in the URL: a requestUrl of base with {id: 7} becomes base?id=7,
        // and with no parameters the URL is used as given.
        StringBuilder builder = new StringBuilder(requestUrl);
        String requestParamsString = RequestParamsBuilder.buildRequestParams(requestParams, charset);
        LogUtil.v(String.format("请求地址:%s?%s", requestUrl, requestParamsString));

        if (requestParamsString != null && requestParamsString.length() > 0)
        {
            builder.append("?");
            builder.append(requestParamsString);
        }

        HttpURLConnection connection = null;
        try
        {
            URL url = new URL(builder.toString());
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(5 * 1000);
            connection.setReadTimeout(8 * 1000);

            if (customerHeaders != null && customerHeaders.size() > 0)
            {
                for (Map.Entry<String, String> customerHeader : customerHeaders.entrySet())
                {
                    connection.setRequestProperty(customerHeader.getKey().toString(), customerHeader.getValue().toString());
                }
            }
            // No output was requested, so getResponseCode itself connects and sends the GET.
            int code = connection.getResponseCode();
            if (code == 200)
            {
                String inputStreamString = StreamParser.parseStringFromInputStream(connection.getInputStream());
                // A body that breaks off while being read fails the request like any other I/O error.
                if (inputStreamString == null)
                {
                    throw new IOException("response body not read");
                }
                LogUtil.v("响应数据：" + inputStreamString);
                return new ConnectResult(code, inputStreamString);
            }
            else
            {
                return new ConnectResult(code, "");
            }
        }
        catch (MalformedURLException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (connection != null)
            {
                connection.disconnect();
            }
        }
        // Status -1 marks a GET that failed before a usable reply, the same contract as post.
        return new ConnectResult(-1, "");
    }

    public static ConnectResult get(String requestUrl, Map<String, Object> requestParams)
    {
        return get(requestUrl, requestParams, null, "UTF-8");
    }

    public static ConnectResult get(String requestUrl, Map<String, Object> requestParams, Map<String, String> customerHeaders)
    {
        return get(requestUrl, requestParams, customerHeaders, "UTF-8");
    }

    /**
     * No parameters, no headers, UTF-8.
     */
    public static ConnectResult get(String requestUrl)
    {
        return get(requestUrl, null, null, "UTF-8");
    }

}
