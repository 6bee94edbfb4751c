/*
 * Holds one TV plan as Gson parses it: its id, title, picture, play count and product id. It is
 * plain getters and setters, Serializable for passing between screens.
 */
package hongbao.app.module.funnyVideo.bean;

import java.io.Serializable;

/**
 * One TV plan of tvPlan/list (resultCode.elements[]), parsed by Gson.
 */
public class VideoListBean implements Serializable {
    private String tvPlanId;
    private String title;
    private String pic;
    /**
     * An int, so it stays 0 when the field is missing from the response. The String fields stay
     * null instead.
     */
    private int playCount;
    private String productId;

    public String getTvPlanId() {
        return tvPlanId;
    }

    public void setTvPlanId(String tvPlanId) {
        this.tvPlanId = tvPlanId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public int getPlayCount() {
        return playCount;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
