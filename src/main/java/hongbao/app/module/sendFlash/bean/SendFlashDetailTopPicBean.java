package hongbao.app.module.sendFlash.bean;

import java.io.Serializable;

/**
 * One top picture of a product detail, parsed by Gson.
 */
public class SendFlashDetailTopPicBean implements Serializable {
    private String pic;

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
