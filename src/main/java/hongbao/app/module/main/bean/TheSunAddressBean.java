package hongbao.app.module.main.bean;

import java.io.Serializable;

/**
 * One hot region of region/getHotRegion (resultCode.list[]), parsed by Gson.
 */
public class TheSunAddressBean implements Serializable {
    private String parentName;
    private String parentID;
    private String region_id;
    private String region_name;

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public String getParentID() {
        return parentID;
    }

    public void setParentID(String parentID) {
        this.parentID = parentID;
    }

    public String getRegion_id() {
        return region_id;
    }

    public void setRegion_id(String region_id) {
        this.region_id = region_id;
    }

    public String getRegion_name() {
        return region_name;
    }

    public void setRegion_name(String region_name) {
        this.region_name = region_name;
    }
}
