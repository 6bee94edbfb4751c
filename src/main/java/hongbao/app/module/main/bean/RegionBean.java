package hongbao.app.module.main.bean;

import java.io.Serializable;

/**
 * A province, city or county of address/province and address/region, parsed by Gson, also
 * built by hand for the picked region. Both start empty (Address trims the name of a level not
 * yet chosen).
 */
public class RegionBean implements Serializable {
    private String regionId = "";
    private String regionName = "";

    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }
}
