/*
 * Volley request that POSTs form fields and files as multipart/form-data and delivers the response
 * body as a UTF-8 string. getBody builds the whole body in memory: one text part per parameter,
 * then one part per file under the same field name, then the closing boundary. The boundary is
 * fixed per instance, so the header from getBodyContentType matches the separators written by
 * getBody.
 */
package com.torrivel.taolesong.Utils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;

/**
 * 文件+表单上传（multipart/form-data），返回 UTF-8 字符串
 */
public class MultipartRequest extends Request<String> {
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    /**
     * The millisecond timestamp makes boundaries differ between requests; multipart parsing
     * requires that the boundary text never appear inside any part's content.
     */
    private final String boundary = "----taolesong" + System.currentTimeMillis();
    private final Response.Listener<String> mListener;
    private final String mFilePartName;
    private final List<File> mFileParts;
    /**
     * Either params or files may be null, and that group of parts is then left out.
     */
    private final Map<String, String> mParams;

    public MultipartRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener,
                            String filePartName, List<File> files, Map<String, String> params) {
        super(Method.POST, url, errorListener);
        mListener = listener;
        mFilePartName = filePartName;
        mFileParts = files;
        mParams = params;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            if (mParams != null) {
                // Each field is written as the boundary line, a Content-Disposition line, a
                // text/plain header, a blank line, then the value and CRLF; a null value is sent
                // as an empty string.
                for (Map.Entry<String, String> entry : mParams.entrySet()) {
                    writeText(bos, "--" + boundary + "\r\n"
                            + "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n"
                            + "Content-Type: text/plain; charset=UTF-8\r\n\r\n"
                            + (entry.getValue() == null ? "" : entry.getValue()) + "\r\n");
                }
            }
            if (mFileParts != null) {
                for (File file : mFileParts) {
                    writeText(bos, "--" + boundary + "\r\n"
                            + "Content-Disposition: form-data; name=\"" + mFilePartName + "\"; filename=\"" + file.getName() + "\"\r\n"
                            + "Content-Type: application/octet-stream\r\n\r\n");
                    // Each file is read fully into the in-memory body in 8 KB chunks, so the body
                    // array grows by the whole size of every file.
                    InputStream in = new FileInputStream(file);
                    try {
                        byte[] buffer = new byte[8192];
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            bos.write(buffer, 0, len);
                        }
                    } finally {
                        // Closing in finally releases the file handle even if a read fails.
                        in.close();
                    }
                    // This CRLF ends the file data before the next boundary line.
                    writeText(bos, "\r\n");
                }
            }
            // The trailing "--" after the boundary marks the end of the body.
            writeText(bos, "--" + boundary + "--\r\n");
        } catch (IOException e) {
            // File I/O failures are rethrown as AuthFailureError, the only checked exception
            // getBody may declare.
            throw new AuthFailureError("读取上传文件失败: " + e.getMessage());
        }
        return bos.toByteArray();
    }

    private void writeText(ByteArrayOutputStream bos, String text) {
        byte[] bytes = text.getBytes(UTF_8);
        bos.write(bytes, 0, bytes.length);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        // Response bytes are always decoded as UTF-8, whatever charset the headers name.
        return Response.success(new String(response.data, UTF_8), HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        // mListener is not null-checked, so a listener must be supplied.
        mListener.onResponse(response);
    }
}
