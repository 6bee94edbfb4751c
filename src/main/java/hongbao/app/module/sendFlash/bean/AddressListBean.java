/*
 * Gson fills these private fields from the JSON keys of the same name through the default
 * constructor, so renaming a field stops it from being read. Every value, ids and flags included,
 * is kept as a string, and any key the server leaves out stays null.
 */
package hongbao.app.module.sendFlash.bean;

import java.io.Serializable;

/**
 * One delivery address of address/list, address/zyList and address/list.do, parsed by Gson.
 * prentAddress is the managed (pick-up) part of the address, spelled as the server sends it.
 */
public class AddressListBean implements Serializable {
    private String id;
    private String mid;
    private String name;
    private String mobile;
    private String prentAddress;
    private String address;
    /**
     * manageAddressId and managerAddressId are two separate keys; each field holds only what its
     * own key carries and is null when that key is absent.
     */
    private String manageAddressId;
    private String managerAddressId;
    /**
     * Each place level comes as a name with its id beside it: province and provinceId, city and
     * cityId, regionName and regionId.
     */
    private String province;
    private String provinceId;
    private String city;
    private String cityId;
    private String regionName;
    private String regionId;
    /**
     * A string, so a check for the default address must compare text rather than test a boolean.
     */
    private String isdefault;
    private String type;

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

    public String getPrentAddress() {
        return prentAddress;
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

    public String getManagerAddressId() {
        return managerAddressId;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public String getIsdefault() {
        return isdefault;
    }

    public void setIsdefault(String isdefault) {
        this.isdefault = isdefault;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
