/*
 * Describes one courier dispatch record as serializable text fields with plain accessors. Five
 * fields hold the record's identifiers, waybill number and creation date; expressName and time,
 * under the custom-field marker, are separate slots that nothing here derives from
 * expressCompanyId or createDate, so they stay null until set.
 */
package hongbao.app.module.sendFlash.bean;

import java.io.Serializable;

public class UserSendExpressList implements Serializable {
    private String id;//编号
    private String expressEventId;//快递取件编号
    private String expressCompanyId;//快递公司
    /**
     * The waybill number is text, so leading zeros and long digit runs survive unchanged.
     */
    private String waybillNum;//运单号
    /**
     * createDate and time are independent strings with no format enforced.
     */
    private String createDate;//创建时间
    /**自定义字段**/
    private String expressName;//快递公司名字
    private String time;//时间

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getExpressEventId() {
        return expressEventId;
    }

    public void setExpressEventId(String expressEventId) {
        this.expressEventId = expressEventId;
    }

    public String getExpressCompanyId() {
        return expressCompanyId;
    }

    public void setExpressCompanyId(String expressCompanyId) {
        this.expressCompanyId = expressCompanyId;
    }

    public String getWaybillNum() {
        return waybillNum;
    }

    public void setWaybillNum(String waybillNum) {
        this.waybillNum = waybillNum;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getExpressName() {
        return expressName;
    }

    public void setExpressName(String expressName) {
        this.expressName = expressName;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
