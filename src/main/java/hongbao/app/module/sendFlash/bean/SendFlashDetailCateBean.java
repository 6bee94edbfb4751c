/*
 * Pairs a category id with its name as two text fields. Because the id is a String, compare ids
 * with equals rather than ==, since two equal strings may be separate objects.
 */
package hongbao.app.module.sendFlash.bean;

import java.io.Serializable;

/**
 * One category (spec choice) of a product, parsed by Gson.
 */
public class SendFlashDetailCateBean implements Serializable {
    private String id;
    private String categoryName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
}
