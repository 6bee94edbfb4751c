package hongbao.app.common.utils;

/**
 * Normalises the city and district names of a location fix.
 */
public class GetAddress {

    /**
     * The city name trimmed; "" for null.
     */
    public static String getCity(String city) {
        return city == null ? "" : city.trim();
    }

    /**
     * The district; when the fix has none, the part of the address after the city that ends with
     * 区, 县 or 市 (e.g. "河南省郑州市金水区花园路" gives "金水区"), else "".
     */
    public static String getDistrict(String district, String address) {
        if (district != null && district.trim().length() > 0) {
            return district.trim();
        }
        if (address == null) {
            return "";
        }
        String rest = address.trim();
        int city = rest.indexOf("市");
        if (city >= 0) {
            rest = rest.substring(city + 1);
        }
        int end = -1;
        for (String mark : new String[]{"区", "县", "市"}) {
            int i = rest.indexOf(mark);
            if (i >= 0 && (end < 0 || i < end)) {
                end = i;
            }
        }
        return end >= 0 ? rest.substring(0, end + 1) : "";
    }
}
