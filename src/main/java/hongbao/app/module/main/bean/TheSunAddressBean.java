/*
 * Read-only holder of a hot region and its parent. Gson writes the private fields by reflection,
 * since there are no setters, and screens read them through the getters.
 */
package hongbao.app.module.main.bean;

import java.io.Serializable;

/**
 * One hot region of region/getHotRegion (resultCode.list[]), parsed by Gson.
 */
public class TheSunAddressBean implements Serializable {
    private String parentName;
    private String parentID;
    /**
     * The underscored names must match the JSON keys.
     */
    private String region_id;
    private String region_name;

    public String getParentName() {
        return parentName;
    }

    public String getParentID() {
        return parentID;
    }

    public String getRegion_id() {
        return region_id;
    }

    public String getRegion_name() {
        return region_name;
    }

}
