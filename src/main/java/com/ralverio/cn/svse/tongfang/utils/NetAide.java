/*
 * Sends blocking HTTP(S) requests to a shop server through HttpURLConnection and returns each
 * response body as a String; it also uploads files and downscaled images as multipart bodies, and
 * starts one asynchronous upload through xUtils HttpUtils. Request parameters are gathered in
 * HttpArgs (key-sorted, values raw) or HttpArgs1 (insertion order, mostly URL-encoded), and their
 * toString output becomes the query string or form body. Several methods add a sign parameter
 * computed by MD5.getMd5 over that string plus a token suffix. Every synchronous method calls
 * initTrustSSL before it opens its connection, and the GET and form-POST methods read a 200 body
 * through getByte. For those methods, any other status or a caught exception gives an empty
 * string.
 */
package com.ralverio.cn.svse.tongfang.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.util.Log;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

/**
 * 获取http链接的工具类
 */
public class NetAide {

    /**
     * Base prefix for relative paths in getJsonByPara, postJSONByPara and the first uploadFile; it
     * is public and non-final, so reassigning it redirects those methods.
     */
    public static String NETURL = "https://www.mall.example/egeoshop/m/mobile/";
    /**
     * Host prefix for uploadFile(String, String); moduleName is appended with no separator, so it
     * must begin with the path slash.
     */
    public static String MEMBER = "https://www.mall.example";

    /**
     * Charset used to turn response bytes into the returned String.
     */
    private static String CHARSET = "UTF-8";
    /**
     * Connect timeout in milliseconds (5000), applied only by the postJSONByPara overloads; no
     * read timeout is set anywhere.
     */
    private static final int TIME_OUT = 5 * 1000;
    /**
     * Shared static counter of calls to uploadFile(String, String), used only for printing.
     */
    private static int count=0;
    /**
     * 获取json字符串
     */
    public static String getJsonByPara(String urlStr) {
        String json = "";
        try {
            urlStr = NETURL + urlStr;
            // This overload signs the token string alone, so the sign is the same for every call
            // and does not depend on any parameter.
            String sign = MD5.getMd5(new String("token=YOUR_TOKEN"));
            StringBuilder url = new StringBuilder(urlStr).append("?sign=").append(sign);
            URL url1 = new URL(url.toString());
            Log.e("---getJsonByPara---", url1.toString());
            // Must run before openConnection, because an HttpsURLConnection takes the default
            // socket factory when it is created.
            initTrustSSL();
            HttpURLConnection conn = (HttpURLConnection) url1.openConnection();
            conn.setRequestMethod("GET");
            System.out.println("jinruhanshu");
            // getResponseCode sends the request; only status 200 is read, and any other status
            // leaves json as the empty string.
            int _status = conn.getResponseCode();
            System.out.println("codeStatus==" + _status);
            if (_status == 200) {
                System.out.println("lianjiechenggong");
                Log.e("---ok2---", "---ok2---");
                byte[] buff = getByte(conn.getInputStream());
                json = new String(buff, CHARSET);
                System.out.println("..............." + json);
            } else {
                Log.e("look", "HttpCode" + _status);
                Log.e("look", "连接失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("catch");
        }
        return json;
    }

    /**
     * 获取json字符串
     */
    public static String getJsonByPara(HttpArgs ha, String urlStr) {
        String json = "";
        try {
            // Only an exact match of this full URL is used as given; any other value is treated as
            // a path and prefixed with NETURL.
            if (urlStr.equals("https://www.mall.example/egeoPay/paySign.do")) {// 支付走这条路
                urlStr = urlStr + "?"+ha.toString()+"&sign=" + MD5.getMd5(new String(ha.toString() + "&token=YOUR_TOKEN"));
            }else {
                // Example: ha holding b=2 then a=1 and urlStr "list.do" gives NETURL +
                // "list.do?a=1&b=2&sign=" + MD5.getMd5("a=1&b=2&token=..."); HttpArgs values are
                // not encoded, so they must already be valid in a URL.
                urlStr = NETURL + urlStr + "?" + ha.toString()+ "&sign=" + MD5.getMd5(new String(ha.toString() + "&token=YOUR_TOKEN"));
            }
            URL url = new URL(urlStr);
            Log.e("---getJsonByPara---", url.toString());
            initTrustSSL();
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            System.out.println("jinruhanshu");
            int _status = conn.getResponseCode();
            System.out.println("codeStatus==" + _status);
            if (_status == 200) {
                Log.e("---ok2---", "---ok2---");
                byte[] buff = getByte(conn.getInputStream());
                json = new String(buff, CHARSET);
                System.out.println("..............." + json);
            } else {
                Log.e("look", "HttpCode" + _status);
                Log.e("look", "连接失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("catch");
        }
        return json;
    }

    /**
     * 获取json字符串(不带签名)
     */
    public static String getJsonByPara1(HttpArgs ha, String urlStr) {
        String json = "";
        try {
            if (urlStr.equals("https://www.mall.example/egeoPay/paySign.do")) {// 支付走这条路
                urlStr = urlStr + "?" + ha.toString();
            } else {
                // Uses a literal base rather than NETURL, so reassigning NETURL does not change
                // where this method sends requests.
                urlStr = "https://www.mall.example/egeoshop/m/mobile/" + urlStr + "?" + ha.toString();
            }

            URL url = new URL(urlStr);
            Log.e("---getJsonByPara---", url.toString());
            initTrustSSL();
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            System.out.println("jinruhanshu");
            int _status = conn.getResponseCode();
            System.out.println("codeStatus==" + _status);
            if (_status == 200) {
                System.out.println("lianjiechenggong");
                Log.e("---ok2---", "---ok2---");
                byte[] buff = getByte(conn.getInputStream());
                json = new String(buff, CHARSET);
                System.out.println("..............." + json);
            } else {
                Log.e("look", "HttpCode" + _status);
                Log.e("look", "连接失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("catch");
        }
        return json;
    }

    /**
     * 获取json字符串(完整地址，不带签名)
     */
    public static String getJsonByParaZhifu(HttpArgs ha, String urlStr) {
        String json = "";
        try {

            // urlStr must already be a complete URL; only the key-sorted query is appended, with
            // no sign.
            urlStr = urlStr + "?" + ha.toString();

            URL url = new URL(urlStr);
            Log.e("---getJsonByPara---", url.toString());
            initTrustSSL();
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            System.out.println("jinruhanshu");
            int _status = conn.getResponseCode();
            System.out.println("codeStatus==" + _status);
            if (_status == 200) {
                System.out.println("lianjiechenggong");
                Log.e("---ok2---", "---ok2---");
                byte[] buff = getByte(conn.getInputStream());
                json = new String(buff, CHARSET);
                System.out.println("..............." + json);
            } else {
                Log.e("look", "HttpCode" + _status);
                Log.e("look", "连接失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("catch");
        }
        return json;
    }


    /**
     * @param urlStr
     * @return json
     */
    public final static String postJSONByPara(HttpArgs ha, String urlStr) {
        String json = "";
        try {
            Log.e("----postJSONByPara----",ha.toString());
            byte[] data = ha.toString().getBytes("UTF-8");
            // The sign covers the same sorted string that forms the body, plus the token suffix,
            // and it travels in the query string while the parameters travel in the body.
            String sign = MD5.getMd5(new String (new StringBuilder(ha.toString()).append("&token=YOUR_TOKEN").toString().getBytes("UTF-8")));
            URL baseUrl = new URL(new StringBuilder(NETURL).append(urlStr).append("?sign=").append(sign).toString());
            initTrustSSL();
            HttpURLConnection conn = (HttpURLConnection) baseUrl.openConnection();
            conn.setConnectTimeout(TIME_OUT);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // The length is the UTF-8 byte count, not the character count; for example, a value of
            // two Chinese characters adds 6 bytes.
            conn.setRequestProperty("Content-Length", String.valueOf(data.length));
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setRequestMethod("POST");
            OutputStream os = conn.getOutputStream();
            os.write(data);
            os.close();
            if (conn.getResponseCode() == 200) {
                System.out.println("请求成功");
                byte[] buff = getByte(conn.getInputStream());
                json = new String(buff, CHARSET);
                System.out.println("json===" + json);
            } else {
                // A second getResponseCode call returns the already-received status without
                // sending again.
                Log.e("look", "HttpCode" + conn.getResponseCode());
                System.out.println("请求失败");
                os.close();
            }
        } catch (Exception e) {
            // Any failure, including a null body from getByte, ends here and returns the empty
            // string.
            Log.e("----LOOK----", "error!\n" + e.getMessage());
        }

        return json;
    }

    /**
     *
     * @param ha
     * @param urlStr
     *            path
     * @return
     */
    public static String sendPostMessage(HttpArgs ha, URL urlStr) {
        // Posts the HttpArgs string to a complete URL with no sign and a 3000 ms connect timeout.
        String result = "";
        try {
            System.out.println("url==" + urlStr.toString());
            initTrustSSL();
            HttpURLConnection urlConn = (HttpURLConnection) urlStr.openConnection();
            urlConn.setConnectTimeout(3000);

            urlConn.setRequestMethod("POST");
            urlConn.setDoInput(true);
            urlConn.setDoOutput(true);
            urlConn.setUseCaches(false);
            System.out.println("ha.toString()===" + ha.toString());
            // getBytes with no argument uses the platform default charset, so Content-Length
            // counts bytes in that charset.
            byte[] data = ha.toString().getBytes();
            urlConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            urlConn.setRequestProperty("Content-Length", String.valueOf(data.length));

            // 传送数据
            OutputStream out = urlConn.getOutputStream();
            out.write(data, 0, data.length);
            out.close();

            // 获取响应码
            int code = urlConn.getResponseCode();
            if (code == 200) {
                byte[] buff = getByte(urlConn.getInputStream());
                result = new String(buff, CHARSET);
                Log.e("-----ok-------", "-----ok----" + "\n上传成功");
                System.out.println("上传成功后返回的json===" + result);
            } else {
                Log.e("look", "HttpCode" + code);
                Log.e("-----ok-------", "-----ok----" + "\n上传失败" + code);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     *
     * @param ha
     * @param urlStr
     *            path
     * @return
     */
    public static String sendPostMessage1(HttpArgs1 ha, URL urlStr) {
        // Same flow as sendPostMessage, but the body comes from HttpArgs1, whose toString
        // URL-encodes most values and keeps insertion order.
        String result = "";
        try {
            initTrustSSL();
            HttpURLConnection urlConn = (HttpURLConnection) urlStr.openConnection();
            urlConn.setConnectTimeout(3000);

            urlConn.setRequestMethod("POST");
            urlConn.setDoInput(true);
            urlConn.setDoOutput(true);
            urlConn.setUseCaches(false);
            System.out.println("ha.toString()===" + ha.toString());
            byte[] data = ha.toString().getBytes();
            urlConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            urlConn.setRequestProperty("Content-Length", String.valueOf(data.length));

            // 传送数据
            OutputStream out = urlConn.getOutputStream();
            out.write(data, 0, data.length);
            out.close();

            // 获取响应码
            int code = urlConn.getResponseCode();
            if (code == 200) {
                byte[] buff = getByte(urlConn.getInputStream());
                result = new String(buff, CHARSET);
                Log.e("-----ok-------", "-----ok----" + "\n上传成功");
                System.out.println("上传成功后返回的json===" + result);
            } else {
                Log.e("look", "HttpCode" + code);
                Log.e("-----ok-------", "-----ok----" + "\n上传失败" + code);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * @param urlStr
     * @return json
     */
    public final static String postJSONByPara(String para, String urlStr) {
        String json = "";
        try {
            // The round trip through the default charset and back yields the bytes of para; no
            // sign is added to this request.
            byte[] data = new String(para.getBytes(), "utf-8").getBytes();
            URL baseUrl = new URL(new StringBuilder(NETURL).append(urlStr).toString());
            initTrustSSL();
            HttpURLConnection conn = (HttpURLConnection) baseUrl.openConnection();
            conn.setConnectTimeout(TIME_OUT);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setRequestProperty("Content-Length", String.valueOf(data.length));
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            OutputStream os = conn.getOutputStream();
            os.write(data);
            os.close();
            if (conn.getResponseCode() == 200) {
                byte[] buff = getByte(conn.getInputStream());
                json = new String(buff, CHARSET);
            } else {
                Log.e("look", "HttpCode" + conn.getResponseCode());
                os.close();
            }
        } catch (Exception e) {
            Log.e("----LOOK----", "error!\n" + e.getMessage());
        }

        return json;
    }

    /**
     * 以post方式获取网络数据
     *
     * @param is
     *            需要POST出去的图片数据
     * @param urlStr
     *            http连接的路径
     * @return
     */
    public final static String postJSONByPara(InputStream is, String urlStr) {
        String json = "";
        try {
            // getByte reads the whole stream into memory and closes it; if it returns null,
            // data.length throws and the method returns the empty string.
            byte[] data = getByte(is);
            System.out.println("图片的长度" + data.length);
            URL baseUrl = new URL(new StringBuilder(NETURL).append(urlStr).toString());
            System.out.println("url = " + baseUrl.toString());
            initTrustSSL();
            HttpURLConnection conn = (HttpURLConnection) baseUrl.openConnection();
            conn.setConnectTimeout(TIME_OUT);
            // The raw image bytes are sent as the whole body, labelled as a form body, with no
            // multipart wrapping.
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setRequestProperty("Content-Length", String.valueOf(data.length));
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            OutputStream os = conn.getOutputStream();
            os.write(data);
            os.close();

            if (conn.getResponseCode() == 200) {
                System.out.println("进入200");
                byte[] buff = getByte(conn.getInputStream());
                System.out.println(buff.length);
                json = new String(buff, CHARSET);
            } else {
                Log.e("look", "HttpCode" + conn.getResponseCode());
                System.out.println("请求失败，不是200");
                os.close();
            }
        } catch (Exception e) {
            Log.e("----LOOK----", "error!\n" + e.getMessage());
        }

        return json;
    }

    /**
     *
     * @param uploadFile
     *            本地文件路径
     * @return json
     */
    public static String uploadFile(String uploadFile) {
        String end = "\r\n";
        String twoHyphens = "--";
        String boundary = "*****";
        // The upload target is fixed as NETURL plus "upload/idle", so it follows any change to
        // NETURL.
        String urlStr = NETURL + "upload/idle";// 接口路径
        String json = "";
        System.out.println("uploadFile==" + uploadFile);
        // The part filename is the text after the last '/', or the whole path when there is no
        // '/'; for example, "/sdcard/a/b.jpg" gives "b.jpg".
        String newName = uploadFile.substring(uploadFile.lastIndexOf("/") + 1);
        System.out.println(newName);
        StringBuffer b = null;
        FileInputStream fStream = null;
        HttpURLConnection con = null;
        try {
            URL url = new URL(urlStr);
            initTrustSSL();
            con = (HttpURLConnection) url.openConnection();
            con.setDoInput(true);
            con.setDoOutput(true);
            con.setUseCaches(false);
            con.setRequestMethod("POST");
            con.setRequestProperty("Connection", "Keep-Alive");
            con.setRequestProperty("Charset", "UTF-8");
            con.setRequestProperty("Content-Type", "multipart/form-data;" + "boundary=" + boundary);
            DataOutputStream ds = new DataOutputStream(con.getOutputStream());
            // The body layout is boundary line, Content-Disposition header for part "file1", blank
            // line, file bytes, CRLF, then the closing boundary ending in "--".
            ds.writeBytes(twoHyphens + boundary + end);
            ds.writeBytes(
                    "Content-Disposition: form-data; " + "name=\"file1\";filename=\"" + newName + "\"" + end);
            ds.writeBytes(end);
            fStream = new FileInputStream(uploadFile);
            int bufferSize = 1024;
            byte[] buffer = new byte[bufferSize];
            int length = -1;
            while ((length = fStream.read(buffer)) != -1) {
                ds.write(buffer, 0, length);
            }
            ds.writeBytes(end);
            ds.writeBytes(twoHyphens + boundary + twoHyphens + end);
            fStream.close();
            ds.flush();
            /* 取得Response内容 */
            InputStream is = con.getInputStream();
            int ch;
            b = new StringBuffer();
            while ((ch = is.read()) != -1) {
                // Each byte becomes one char, so multi-byte UTF-8 text in the response is not
                // decoded into its characters.
                b.append((char) ch);
            }
            System.out.println("上传成功");
            ds.close();
        } catch (Exception e) {
            System.out.println("上传失败");
            e.printStackTrace();
        } finally {
            if (fStream != null) {
                try {
                    fStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (con != null) {
                con.disconnect();
            }
        }
        // The result is empty when the failure happened before b was created; otherwise it holds
        // whatever was read.
        json = b == null ? "" : b.toString();
        return json;
    }

    /**
     * 文件上传方法
     *
     * @param params
     */
    public static void uploadMethod(final RequestParams params, String uploadHost) {
        System.out.println("进入这个方法");
        // Builds an xUtils client with a 10-second timeout for this single upload.
        HttpUtils http = new HttpUtils(10 * 1000);
        // send is asynchronous and this method returns at once; the response is only stored in the
        // callback's own field and printed in onSuccess, so callers get nothing back.
        http.send(HttpRequest.HttpMethod.POST, uploadHost, params, new RequestCallBack<String>() {
            public String reslt;

            @Override
            public void onStart() {

            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                reslt = responseInfo.result;
                System.out.println("成功result 图片==" + reslt);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                System.out.println("失败");
            }
        });
    }

    /**
     *
     * @param uploadFile  上传的路径
     * @param moduleName  后台请求的名称
     * @return json
     */
    public static String uploadFile(String uploadFile, String moduleName) {
        count = count+1;
        System.out.println("count =="+count);
        System.out.println("uploadFile==" + uploadFile);
        // Example: moduleName "/x/up.do" gives MEMBER + "/x/up.do".
        String urlStr = new StringBuilder(MEMBER).append(moduleName).toString();
        String end = "\r\n";
        String twoHyphens = "--";
        String boundary = "*****";
        String json = "";
        System.out.println("uploadFile==" + uploadFile);
        String newName = uploadFile.substring(uploadFile.lastIndexOf("/") + 1);
        System.out.println(newName);
        StringBuffer b = null;
        HttpURLConnection con = null;
        try {
            URL url = new URL(urlStr);
            initTrustSSL();
            con = (HttpURLConnection) url.openConnection();
            con.setDoInput(true);
            con.setDoOutput(true);
            con.setRequestMethod("POST");
            con.setRequestProperty("Connection", "Keep-Alive");
            con.setRequestProperty("Charset", "UTF-8");
            con.setRequestProperty("Content-Type", "multipart/form-data;" + "boundary=" + boundary);
            DataOutputStream ds = new DataOutputStream(con.getOutputStream());
            ds.writeBytes(twoHyphens + boundary + end);
            ds.writeBytes(
                    "Content-Disposition: form-data; " + "name=\"file1\";filename=\"" + newName + "\"" + end);
            ds.writeBytes(end);
            // 文件不存在时在此抛出异常
            new FileInputStream(uploadFile).close();
            //先 得到图片的宽、高、大小-----------------------------------------------------------------------------
            BitmapFactory.Options newOpts = new BitmapFactory.Options();
            // 只读取图片的宽高
            newOpts.inJustDecodeBounds = true;
            Bitmap bitmap = BitmapFactory.decodeFile(uploadFile, newOpts);// 此时返回bm为空
            // After the bounds-only decode, outHeight and outWidth hold the source size without
            // allocating pixels.
            int h = newOpts.outHeight;
            int w = newOpts.outWidth;
            int hh = 800;// 目标高度
            int ww = 480;// 目标宽度
            if (h > hh || w > ww) {
                Math.round((float) h / hh);
                Math.round((float) w / ww);
            }
            // Targets are 480 wide by 800 high; for example, a 3000 by 4000 image gives
            // round(4000/800)=5 and round(3000/480)=6, so a sample size of 5.
            newOpts.inSampleSize = calculateInSampleSize(newOpts, 480, 800);//设置缩放比例
            newOpts.inJustDecodeBounds = false;
            // 重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
            bitmap = BitmapFactory.decodeFile(uploadFile, newOpts);
            // 压缩好比例大小后再进行质量压缩
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Only names ending in "jpg" or "JPG" take the JPEG path; any other name, such as
            // ".jpeg", is re-encoded as PNG.
            if (uploadFile.endsWith("jpg")||uploadFile.endsWith("JPG")){
                System.out.println("压缩前时间=="+SystemClock.currentThreadTimeMillis());
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                System.out.println("不压缩大小=="+baos.toByteArray().length);
                int options = 100;
                System.out.println("大小哈=="+baos.toByteArray().length / 1024);
                // Integer division means the loop runs only from 501 KB (513024 bytes) upward, and
                // quality steps 100, 96, 92 and so on.
                while (baos.toByteArray().length / 1024 > 500) { // 循环判断如果压缩后图片是否大于500kb,大于继续压缩
                    System.out.println("进入");
                    baos.reset();// 重置baos即清空baos
                    options -= 4;// 每次都减少4
                    bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
                }
                System.out.println("压缩后大小==" + baos.toByteArray().length);
            }else {
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, baos);
                System.out.println("==" + baos.toByteArray().length);
                int options = 100;
                // The options > 0 bound stops this loop after at most 25 passes, when options
                // reaches 0.
                while (baos.toByteArray().length / 1024 > 500 && options > 0) { // 循环判断如果压缩后图片是否大于500kb,大于继续压缩
                    baos.reset();// 重置baos即清空baos
                    options -= 4;// 每次都减少4
                    bitmap.compress(Bitmap.CompressFormat.PNG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
                }
            }
            ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中

            int bufferSize = 1024;
            byte[] buffer = new byte[bufferSize];
            int length = -1;
            while ((length = isBm.read(buffer)) != -1) {
                ds.write(buffer, 0, length);
            }

            ds.writeBytes(end);
            ds.writeBytes(twoHyphens + boundary + twoHyphens + end);

                // The multipart body is complete at this point; closing ds finishes sending it
                // before the status is read.
                baos.close();
                isBm.close();
            ds.flush();
            ds.close();
            /* 取得Response内容 */
            int code = con.getResponseCode();
            if (code==200){
                json = "";
                InputStream is = con.getInputStream();
                BufferedReader buffer2 = new BufferedReader(new InputStreamReader(is));
                String sCurrentLine = "";
                // Non-empty lines are trimmed and joined with no separator, so line breaks in the
                // response are dropped.
                while ((sCurrentLine = buffer2.readLine()) != null) {
                    System.out.println("sCurrentLine.length() =="+sCurrentLine.length());
                    if (sCurrentLine.length()>0){
                        json += sCurrentLine.trim();
                    }
                }
            }else {
               // On a non-200 status the method returns this Chinese error message instead of
               // JSON, so callers must tell the two apart.
               json = "远程服务器连接失败," + "错误代码:"+ code;
            }
        } catch (Exception e) {
            System.out.println("上传失败");
            e.printStackTrace();
            System.out.println("上传后返回的数据b.toString()=="+b);
            // b is never assigned in this method, so any exception gives an empty string.
            json = b == null ? "" : b.toString();
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }
        return json;
    }

    /**
     * 获取压缩的大小
     * @param options
     * @param reqWidth
     * @param reqHeight
     * @return
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // 源图片的高度和宽度
        final int height = options.outHeight;
        final int width = options.outWidth;
        // Stays 1 when the image already fits within both targets.
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            // 计算出实际宽高和目标宽高的比率
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            // 选择宽和高中最小的比率作为inSampleSize的值，这样可以保证最终图片的宽和高
            // 一定都会大于等于目标的宽和高。
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    /**
     * 输入流转字节数组
     */
    public static byte[] getByte(InputStream is) {
        ByteArrayOutputStream byos = new ByteArrayOutputStream();
        try {
            byte[] bytes = new byte[1024];
            int len;
            // Reads 1024-byte chunks until read reports end of stream.
            while ((len = is.read(bytes)) > 0) {
                byos.write(bytes, 0, len);
            }
            return byos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            try {
                byos.close();
                // On a read error it returns null instead of partial data, so callers that decode
                // the result fail inside their own catch.
                return null;
            } catch (IOException e1) {
                e1.printStackTrace();
                return null;
            }
        } finally {
            try {
                // The stream is always closed, on success as well as on failure.
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置https连接使用系统默认的证书校验
     */
    private static void initTrustSSL() {
        try {
            // A new context is built on every call and then installed as the default socket
            // factory for the whole process.
            SSLContext ctx = SSLContext.getInstance("SSL");
            try {
                // Null key and trust managers make the context use the platform's default
                // managers.
                ctx.init(null, null, new SecureRandom());
                HttpsURLConnection.setDefaultSSLSocketFactory(ctx.getSocketFactory());
            } catch (KeyManagementException e) {
                e.printStackTrace();
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    /**
     * http请求项集合
     */
    public final static class HttpArgs {
        /**
         * Public and insertion-ordered, but toString sorts a copy by key, so the order of put
         * calls does not affect the output.
         */
        public LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();

        public void put(String k, String v) {
            this.map.put(k, v);
        }

        @Override
        public String toString() {
            if (this.map != null) {
                // Sorts a copy of the entries by String.compareTo on the keys, which compares
                // UTF-16 code units, so uppercase keys come before lowercase ones and "a=1" comes
                // before "b=2".
                List<Map.Entry<String, String>> infos = new ArrayList<Map.Entry<String, String>>(this.map.entrySet());
                //对hashMap中的key 值进行重新排序
                Collections.sort(infos, new Comparator<Map.Entry<String, String>>() {
                    public int compare(Map.Entry<String, String> t1, Map.Entry<String, String> t2) {
                        return (t1.getKey()).toString().compareTo(t2.getKey());
                    }
                });

                Map<String, String> lhm = new LinkedHashMap<String, String>();
                for (Map.Entry<String, String> entry : infos) {
                    lhm.put(entry.getKey(), entry.getValue());
                }
                StringBuffer sb = new StringBuffer();
                for (Map.Entry<String, String> entry : lhm.entrySet()) {
                    try {
                        // Every branch here appends the value unencoded; a null value throws at
                        // contains before anything is written for that pair.
                        if (entry.getValue().contains(",") || entry.getValue().contains("@")) {
                            sb.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
                        } else {
                            sb.append(entry.getKey()).append("=");
                            if (entry.getKey().equals("imgStr") || entry.getKey().equals("goodsComments")) {
                                sb.append(entry.getValue());
                            } else if (entry.getKey().equals("idle_contacts") || entry.getKey().equals("idle_address") || entry.getKey().equals("province_name") ||
                                    entry.getKey().equals("city_name") || entry.getKey().equals("region_name") || entry.getKey().equals("idle_desc")
                                    || entry.getKey().equals("idle_title")) {
                                sb.append(entry.getValue());
                            } else {
                                sb.append(entry.getValue());
                            }
                            sb.append("&");
                        }
                    } catch (Exception e) {
                        Log.e("look", e.getMessage());
                    }
                }
                // Drops the trailing '&'; with an empty map, deleteCharAt(-1) throws
                // StringIndexOutOfBoundsException, so callers must put at least one pair.
                return sb.deleteCharAt(sb.length() - 1).toString();
            } else {
                return "";
            }

        }
    }

    /**
     * http请求项集合 这种形式的http请求项集合设置项时不会进行排序
     */
    public final static class HttpArgs1 {
        /**
         * The pairs are emitted in insertion order, with no sorting.
         */
        public LinkedHashMap<String, String> map1 = new LinkedHashMap<String, String>();

        public void put(String k, String v) {
            this.map1.put(k, v);
        }

        @Override
        public String toString() {
            if (this.map1 != null) {

                StringBuffer sb = new StringBuffer();
                for (Map.Entry<String, String> entry : this.map1.entrySet()) {
                    try {
                        // Values containing ',' or '@' are appended raw, before any key check.
                        if (entry.getValue().contains(",") || entry.getValue().contains("@")) {
                            sb.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
                        } else {
                            sb.append(entry.getKey()).append("=");
                            // imgStr is URL-encoded once with UTF-8; for example, "a b" becomes
                            // "a+b".
                            if (entry.getKey().equals("imgStr")) {
                                sb.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                            } else if (entry.getKey().equals("idle_contacts") || entry.getKey().equals("idle_address") || entry.getKey().equals("province_name") ||
                                    entry.getKey().equals("city_name") || entry.getKey().equals("region_name") || entry.getKey().equals("idle_desc")
                                    || entry.getKey().equals("idle_title")|| entry.getKey().equals("region") || entry.getKey().equals("province")|| entry.getKey().equals("city")|| entry.getKey().equals("address")) {
                                // These address and description keys are appended raw, so their
                                // values must already be URL-safe.
                                sb.append(entry.getValue());
                            } else {
                                // All other values are encoded twice; for example, "a b" becomes
                                // "a+b" and then "a%2Bb".
                                sb.append(URLEncoder.encode(URLEncoder.encode(entry.getValue(), "UTF-8"), "UTF-8"));
                            }
                            sb.append("&");
                        }
                    } catch (Exception e) {
                        Log.e("look", e.getMessage());
                    }
                }
                // As in HttpArgs, an empty map makes deleteCharAt(-1) throw, so at least one pair
                // is required.
                return sb.deleteCharAt(sb.length() - 1).toString();
            } else {
                return "";
            }
        }
    }

}
