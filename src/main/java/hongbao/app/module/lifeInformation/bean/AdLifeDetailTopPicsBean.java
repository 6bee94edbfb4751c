package hongbao.app.module.lifeInformation.bean;

import java.io.Serializable;

/**
 * One top picture of a life detail (picList), parsed by Gson.
 */
public class AdLifeDetailTopPicsBean implements Serializable {
    private String pic;

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
