/*
 * Three Strings per participation, filled by Gson field by field.
 */
package hongbao.app.module.manager.bean;

import java.io.Serializable;

/**
 * One participation of oneGradTreasure/yetJoinList, parsed by Gson.
 */
public class YetJoinListBean implements Serializable {
    private String nickname;
    private String joinNum;
    /**
     * The underscore matches the JSON key add_time. Renaming the field breaks Gson's mapping
     * unless the key is mapped some other way.
     */
    private String add_time;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getJoinNum() {
        return joinNum;
    }

    public void setJoinNum(String joinNum) {
        this.joinNum = joinNum;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }
}
