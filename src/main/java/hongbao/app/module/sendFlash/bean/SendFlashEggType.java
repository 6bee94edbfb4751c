/*
 * Pairs an id with a typePic picture reference, both text, with no logic; Gson fills each field
 * from the JSON key of the same name.
 */
package hongbao.app.module.sendFlash.bean;

import java.io.Serializable;

/**
 * One type picture of product/typeList.do, parsed by Gson.
 */
public class SendFlashEggType implements Serializable {
    private String id;
    private String typePic;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTypePic() {
        return typePic;
    }

    public void setTypePic(String typePic) {
        this.typePic = typePic;
    }
}
