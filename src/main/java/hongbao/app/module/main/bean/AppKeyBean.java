/*
 * Plain holder of two text values written by setters; only the key can be read back, through
 * getAppKey.
 */
package hongbao.app.module.main.bean;

import java.io.Serializable;

/**
 * appKey and appSecret of version/appKey, filled by JsonUtil.getAppKey.
 */
public class AppKeyBean implements Serializable {
    /**
     * Plain text with no checks.
     */
    private String appKey;
    private String appSecret;

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }
}
