/*
 * Holds one life-service category as Gson fills it: id, name and picture as text, plus a numeric
 * count.
 */
package hongbao.app.module.lifeInformation.bean;

import java.io.Serializable;

/**
 * One life service type of adlife/getAdlifeType, parsed by Gson.
 */
public class AdLifeTypeBean implements Serializable {
    private String id;
    private String name;
    private String pic;
    /**
     * A primitive int, so it reads 0 when the JSON omits num, and Gson fails to parse the response
     * if num holds a non-numeric value.
     */
    private int num;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
