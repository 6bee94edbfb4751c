/*
 * Gathers what one home page request returns: the type lists of both pages, the origin-purchase
 * banners, the videos, and one banner's id, picture, mid, ratio and num as plain fields. The
 * nested classes mirror the nested JSON objects and are static, so they can be built without an
 * outer instance. Two parallel type trees exist: TypeListBean holds TowTypelistBeanX sub types
 * that carry names, and ZyTypeListBean holds TowTypelistBean sub types that carry a wide-picture
 * flag. Lists stay null until set, and int fields stay 0, which under the num convention of the
 * sub types falls on the list case.
 */
package hongbao.app.module.sendFlash.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Home page pictures and videos (product/cdgPicList, cdgPicListNew), filled by
 * JsonUtil.getCdgPicList: the type lists and videos are parsed by Gson, id..num come from bannerPic.
 */
public class PresellBannerAndVideoBean implements Serializable {
    private List<TypeListBean> typeList;
    private List<ZyTypeListBean> zyTypeList;
    private List<VideoListBean> videoList;
    /**
     * Banners of the origin-purchase page come as a list, unlike the single banner held in the
     * fields id through num.
     */
    private List<ZyBannerPic> zyBannerPic;
    /**
     * These five fields describe a single banner rather than a list, so only one such banner fits
     * in this object.
     */
    private String id;
    private String pic;
    private String mid;
    /**
     * Kept as a double so a fractional ratio is not truncated.
     */
    private double ratio;
    private int num;

    public List<TypeListBean> getTypeList() {
        return typeList;
    }

    public void setTypeList(List<TypeListBean> typeList) {
        this.typeList = typeList;
    }

    public List<ZyTypeListBean> getZyTypeList() {
        return zyTypeList;
    }

    public void setZyTypeList(List<ZyTypeListBean> zyTypeList) {
        this.zyTypeList = zyTypeList;
    }

    public void setVideoList(List<VideoListBean> videoList) {
        this.videoList = videoList;
    }

    public List<ZyBannerPic> getZyBannerPic() {
        return zyBannerPic;
    }

    public void setZyBannerPic(List<ZyBannerPic> zyBannerPic) {
        this.zyBannerPic = zyBannerPic;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    /**
     * One type of the home page with its sub types.
     */
    public static class TypeListBean implements Serializable {
        private String typePic;
        /**
         * The field name must match the JSON key towTypelist, spelling included, for Gson to fill
         * it; if the key is missing the list stays null.
         */
        private List<TowTypelistBeanX> towTypelist;

        public String getTypePic() {
            return typePic;
        }

        public void setTypePic(String typePic) {
            this.typePic = typePic;
        }

        public List<TowTypelistBeanX> getTowTypelist() {
            return towTypelist;
        }

        public void setTowTypelist(List<TowTypelistBeanX> towTypelist) {
            this.towTypelist = towTypelist;
        }

        /**
         * One sub type; num 0 opens a list, 1 a product.
         */
        public static class TowTypelistBeanX implements Serializable {
            private String id;
            /**
             * typeName exists only in this sub type; ZyTypeListBean.TowTypelistBean has no name
             * but has ifLong.
             */
            private String typeName;
            private String typePic;
            /**
             * id and productId are separate strings; nothing in this class ties either of them to
             * the value of num.
             */
            private String productId;
            /**
             * Gson leaves num at 0 when the key is absent, which falls on the list case.
             */
            private int num;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTypeName() {
                return typeName;
            }

            public void setTypeName(String typeName) {
                this.typeName = typeName;
            }

            public String getTypePic() {
                return typePic;
            }

            public void setTypePic(String typePic) {
                this.typePic = typePic;
            }

            public String getProductId() {
                return productId;
            }

            public void setProductId(String productId) {
                this.productId = productId;
            }

            public int getNum() {
                return num;
            }

            public void setNum(int num) {
                this.num = num;
            }
        }
    }

    /**
     * One video of the home page.
     */
    public static class VideoListBean implements Serializable {
        /**
         * Each video carries only an id, a title and one picture string.
         */
        private String id;
        private String title;
        private String pic;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }
    }

    /**
     * One banner of the origin-purchase page; num 0 opens a list, 1 a product.
     */
    public static class ZyBannerPic implements Serializable {
        private String id;
        private String typePic;
        /**
         * Also 0 when the key is absent, so a banner without num falls on the list value.
         */
        private int num;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTypePic() {
            return typePic;
        }

        public void setTypePic(String typePic) {
            this.typePic = typePic;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }
    }

    /**
     * One type of the origin-purchase page with its sub types.
     */
    public static class ZyTypeListBean implements Serializable {
        private String typePic;
        /**
         * Uses the same key, towTypelist, as TypeListBean, but here it parses into
         * TowTypelistBean, the sub type without typeName.
         */
        private List<TowTypelistBean> towTypelist;

        public String getTypePic() {
            return typePic;
        }

        public void setTypePic(String typePic) {
            this.typePic = typePic;
        }

        public List<TowTypelistBean> getTowTypelist() {
            return towTypelist;
        }

        public void setTowTypelist(List<TowTypelistBean> towTypelist) {
            this.towTypelist = towTypelist;
        }

        /**
         * One sub type; ifLong 1 is a wide picture.
         */
        public static class TowTypelistBean implements Serializable {
            private String id;
            private String typePic;
            private String productId;
            private int num;
            /**
             * 0 when the key is absent, so a sub type without ifLong is not wide.
             */
            private int ifLong;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTypePic() {
                return typePic;
            }

            public void setTypePic(String typePic) {
                this.typePic = typePic;
            }

            public String getProductId() {
                return productId;
            }

            public void setProductId(String productId) {
                this.productId = productId;
            }

            public int getNum() {
                return num;
            }

            public void setNum(int num) {
                this.num = num;
            }

            /**
             * Only a getter exists, so ifLong gets its value only when Gson writes the field
             * directly while parsing.
             */
            public int getIfLong() {
                return ifLong;
            }

        }
    }
}
