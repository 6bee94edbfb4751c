/*
 * Pairs one picture reference with its description text, both String, with no logic. Either can be
 * null when the source lacks that key, so a caller should check before using it.
 */
package hongbao.app.module.sendFlash.bean;

import java.io.Serializable;

/**
 * One picture-and-text row of a product detail, parsed by Gson.
 */
public class SendFlashDetailPicTextBean implements Serializable {
    private String pic;
    private String description;

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
