/*
 * Holds one product type, an id and a display name, as parsed by Gson.
 */
package hongbao.app.module.huiminSend.bean;

import java.io.Serializable;

/**
 * One product type of product/productTypeList, parsed by Gson.
 */
public class NTbkItem implements Serializable {
    private String id;
    private String typeName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
