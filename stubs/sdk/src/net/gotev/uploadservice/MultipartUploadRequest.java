// Stand-in for gotev's upload service: sends files and parameters as one multipart/form-data POST on a background thread.
package net.gotev.uploadservice;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class MultipartUploadRequest {

    private static final String TAG = "MultipartUploadRequest";
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final String serverUrl;
    // Each entry is {name, value} for parameters and {parameterName, path} for files, in call order.
    private final List<String[]> parameters = new ArrayList<>();
    private final List<String[]> files = new ArrayList<>();
    // Retries after the first attempt; 0 means one attempt only.
    private int maxRetries = 0;

    public MultipartUploadRequest(Context context, String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public MultipartUploadRequest addFileToUpload(String path, String parameterName) throws FileNotFoundException {
        if (path == null || !new File(path).isFile()) {
            throw new FileNotFoundException("File not found: " + path);
        }
        files.add(new String[]{parameterName, path});
        return this;
    }

    public MultipartUploadRequest addParameter(String name, String value) {
        parameters.add(new String[]{name, value});
        return this;
    }

    public MultipartUploadRequest setMaxRetries(int maxRetries) {
        this.maxRetries = Math.max(0, maxRetries);
        return this;
    }

    // Returns at once; the upload runs on its own thread.
    public String startUpload() {
        final String uploadId = UUID.randomUUID().toString();
        new Thread(() -> run(uploadId), "upload-" + uploadId).start();
        return uploadId;
    }

    private void run(String uploadId) {
        for (int attempt = 0; attempt <= maxRetries; attempt++) {
            try {
                int code = send();
                if (code >= 200 && code < 300) {
                    Log.i(TAG, "Upload " + uploadId + " completed: HTTP " + code);
                    return;
                }
                Log.w(TAG, "Upload " + uploadId + " attempt " + (attempt + 1) + " failed: HTTP " + code);
            } catch (IOException e) {
                Log.w(TAG, "Upload " + uploadId + " attempt " + (attempt + 1) + " failed", e);
            }
            if (attempt < maxRetries) {
                try {
                    Thread.sleep(1000L * (attempt + 1));
                } catch (InterruptedException e) {
                    Log.e(TAG, "Upload " + uploadId + " interrupted");
                    return;
                }
            }
        }
        Log.e(TAG, "Upload " + uploadId + " failed after " + (maxRetries + 1) + " attempt(s)");
    }

    private int send() throws IOException {
        String boundary = "----" + UUID.randomUUID().toString().replace("-", "");
        HttpURLConnection conn = (HttpURLConnection) new URL(serverUrl).openConnection();
        try {
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            OutputStream out = conn.getOutputStream();
            try {
                for (String[] p : parameters) {
                    write(out, "--" + boundary + "\r\n"
                            + "Content-Disposition: form-data; name=\"" + p[0] + "\"\r\n"
                            + "\r\n"
                            + (p[1] == null ? "" : p[1]) + "\r\n");
                }
                for (String[] f : files) {
                    File file = new File(f[1]);
                    String type = URLConnection.guessContentTypeFromName(file.getName());
                    if (type == null) {
                        type = "application/octet-stream";
                    }
                    write(out, "--" + boundary + "\r\n"
                            + "Content-Disposition: form-data; name=\"" + f[0] + "\"; filename=\"" + file.getName() + "\"\r\n"
                            + "Content-Type: " + type + "\r\n"
                            + "\r\n");
                    InputStream in = new FileInputStream(file);
                    try {
                        byte[] buf = new byte[8192];
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            out.write(buf, 0, n);
                        }
                    } finally {
                        in.close();
                    }
                    write(out, "\r\n");
                }
                write(out, "--" + boundary + "--\r\n");
            } finally {
                out.close();
            }
            int code = conn.getResponseCode();
            InputStream body = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            if (body != null) {
                byte[] buf = new byte[8192];
                while (body.read(buf) != -1) {
                    // Drain the response so the connection can be reused.
                }
                body.close();
            }
            return code;
        } finally {
            conn.disconnect();
        }
    }

    private static void write(OutputStream out, String s) throws IOException {
        out.write(s.getBytes(UTF8));
    }
}
