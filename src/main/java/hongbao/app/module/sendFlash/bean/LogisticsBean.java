/*
 * Gson builds the tracking result and each WuLiuContent step from keys of the same names; every
 * scalar value is a string.
 */
package hongbao.app.module.sendFlash.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Tracking of one parcel (express/info), parsed by Gson.
 */
public class LogisticsBean implements Serializable {
    private String state;
    private String expressName;
    private String expressId;
    /**
     * Null when the response has no data key; otherwise there is one entry per step, in the order
     * the JSON lists them.
     */
    private List<WuLiuContent> data;

    public String getState() {
        return state;
    }

    public String getExpressName() {
        return expressName;
    }

    public void setExpressName(String expressName) {
        this.expressName = expressName;
    }

    public String getExpressId() {
        return expressId;
    }

    public List<WuLiuContent> getData() {
        return data;
    }

    public void setData(List<WuLiuContent> data) {
        this.data = data;
    }

    /**
     * One tracking step: its text and time.
     */
    public static class WuLiuContent implements Serializable {
        /**
         * Holds the step text under the key context; the name has nothing to do with an Android
         * Context.
         */
        private String context;
        private String time;

        public String getContext() {
            return context;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
