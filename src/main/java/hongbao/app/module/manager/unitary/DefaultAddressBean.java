/*
 * Six String fields of one saved address with plain getters and setters. Nothing is checked, so
 * any field the reply lacks stays null.
 */
package hongbao.app.module.manager.unitary;

import java.io.Serializable;

/**
 * The default address of oneGradTreasure/getDefaultAddress, filled by JsonUtil.getDefaultAddressOne.
 */
public class DefaultAddressBean implements Serializable {
    private String id;
    private String mid;
    /**
     * One free-text address string, not split into parts.
     */
    private String address;
    /**
     * Stored beside id as a separate value; the two are set and returned independently.
     */
    private String manageAddressId;
    private String name;
    private String mobile;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getManageAddressId() {
        return manageAddressId;
    }

    public void setManageAddressId(String manageAddressId) {
        this.manageAddressId = manageAddressId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
