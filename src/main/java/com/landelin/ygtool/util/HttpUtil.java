/*
 * Performs a blocking HTTP GET by joining the query string to the URL with a question mark,
 * sending fixed accept, keep-alive and user-agent headers, printing every response header to
 * standard output and returning the body. Any exception is printed, and whatever text was read
 * before it is returned, which may be empty.
 */
package com.landelin.ygtool.util;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

public class HttpUtil {

    /**
     * 向指定URL发送GET方法的请求
     *
     * @param url   发送请求的URL
     * @param param 请求参数，请求参数应该是 name1=value1&name2=value2 的形式。
     * @return URL 所代表远程资源的响应结果
     */
    public static String sendGetRequest(String url, String param) {
        StringBuffer resultBuffer = new StringBuffer();
        BufferedReader in = null;
        try {
            // The param string is joined unchanged, so it must already be URL-encoded; an empty
            // param still leaves a trailing question mark.
            String urlNameString = url + "?" + param;
            URL realUrl = new URL(urlNameString);
            URLConnection connection = realUrl.openConnection();
            // set header
            connection.setRequestProperty("accept", "*/*");
            connection.setRequestProperty("connection", "Keep-Alive");
            connection.setRequestProperty("user-agent",
                    "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");
            // connect
            connection.connect();
            Map<String, List<String>> map = connection.getHeaderFields();
            // display all response header
            for (String key : map.keySet()) {
                System.out.println(key + "--->" + map.get(key));
            }
            // get all response use BufferedReader
            in = new BufferedReader(new InputStreamReader(
                    connection.getInputStream()));
            String line;
            while ((line = in.readLine()) != null) {
                // readLine strips line terminators, so a multi-line body comes back joined without
                // newlines.
                resultBuffer.append(line);
            }
        } catch (Exception e) {
            System.out.println("发送GET请求出现异常！" + e);
            e.printStackTrace();
        } finally {
            // make sure close BufferedReader
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
        return resultBuffer.toString();
    }
}
