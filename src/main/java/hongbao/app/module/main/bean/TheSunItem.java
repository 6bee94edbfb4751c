package hongbao.app.module.main.bean;

/**
 * One hot region of region/getHotRegion (resultCode.list[]) as the address screen reads it,
 * parsed by Gson: the same fields as TheSunAddressBean.
 */
public class TheSunItem extends TheSunAddressBean {
}
