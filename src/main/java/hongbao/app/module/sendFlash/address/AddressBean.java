/*
 * Serializable value object carrying five strings, so a chosen address can travel in an Intent
 * extra; the constructor sets all five and the setters change them one at a time.
 */
package hongbao.app.module.sendFlash.address;

import java.io.Serializable;

/**
 * The address handed back by AddressModify and AddressZyModify as the "address" result.
 */
public class AddressBean implements Serializable {
    private String id;
    private String mid;
    private String address;
    private String name;
    private String mobile;

    /**
     * All five parameters are strings, so swapped arguments still compile; callers must keep the
     * order id, mid, address, name, mobile.
     */
    public AddressBean(String id, String mid, String address, String name, String mobile) {
        this.id = id;
        this.mid = mid;
        this.address = address;
        this.name = name;
        this.mobile = mobile;
    }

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
