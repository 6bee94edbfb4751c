/*
 * Serializable holder for two int values, ifToLife and ifOpen, set and read through plain getters
 * and setters; both stay 0 until set.
 */
package hongbao.app.module.splash.bean;

import java.io.Serializable;

public class IfToBean implements Serializable {
    private int ifToLife;

    private int ifOpen;

    public int getIfToLife() {
        return ifToLife;
    }

    public void setIfToLife(int ifToLife) {
        this.ifToLife = ifToLife;
    }

    public int getIfOpen() {
        return ifOpen;
    }

    public void setIfOpen(int ifOpen) {
        this.ifOpen = ifOpen;
    }
}
