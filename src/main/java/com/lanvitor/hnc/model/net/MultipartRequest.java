/*
 * Builds a multipart/form-data POST for Volley. The constructor stores the text fields and files
 * and renders the whole body at once. getBody returns that cached array, or builds it again by
 * writing every text field, then every file under one shared part name, then the closing boundary.
 * The reply is decoded to a String and handed to the listener.
 */
package com.lanvitor.hnc.model.net;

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
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

/**
 * multipart/form-data 上传：每个文件都用 filePartName 作为字段名，params 为文本字段
 */
public class MultipartRequest extends Request<String> {

    /**
     * Fixed once when the class loads and shared by getBodyContentType and getBody, so the header
     * and the body always name the same boundary.
     */
    private static final String BOUNDARY = "----HncFormBoundary" + System.currentTimeMillis();
    private static final String LINE_END = "\r\n";
    private static final String CHARSET = "UTF-8";

    private final Response.Listener<String> mListener;
    private final String mFilePartName;
    private final List<File> mFileParts;
    private final Map<String, String> mStringPart;
    /**
     * Holds the body rendered in the constructor. It stays null if that first build failed, so
     * getBody builds it again.
     */
    private byte[] mBody;

    public MultipartRequest(String url, Response.ErrorListener errorListener,
                            Response.Listener<String> listener, String filePartName,
                            List<File> files, Map<String, String> params) {
        super(Method.POST, url, errorListener);
        mListener = listener;
        mFilePartName = filePartName;
        mFileParts = files;
        mStringPart = params;
        try {
            mBody = getBody(); // the files are read now, before anything clears their folder
        } catch (AuthFailureError e) {
            // read again when Volley sends it, which reports the error
        }
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + BOUNDARY;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // A cached body is returned as is, so files changed or deleted after construction do not
        // alter what is sent.
        if (mBody != null) {
            return mBody;
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            if (mStringPart != null) {
                for (Map.Entry<String, String> entry : mStringPart.entrySet()) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("--").append(BOUNDARY).append(LINE_END);
                    sb.append("Content-Disposition: form-data; name=\"").append(entry.getKey())
                            .append("\"").append(LINE_END);
                    sb.append("Content-Type: text/plain; charset=").append(CHARSET).append(LINE_END);
                    sb.append(LINE_END);
                    // A null value is sent as an empty field rather than the text "null".
                    sb.append(entry.getValue() == null ? "" : entry.getValue()).append(LINE_END);
                    bos.write(sb.toString().getBytes(CHARSET));
                }
            }
            if (mFileParts != null) {
                for (File file : mFileParts) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("--").append(BOUNDARY).append(LINE_END);
                    // Every file shares mFilePartName, so the files arrive as repeated values of
                    // one field, each with its own filename.
                    sb.append("Content-Disposition: form-data; name=\"").append(mFilePartName)
                            .append("\"; filename=\"").append(file.getName()).append("\"").append(LINE_END);
                    sb.append("Content-Type: application/octet-stream").append(LINE_END);
                    sb.append(LINE_END);
                    bos.write(sb.toString().getBytes(CHARSET));
                    // The file bytes are copied unchanged between the part header and the trailing
                    // CRLF; no length is declared, so the boundary alone ends the part.
                    writeFile(bos, file);
                    bos.write(LINE_END.getBytes(CHARSET));
                }
            }
            // Written even when there are no fields and no files, which gives a body holding only
            // the closing boundary.
            bos.write(("--" + BOUNDARY + "--" + LINE_END).getBytes(CHARSET));
        } catch (IOException e) {
            // A read failure, such as a missing file, is wrapped this way because AuthFailureError
            // is the only checked exception getBody may throw.
            throw new AuthFailureError("multipart body", e);
        }
        return bos.toByteArray();
    }

    private void writeFile(ByteArrayOutputStream bos, File file) throws IOException {
        InputStream is = new FileInputStream(file);
        try {
            // Copies in 8 KB chunks until read returns -1. The finally block closes the stream
            // even if a read fails.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = is.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
        } finally {
            is.close();
        }
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // Decoded as UTF-8 whatever charset the server declares; the fallback uses the
            // platform default.
            parsed = new String(response.data, CHARSET);
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        mListener.onResponse(response);
    }
}
