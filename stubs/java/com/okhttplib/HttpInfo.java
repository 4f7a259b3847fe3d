package com.okhttplib;

import com.okhttplib.callback.ProgressCallback;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the okhttplib wrapper's request/answer holder (library not served). Request type 1
 * is a POST (JSON body when one is set, else the params as a form), 2 a GET with the params as
 * query; the answer is the body text (getRetDetail) and the HTTP status (getNetCode).
 */
public class HttpInfo {
    /** getNetCode() when no HTTP answer came (no connection, timeout). */
    public static final int NO_NETWORK = -1;

    final String url;
    final int requestType;
    final Map<String, String> params;
    final Map<String, String> heads;
    final String paramJson;
    final String uploadField;
    final String uploadPath;
    final ProgressCallback progressCallback;
    private String retDetail;
    private int netCode;

    private HttpInfo(Builder b) {
        url = b.url;
        requestType = b.requestType;
        params = b.params;
        heads = b.heads;
        paramJson = b.paramJson;
        uploadField = b.uploadField;
        uploadPath = b.uploadPath;
        progressCallback = b.progressCallback;
    }

    public static Builder Builder() {
        return new Builder();
    }

    public String getUrl() {
        return url;
    }

    public String getRetDetail() {
        return retDetail;
    }

    public int getNetCode() {
        return netCode;
    }

    void setResult(int netCode, String retDetail) {
        this.netCode = netCode;
        this.retDetail = retDetail;
    }

    public boolean isSuccessful() {
        return netCode >= 200 && netCode < 300;
    }

    public static class Builder {
        private String url;
        private int requestType = 1;
        private final Map<String, String> params = new LinkedHashMap<>();
        private final Map<String, String> heads = new LinkedHashMap<>();
        private String paramJson;
        private String uploadField;
        private String uploadPath;
        private ProgressCallback progressCallback;

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setRequestType(int requestType) {
            this.requestType = requestType;
            return this;
        }

        public Builder addParam(String key, String value) {
            params.put(key, value);
            return this;
        }

        public Builder addParams(Map<String, String> params) {
            if (params != null) this.params.putAll(params);
            return this;
        }

        public Builder addParamJson(String json) {
            paramJson = json;
            return this;
        }

        public Builder addHead(String key, String value) {
            heads.put(key, value);
            return this;
        }

        public Builder addUploadFile(String field, String filePath, ProgressCallback callback) {
            uploadField = field;
            uploadPath = filePath;
            progressCallback = callback;
            return this;
        }

        public HttpInfo build() {
            return new HttpInfo(this);
        }
    }
}
