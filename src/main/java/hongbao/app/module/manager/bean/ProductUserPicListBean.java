/*
 * Pairs one picture path with an int type code.
 */
package hongbao.app.module.manager.bean;

import java.io.Serializable;

/**
 * One picture of product/userPicList.do, parsed by Gson.
 */
public class ProductUserPicListBean implements Serializable {
    private String pic;
    /**
     * An int, so a reply without type leaves it 0 rather than null.
     */
    private int type;

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
